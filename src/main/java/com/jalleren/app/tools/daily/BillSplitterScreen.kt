package com.jalleren.app.tools.daily

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.jalleren.app.ui.components.SectionCard
import com.jalleren.app.ui.components.ToolScreen
import java.util.Locale
import kotlin.math.ceil

@Composable
fun BillSplitterScreen(onBack: () -> Unit) {
    val totalText = remember { mutableStateOf("") }
    val peopleText = remember { mutableStateOf("2") }
    val tip = remember { mutableStateOf(0) }
    val roundUp = remember { mutableStateOf(false) }
    val total = totalText.value.toDoubleOrNull() ?: 0.0
    // An empty or zero headcount splits among one person.
    val people = (peopleText.value.toIntOrNull() ?: 1).coerceAtLeast(1)
    val withTip = total * (100 + tip.value) / 100
    val share = withTip / people
    val perPerson = if (roundUp.value) ceil(share) else share
    ToolScreen("分账计算器", onBack, subtitle = "SPLIT THE BILL") {
        SectionCard("输入") { BillSplitterInputs(totalText, peopleText, tip, roundUp) }
        SectionCard("结果") {
            BillSplitterResult({ String.format(Locale.CHINA, "¥%.2f", it) }, withTip, perPerson, people, peopleText)
        }
    }
}
