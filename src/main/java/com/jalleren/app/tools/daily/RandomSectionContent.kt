/*
 * Renders a random-number drawer. Three fields edit caller-owned text states for min, max and
 * count. A button parses them, draws integers with secureRandom, and stores them in the shared
 * results state, which both the text line and the copy button display. A toggle flips whether a
 * draw may repeat values.
 */
package com.jalleren.app.tools.daily

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jalleren.app.R
import com.jalleren.app.ui.components.CopyButton

@Composable
internal fun ColumnScope.RandomSectionContent(
    minText: MutableState<String>,
    maxText: MutableState<String>,
    countText: MutableState<String>,
    results: MutableState<List<Int>>,
    allowDuplicate: MutableState<Boolean>
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Only digits and '-' are kept, so input such as "1-2" or a lone "-" can still get
        // through, fails toIntOrNull on draw and falls back to the default.
        OutlinedTextField(
            value = minText.value,
            onValueChange = { minText.value = it.filter { c -> c.isDigit() || c == '-' } },
            modifier = Modifier.weight(1f),
            label = { Text("Min") },
            singleLine = true
        )
        OutlinedTextField(
            value = maxText.value,
            onValueChange = { maxText.value = it.filter { c -> c.isDigit() || c == '-' } },
            modifier = Modifier.weight(1f),
            label = { Text("Max") },
            singleLine = true
        )
        // Count keeps digits only, so it is never negative; zero is raised to 1 by the clamp on
        // draw.
        OutlinedTextField(
            value = countText.value,
            onValueChange = { countText.value = it.filter { c -> c.isDigit() } },
            modifier = Modifier.weight(1f),
            label = { Text("Count") },
            singleLine = true
        )
    }
    // Blank or unparsable fields fall back to 1, 100 and 5, count is clamped to 1..200, and min
    // above max clears the results. Each value is nextInt(max - min + 1) + min, so min 3 and max 5
    // yield 3, 4 or 5; without duplicates, count 10 over that range stops at 3 distinct numbers.
    Button(
        onClick = {
            val min = minText.value.toIntOrNull() ?: 1
            val max = maxText.value.toIntOrNull() ?: 100
            val count = (countText.value.toIntOrNull() ?: 5).coerceIn(1, 200)
            if (min > max) { results.value = emptyList(); return@Button }
            results.value = if (allowDuplicate.value) {
                (1..count).map { secureRandom.nextInt(max - min + 1) + min }
            } else {
                // Draws until count distinct values, or the whole range, are taken, without listing the range.
                generateSequence { secureRandom.nextInt(max - min + 1) + min }.distinct().take(minOf(count.toLong(), max.toLong() - min + 1).toInt()).toList()
            }
        },
        modifier = Modifier.fillMaxWidth()
    ) { Text(stringResource(R.string.draw)) }
    Text(results.value.joinToString(", "), fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
    // Toggling leaves the current results unchanged; the setting only affects the next draw.
    OutlinedButton(onClick = { allowDuplicate.value = !allowDuplicate.value }) {
        Text(if (allowDuplicate.value) "Duplicates: on" else "Duplicates: off")
    }
    // Copies the same comma-joined text that is shown above.
    CopyButton(results.value.joinToString(", "))
}
