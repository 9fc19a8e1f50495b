package com.jalleren.app.tools.daily

import androidx.compose.runtime.Composable
import com.jalleren.app.ui.components.ToolScreen

@Composable
fun QrCodeScreen(onBack: () -> Unit) {
    ToolScreen("二维码生成", onBack) {}
}
