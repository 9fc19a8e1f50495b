package com.jalleren.app.tools.daily

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.jalleren.app.ui.components.SectionCard
import com.jalleren.app.ui.components.ToolScreen
import kotlin.math.abs
import kotlin.math.floor

@Composable
fun CalculatorScreen(onBack: () -> Unit) {
    val expression = remember { mutableStateOf("") }
    val result = remember { mutableStateOf<String?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    ToolScreen("计算器", onBack, subtitle = "+ - * / % ( )") {
        SectionCard { CalculatorSectionContent(expression, result, error) }
    }
}

/** A whole result shows without ".0"; others as Kotlin prints the double. */
internal fun formatNumber(value: Double): String =
    if (value == floor(value) && abs(value) < 1e15) value.toLong().toString() else value.toString()
