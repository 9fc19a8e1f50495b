package com.jalleren.app.tools.info

import androidx.compose.runtime.Composable
import com.jalleren.app.ui.components.ToolScreen

@Composable
fun SensorsScreen(onBack: () -> Unit) {
    ToolScreen("传感器列表", onBack) {}
}
