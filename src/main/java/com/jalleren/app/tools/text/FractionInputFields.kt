/*
 * Renders the fraction calculator's two inputs and stores each field's raw text in the caller's
 * MutableState.
 */
package com.jalleren.app.tools.text

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/** 分数运算器：分数 A、B 输入区 */
internal class FractionInputFields(
    private val a: MutableState<String>,
    private val b: MutableState<String>,
) {
    @Composable
    fun ColumnScope.Content() {
        // Unlike the discount and GCD inputs, this text is not filtered, so a slash as in "3/4"
        // reaches the state unchanged.
        NumField("分数 A", a.value, remember<(String) -> Unit> { { a.value = it } })
        NumField("分数 B", b.value, remember<(String) -> Unit> { { b.value = it } })
    }
}
