/*
 * Renders a full-width outlined text field whose text lives in the caller's string state.
 */
package com.jalleren.app.tools.text

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

@Composable
private fun ColumnScope.CaseConvertInputField(caseConvertInput: MutableState<String>) {
    // Each edit replaces the state value, which recomposes the field with the new text.
    OutlinedTextField(
        value = caseConvertInput.value,
        onValueChange = { caseConvertInput.value = it },
        modifier = Modifier.fillMaxWidth(),
    )
}
