package com.jalleren.app.tools.measure

import androidx.compose.runtime.Composable
import com.jalleren.app.ui.components.ToolScreen

@Composable
fun VibrationScreen(onBack: () -> Unit) {
    ToolScreen("振动测试", onBack) {}
}
