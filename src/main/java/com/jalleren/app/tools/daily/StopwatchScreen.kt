package com.jalleren.app.tools.daily

import androidx.compose.runtime.Composable
import com.jalleren.app.ui.components.ToolScreen

@Composable
fun StopwatchScreen(onBack: () -> Unit) {
    ToolScreen("秒表", onBack) {}
}
