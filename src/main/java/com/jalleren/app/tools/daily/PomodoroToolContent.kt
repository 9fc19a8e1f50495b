/*
 * Shows a Pomodoro timer body from state objects the caller owns: a row of duration chips, the
 * remaining time as minutes and seconds, a progress ring, start/pause and reset buttons, and the
 * completed-session count. The class writes only running and remaining directly, and it passes a
 * picked duration to onPick. Nothing here decrements remaining or increments sessions, so those
 * values change only through other holders of the same state objects.
 */
package com.jalleren.app.tools.daily

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Body of the Pomodoro section card: countdown, progress ring, controls and session count.
internal class PomodoroToolContent(
    private val remaining: MutableLongState,
    private val totalSeconds: MutableIntState,
    private val running: MutableState<Boolean>,
    private val sessions: MutableIntState,
    private val onPick: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(sectionCard: ColumnScope) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Durations in minutes; picking one hands it to onPick.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // A chip is selected only when totalSeconds equals its minutes times 60, so 25
                // matches 1500; any other total leaves every chip unselected.
                listOf(5, 15, 25, 45).forEach { m ->
                    FilterChip(selected = totalSeconds.intValue == m * 60, onClick = { onPick(m) }, label = { Text("$m 分钟") })
                }
            }
            // 125 seconds formats as 02:05, and minutes can pass two digits, so 6000 seconds shows
            // as 100:00.
            val remainingSeconds = remaining.longValue
            Text(
                text = "%02d:%02d".format(remainingSeconds / 60, remainingSeconds % 60),
                style = MaterialTheme.typography.displayLarge,
            )
            // The ring fills by remaining over total, so 750 of 1500 gives 0.5; the clamp keeps a
            // remaining value above the total at a full ring.
            CircularProgressIndicator(
                progress = {
                    (remaining.longValue.toFloat() / totalSeconds.intValue.toFloat()).coerceIn(0f, 1f)
                },
                modifier = Modifier
                    .padding(vertical = 16.dp)
                    .size(64.dp),
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Toggling only flips running and leaves remaining as it is, so a pause keeps the
                // current count.
                Button(onClick = { running.value = !running.value }) {
                    if (running.value) {
                        Text("暂停")
                    } else {
                        Text("开始")
                    }
                }
                // Reset stops the timer and then refills remaining with the full total, such as
                // 1500; sessions is left unchanged.
                OutlinedButton(onClick = {
                    running.value = false
                    remaining.longValue = totalSeconds.intValue.toLong()
                }) {
                    Text("重置")
                }
            }
            Text(
                text = "已完成专注：${sessions.intValue} 次",
                modifier = Modifier.padding(top = 12.dp),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
