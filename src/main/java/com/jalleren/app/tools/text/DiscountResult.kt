/*
 * Shows the discount calculator's output from two amounts computed elsewhere: the discounted price
 * as a title, the saving as original minus discounted, and a copyable line that combines both.
 */
package com.jalleren.app.tools.text

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.jalleren.app.ui.components.CopyButton
import com.jalleren.app.ui.components.ResultLine
import java.util.Locale

/** 折扣计算器：折后、节省 结果区 */
internal class DiscountResult(
    private val discounted: Double,
    private val original: Double,
) {
    @Composable
    fun ColumnScope.Content() {
        // Locale.CHINA keeps a dot as the decimal separator. %.2f rounds to two places, so 85.0
        // prints as "¥85.00".
        Text(String.format(Locale.CHINA, "折后 ¥%.2f", discounted), style = MaterialTheme.typography.titleLarge)
        ResultLine("节省", String.format(Locale.CHINA, "¥%.2f", original - discounted))
        CopyButton(String.format(Locale.CHINA, "折后 ¥%.2f，节省 ¥%.2f", discounted, original - discounted))
    }
}
