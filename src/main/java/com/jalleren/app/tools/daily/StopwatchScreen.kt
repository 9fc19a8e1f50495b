package com.jalleren.app.tools.daily

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.jalleren.app.ui.components.SectionCard
import com.jalleren.app.ui.components.ToolScreen
import com.jalleren.app.ui.components.digitsOnly
import kotlinx.coroutines.delay

/** mm:ss.t, minutes not wrapped into hours: 61_250 ms gives "01:01.2". */
internal fun formatElapsed(ms: Long): String =
    "%02d:%02d.%d".format(ms / 60_000, ms / 1000 % 60, ms / 100 % 10)

/**
 * While [running], adds frame time to the value that [read] gives and hands it to [write] about
 * ten times a second.
 */
@Composable
private fun Ticker(running: Boolean, read: () -> Long, write: (Long) -> Unit) {
    LaunchedEffect(running) {
        if (!running) return@LaunchedEffect
        val base = read()
        val start = withFrameMillis { it }
        while (true) {
            delay(100)
            write(base + withFrameMillis { it } - start)
        }
    }
}

/** The stopwatch with laps, and a countdown from a set duration; "countdown" opens it too. */
@Composable
fun StopwatchScreen(onBack: () -> Unit) {
    var elapsed by remember { mutableLongStateOf(0L) }
    var running by remember { mutableStateOf(false) }
    var laps by remember { mutableStateOf<List<Long>>(emptyList()) }
    Ticker(running, { elapsed }) { elapsed = it }

    var minutes by remember { mutableStateOf("1") }
    var seconds by remember { mutableStateOf("0") }
    var remaining by remember { mutableLongStateOf(60_000L) }
    var counting by remember { mutableStateOf(false) }
    var done by remember { mutableStateOf(false) }
    fun duration() = ((minutes.toLongOrNull() ?: 0) * 60 + (seconds.toLongOrNull() ?: 0)) * 1000
    // The countdown ticks its spent time; remaining is the set duration less that.
    var spent by remember { mutableLongStateOf(0L) }
    Ticker(counting, { spent }) {
        spent = it
        remaining = (duration() - it).coerceAtLeast(0)
        if (remaining == 0L) { counting = false; done = true }
    }

    ToolScreen("秒表 · 倒计时", onBack, subtitle = "STOPWATCH · LAPS · COUNTDOWN") {
        SectionCard("秒表") {
            Text(formatElapsed(elapsed), style = MaterialTheme.typography.displayMedium, fontFamily = FontFamily.Monospace)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button(onClick = { running = !running }) { Text(if (running) "暂停" else "开始") }
                OutlinedButton(onClick = { laps = laps + elapsed }, enabled = running) { Text("计圈") }
                OutlinedButton(onClick = { running = false; elapsed = 0; laps = emptyList() }) { Text("重置") }
            }
            laps.forEachIndexed { i, lap ->
                Text("第 ${i + 1} 圈  ${formatElapsed(lap)}", fontFamily = FontFamily.Monospace)
            }
        }
        SectionCard("倒计时") {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(minutes, { minutes = it.digitsOnly() }, Modifier.weight(1f), label = { Text("分") }, singleLine = true, enabled = !counting)
                OutlinedTextField(seconds, { seconds = it.digitsOnly() }, Modifier.weight(1f), label = { Text("秒") }, singleLine = true, enabled = !counting)
            }
            Text(formatElapsed(if (counting || spent > 0) remaining else duration()),
                style = MaterialTheme.typography.displayMedium, fontFamily = FontFamily.Monospace)
            if (done) Text("时间到！", style = MaterialTheme.typography.titleLarge, color = MaterialTheme.colorScheme.error)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button(onClick = {
                    if (!counting && (spent == 0L || done)) { spent = 0; remaining = duration(); done = false }
                    counting = !counting && remaining > 0
                }) { Text(if (counting) "暂停" else "开始") }
                OutlinedButton(onClick = { counting = false; spent = 0; done = false; remaining = duration() }) { Text("重置") }
            }
        }
    }
}
