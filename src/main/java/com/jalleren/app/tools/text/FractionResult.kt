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
        // Results appear only when both fractions parsed; otherwise a single error line replaces
        // all four.
        if (fa != null && fb != null) {
            // Cross-multiplied over the product of denominators, e.g. 1/2 + 1/3 = (3+2)/6 = 5/6.
            ResultLine("A + B", Fraction(fa.n * fb.d + fb.n * fa.d, fa.d * fb.d).reduce().toString())
            ResultLine("A - B", Fraction(fa.n * fb.d - fb.n * fa.d, fa.d * fb.d).reduce().toString())
            ResultLine("A × B", Fraction(fa.n * fb.n, fa.d * fb.d).reduce().toString())
            // Multiplies by B's reciprocal; a zero numerator in B makes this denominator zero.
            ResultLine("A ÷ B", Fraction(fa.n * fb.d, fa.d * fb.n).reduce().toString())
        } else Text("分数格式不正确", color = MaterialTheme.colorScheme.error)
    }
}
