/*
 * Shows an editable seconds field, then the caller-supplied result text in monospace with a copy
 * button; typing writes straight into the seconds state, which the action section can also set
 * when both get the same state.
 */
package com.jalleren.app.tools.daily

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import com.jalleren.app.ui.components.CopyButton

@Composable
internal fun ColumnScope.TimestampToolResultSection(
    result: String,
    seconds: MutableState<String>,
) {
    // Characters other than digits and '-' are dropped wherever they appear, so "12-3a" is stored
    // as "12-3".
    OutlinedTextField(
        value = seconds.value,
        onValueChange = { text ->
            seconds.value = text.filter { it.isDigit() || it == '-' }
        },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("时间戳（秒）") },
        singleLine = true,
    )
    Text(result, style = MaterialTheme.typography.titleMedium.copy(fontFamily = FontFamily.Monospace))
    CopyButton(result)
}
