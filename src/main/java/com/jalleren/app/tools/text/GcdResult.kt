/*
 * Shows the GCD and LCM of two Long values and offers both as one copyable line.
 */
package com.jalleren.app.tools.text

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.jalleren.app.ui.components.CopyButton
import com.jalleren.app.ui.components.ResultLine

/** 最大公约数/最小公倍数：GCD、LCM 结果区 */
internal class GcdResult(
    private val x: Long,
    private val y: Long,
) {
    @Composable
    fun ColumnScope.Content() {
        ResultLine("最大公约数 GCD", gcd(x, y).toString())
        ResultLine("最小公倍数 LCM", lcm(x, y).toString())
        // Both values are computed again for the copied text, so gcd and lcm each run twice per
        // composition.
        CopyButton("GCD=${gcd(x, y)}, LCM=${lcm(x, y)}")
    }
}
