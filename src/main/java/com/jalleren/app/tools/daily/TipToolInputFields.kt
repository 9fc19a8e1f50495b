/*
 * Renders three full-width outlined text fields that write each keystroke straight into the
 * amount, rate and people states, keeping the raw text with no parsing or validation.
 */
package com.jalleren.app.tools.daily

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

internal class TipToolInputFields(
    private val amount: MutableState<String>,
    private val rate: MutableState<String>,
    private val people: MutableState<String>
) {
    @Composable
    operator fun ColumnScope.invoke() {
        OutlinedTextField(amount.value, { amount.value = it }, label = { Text("消费金额 (元)") }, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(rate.value, { rate.value = it }, label = { Text("小费比例 (%)") }, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(people.value, { people.value = it }, label = { Text("人数") }, modifier = Modifier.fillMaxWidth())
    }
}
