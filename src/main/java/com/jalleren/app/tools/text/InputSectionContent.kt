/*
 * Builds the input half of an encode/decode text tool: a multi-line text field bound to
 * inputState, and below it a row of two buttons that pass mode and both states to encode or
 * decode. The class keeps no state of its own, since the caller owns both MutableState values.
 */
package com.jalleren.app.tools.text

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class InputSectionContent(
    private val inputState: MutableState<String>,
    private val mode: String,
    private val outputState: MutableState<String>,
    private val encodeLabel: String,
    private val decodeLabel: String
) {
    @Composable
    fun ColumnScope.Content() {
        // Each keystroke is written straight back into inputState; the field shows 4 to 8 lines,
        // then scrolls.
        OutlinedTextField(
            value = inputState.value,
            onValueChange = { inputState.value = it },
            modifier = Modifier.fillMaxWidth(),
            maxLines = 8,
            minLines = 4,
            shape = RoundedCornerShape(6.dp)
        )
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Both buttons use weight(1f), so they split the row's width equally after the 8 dp
            // gap.
            Button(
                onClick = { encode(mode, inputState, outputState) },
                modifier = Modifier.weight(1f)
            ) { Text(encodeLabel) }
            Button(
                onClick = { decode(mode, inputState, outputState) },
                modifier = Modifier.weight(1f)
            ) { Text(decodeLabel) }
        }
    }
}
