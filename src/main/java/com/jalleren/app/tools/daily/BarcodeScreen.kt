package com.jalleren.app.tools.daily

import androidx.compose.runtime.Composable
import com.jalleren.app.ui.components.ToolScreen

@Composable
fun BarcodeScreen(onBack: () -> Unit) {
    ToolScreen("条形码生成", onBack) {}
}
