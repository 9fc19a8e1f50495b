package com.jalleren.app.tools.measure

import androidx.compose.runtime.Composable
import com.jalleren.app.ui.components.ToolScreen

@Composable
fun LevelScreen(onBack: () -> Unit) {
    ToolScreen("水平仪", onBack) {}
}
