/*
 * Parses the three text states on each recomposition and shows the tip, total and per-person share
 * to two decimals, or a single error line when any value fails to parse.
 */
package com.jalleren.app.tools.daily

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class TipToolResults(
    private val amount: MutableState<String>,
    private val rate: MutableState<String>,
    private val people: MutableState<String>
) {
    @Composable
    operator fun ColumnScope.invoke() {
        val amt = amount.value.toDoubleOrNull()
        val r = rate.value.toDoubleOrNull()
        val n = people.value.toIntOrNull()

        // A zero or negative head count falls to the error text, so total / n never divides by
        // zero.
        if (amt != null && r != null && n != null && n > 0) {
            // Rate is a percentage: amount 80 and rate 15 give tip 12.00 and total 92.00, or 23.00
            // each for 4 people.
            val tip = amt * r / 100
            val total = amt + tip
            Text("小费：¥${"%.2f".format(tip)}", style = MaterialTheme.typography.bodyLarge)
            Text("总额：¥${"%.2f".format(total)}", style = MaterialTheme.typography.bodyLarge)
            Text("人均：¥${"%.2f".format(total / n)}", style = MaterialTheme.typography.bodyLarge)
        } else {
            Text("请输入有效数值", color = MaterialTheme.colorScheme.error)
        }
    }
}
