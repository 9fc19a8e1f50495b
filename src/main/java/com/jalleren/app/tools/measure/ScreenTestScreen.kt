package com.jalleren.app.tools.measure

import androidx.compose.runtime.Composable
import com.jalleren.app.ui.components.ToolScreen

@Composable
fun ScreenTestScreen(onBack: () -> Unit) {
    ToolScreen("屏幕检测", onBack) {}
}
