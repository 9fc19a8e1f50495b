/*
 * Renders the editable bill inputs and writes each edit straight into the four MutableState
 * holders the caller passes in. The caller then reads the total text, headcount text, tip percent
 * and round-up flag from those holders.
 */
package com.jalleren.app.tools.daily

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Inputs card: total amount, headcount, tip percentage and the round-up toggle. */
@Composable
internal fun ColumnScope.BillSplitterInputs(
    totalText: MutableState<String>,
    peopleText: MutableState<String>,
    tip: MutableState<Int>,
    roundUp: MutableState<Boolean>
) {
    // Keeps only digits and '.', so a pasted "¥12.50" is stored as "12.50"; the value stays a
    // string and parsing is left to the reader of totalText.
    OutlinedTextField(
        value = totalText.value,
        onValueChange = { totalText.value = it.filter { c -> c.isDigit() || c == '.' } },
        label = { Text("总金额") },
        singleLine = true,
        modifier = Modifier.fillMaxWidth()
    )
    // Digits only, so "3人" becomes "3", and clearing the field stores an empty string.
    OutlinedTextField(
        value = peopleText.value,
        onValueChange = { peopleText.value = it.filter { c -> c.isDigit() } },
        label = { Text("人数") },
        singleLine = true,
        modifier = Modifier.fillMaxWidth()
    )
    Text("小费比例：${tip.value}%")
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // These are fixed choices, and a chip is selected only when tip equals its value, so at
        // most one is highlighted.
        listOf(0, 5, 10, 15, 20).forEach { pct ->
            FilterChip(
                selected = tip.value == pct,
                onClick = { tip.value = pct },
                label = { Text("$pct%") }
            )
        }
    }
    FilterChip(
        selected = roundUp.value,
        onClick = { roundUp.value = !roundUp.value },
        label = { Text("向上取整") }
    )
}
