package com.jalleren.app.tools.file

import androidx.compose.runtime.Composable
import com.jalleren.app.ui.components.ToolScreen

@Composable
fun QrScanTool(onBack: () -> Unit) {
    ToolScreen("二维码扫描", onBack) {}
}
