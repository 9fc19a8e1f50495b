package com.jalleren.app.tools.daily

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.jalleren.app.ui.components.SectionCard
import com.jalleren.app.ui.components.ToolScreen

@Composable
fun RandomScreen(onBack: () -> Unit) {
    val minText = remember { mutableStateOf("1") }
    val maxText = remember { mutableStateOf("100") }
    val countText = remember { mutableStateOf("5") }
    val results = remember { mutableStateOf<List<Int>>(emptyList()) }
    val allowDuplicate = remember { mutableStateOf(false) }
    ToolScreen("随机数", onBack, subtitle = "SECURE RANDOM") {
        SectionCard("范围与数量") { RandomSectionContent(minText, maxText, countText, results, allowDuplicate) }
    }
}
