/*
 * Renders the GCD/LCM tool's two inputs, keeping only digits so each stored string is empty or
 * unsigned decimal text.
 */
package com.jalleren.app.tools.text

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/** 最大公约数/最小公倍数：数字 A、B 输入区 */
internal class GcdInputFields(
    private val a: MutableState<String>,
    private val b: MutableState<String>,
) {
    @Composable
    fun ColumnScope.Content() {
        // Dots and minus signs are dropped, so "-12.5" becomes "125".
        NumField("数字 A", a.value, remember<(String) -> Unit> { { a.value = it.filter { c -> c.isDigit() } } })
        NumField("数字 B", b.value, remember<(String) -> Unit> { { b.value = it.filter { c -> c.isDigit() } } })
    }
}
