/*
 * Renders a full-width outlined text field labelled Bytes, holding the raw text typed into the
 * caller's string state.
 */
package com.jalleren.app.tools.text

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

@Composable
private fun ColumnScope.FileSizeInputField(fileSizeInput: MutableState<String>) {
    // Text is stored unparsed, so non-numeric input reaches the state exactly as typed.
    OutlinedTextField(
        value = fileSizeInput.value,
        onValueChange = { fileSizeInput.value = it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("Bytes") },
    )
}
