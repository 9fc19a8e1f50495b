/*
 * Displays A+B, A−B, A×B and A÷B for two fractions, or error text when either fraction is null.
 */
package com.jalleren.app.tools.text

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.jalleren.app.ui.components.ResultLine

/** 分数运算器：加减乘除结果区 */
internal class FractionResult(
    private val fa: Fraction?,
    private val fb: Fraction?,
) {
    @Composable
    fun ColumnScope.Content() {
        // Both fractions must be non-null. A single null takes the error branch, so no partial
        // results are shown.
        if (fa != null && fb != null) {
            ResultLine("A + B", fa.add(fb).toString())
            ResultLine("A - B", fa.sub(fb).toString())
            ResultLine("A × B", fa.mul(fb).toString())
            ResultLine("A ÷ B", fa.div(fb).toString())
        } else Text("分数格式不正确", color = MaterialTheme.colorScheme.error)
    }
}
