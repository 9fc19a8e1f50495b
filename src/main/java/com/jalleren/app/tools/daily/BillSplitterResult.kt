/*
 * Shows figures the caller has already computed, formatting each through the passed money
 * function. It lets the user raise the headcount by writing to the same peopleText state the input
 * field edits.
 */
package com.jalleren.app.tools.daily

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

import com.jalleren.app.ui.components.CopyButton

/** Result card: total with tip, per-person share, a button adding one person, and a copyable summary. */
@Composable
internal fun ColumnScope.BillSplitterResult(
    money: (Double) -> String,
    withTip: Double,
    perPerson: Double,
    people: Int,
    peopleText: MutableState<String>
) {
    Text("含小费总额：${money(withTip)}", style = MaterialTheme.typography.bodyLarge)
    Text(
        "人均：${money(perPerson)}",
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.displaySmall
    )
    // Writes people + 1 back as text, so 3 becomes "4" and replaces whatever the field held.
    Button(
        onClick = { peopleText.value = (people + 1).toString() },
        modifier = Modifier.fillMaxWidth(),
        content = { Text("加一人") }
    )
    // Uses the same money formatter as the lines above, so the copied summary matches the amounts
    // on screen.
    CopyButton("人均 ${money(perPerson)}，共 $people 人，总额 ${money(withTip)}")
}
