/*
 * Renders the discount calculator's two inputs. Each edit is written back into MutableState
 * holders owned by the caller, after removing every character except digits and dots.
 */
package com.jalleren.app.tools.text

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/** 折扣计算器：原价、折扣数 输入区 */
internal class DiscountPriceFields(
    private val price: MutableState<String>,
    private val discount: MutableState<String>,
) {
    @Composable
    fun ColumnScope.Content() {
        // Typing "¥12a.5" stores "12.5". Calling remember without keys keeps one lambda instance
        // across recompositions.
        NumField("原价", price.value, remember<(String) -> Unit> { { price.value = it.filter { c -> c.isDigit() || c == '.' } } })
        NumField("折扣（如 8.5 表示 85 折）", discount.value, remember<(String) -> Unit> { { discount.value = it.filter { c -> c.isDigit() || c == '.' } } })
    }
}
