/*
 * Renders a calculator card whose expression, result and error live in three MutableStates owned
 * by the caller, so this code only reads and writes them. Typing in the field or tapping an
 * example chip replaces the expression text without evaluating it. Only the button runs calculate,
 * which evaluates the text, formats the number, and sets either the result or the error message.
 */
package com.jalleren.app.tools.daily

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jalleren.app.ui.components.CopyButton

/**
 * Each path clears the opposite field, so an old result never stays beside a new error and an old
 * error never stays beside a new result.
 */
private fun calculate(
    expression: MutableState<String>,
    result: MutableState<String?>,
    error: MutableState<String?>,
) {
    try {
        result.value = formatNumber(ExpressionParser(expression.value).evaluate())
        error.value = null
    } catch (e: ArithmeticException) {
        // Arithmetic failures pass their own message through unchanged, with no fallback text.
        result.value = null; error.value = e.message
    } catch (e: Exception) {
        // Any other exception shows its message, or the fixed invalid-expression text when it has
        // none.
        result.value = null; error.value = e.message ?: "表达式无效"
    }
}

// 计算器卡片内容：表达式输入、示例表达式、计算按钮，以及错误或结果显示
@Composable
internal fun ColumnScope.CalculatorSectionContent(
    expression: MutableState<String>,
    result: MutableState<String?>,
    error: MutableState<String?>,
) {
    OutlinedTextField(
        value = expression.value,
        onValueChange = { expression.value = it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("表达式") },
        placeholder = { Text("输入表达式，如 (19.9+30)*2，或点下方示例") },
        shape = RoundedCornerShape(12.dp),
        singleLine = true,
    )
    Row(
        modifier = Modifier.horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // A chip only overwrites the expression. The shown result stays until the button is
        // pressed again.
        listOf("12+8*3", "(1+2)*3", "100/7", "7%3", "1+2+3+4").forEach { ex ->
            FilterChip(selected = false, onClick = { expression.value = ex }, label = { Text(ex) })
        }
    }
    Button(onClick = { calculate(expression, result, error) }, modifier = Modifier.fillMaxWidth()) { Text("计算") }
    // After calculate runs, at most one of these two blocks is shown, because every path nulls one
    // of the two fields.
    if (error.value != null) {
        Text("错误：${error.value}", color = MaterialTheme.colorScheme.error)
    }
    if (result.value != null) {
        Text("结果", style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(result.value!!, style = MaterialTheme.typography.displaySmall, fontWeight = FontWeight.Bold)
        CopyButton(result.value!!)
    }
}
