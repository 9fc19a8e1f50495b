/*
 * Shows the result in outputState with a copy button, using a fixed placeholder in a muted color
 * while the result is empty.
 */
package com.jalleren.app.tools.text

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.jalleren.app.ui.components.CopyButton

class OutputSectionContent(
    private val outputState: MutableState<String>
) {
    @Composable
    fun ColumnScope.Content() {
        val displayText = outputState.value.ifEmpty { "结果将显示在这里" }

        Text(
            text = displayText,
            style = MaterialTheme.typography.bodyMedium,
            color = if (outputState.value.isEmpty()) MaterialTheme.colorScheme.onSurfaceVariant
                    else MaterialTheme.colorScheme.primary
        )
        // Receives outputState.value rather than displayText, so the placeholder is never passed
        // on.
        CopyButton(outputState.value)
    }
}
