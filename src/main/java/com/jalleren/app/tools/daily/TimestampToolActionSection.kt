/*
 * Turns the entered date text into whole Unix seconds written to the seconds state; the text is
 * reparsed on every recomposition, so a click uses the latest input.
 */
package com.jalleren.app.tools.daily

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import java.util.Date

@Composable
internal fun ColumnScope.TimestampToolActionSection(
    dateText: MutableState<String>,
    seconds: MutableState<String>,
) {
    DateField("日期", dateText.value) { dateText.value = it }
    val parsed: Date? = parseDate(dateText.value)
    // If the date fails to parse, the click does nothing; otherwise the milliseconds are divided
    // down to seconds, so 1700000000500 ms becomes 1700000000.
    Button(
        onClick = { parsed?.let { seconds.value = (it.time / 1000).toString() } },
        modifier = Modifier.fillMaxWidth(),
    ) { Text("转换为时间戳") }
}
