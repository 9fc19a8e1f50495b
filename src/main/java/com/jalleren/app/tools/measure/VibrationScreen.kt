/*
 * Plays vibration rhythms typed as millisecond lists. The preset chips and the text field both
 * write the same pattern text. Pressing start runs parsePattern on that text and vibrates once
 * with the resulting waveform, or shows why it could not. Stop and leaving the screen both cancel
 * the vibrator.
 */
package com.jalleren.app.tools.measure

import android.os.VibrationEffect
import android.os.Vibrator
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.jalleren.app.ui.components.SectionCard
import com.jalleren.app.ui.components.ToolScreen

/**
 * Each pattern alternates vibrate and pause durations in milliseconds, starting with a vibration.
 */
internal val VIBRATION_PRESETS = listOf(
    "短振" to "100", "长振" to "1000", "心跳" to "100,100,100,600", "SOS" to "100,100,100,100,100,300,300,100,300,100,300,300,100,100,100,100,100",
)

/** "on,off,on,…" in milliseconds as a waveform that starts at once, or null when it is malformed. */
internal fun parsePattern(text: String): LongArray? {
    // Commas, full-width commas and spaces all act as separators, and empty pieces are dropped. A
    // piece that is not a whole number makes the whole function return null through the non-local
    // return.
    val parts = text.split(',', '，', ' ').filter { it.isNotBlank() }.map { it.trim().toLongOrNull() ?: return null }
    // Empty, negative or all-zero lists are refused.
    if (parts.isEmpty() || parts.any { it < 0 } || parts.all { it == 0L }) return null
    // createWaveform reads the first timing as a pause, so the leading 0 starts vibrating at once.
    // For example, "100,100,100,600" becomes [0, 100, 100, 100, 600].
    return longArrayOf(0) + parts
}

@Composable
fun VibrationScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val vibrator = remember { context.getSystemService(Vibrator::class.java) }
    var pattern by remember { mutableStateOf(VIBRATION_PRESETS[0].second) }
    var message by remember { mutableStateOf<String?>(null) }
    DisposableEffect(Unit) { onDispose { vibrator?.cancel() } }
    ToolScreen("振动测试", onBack, subtitle = "VIBRATOR · WAVEFORM") {
        SectionCard("预设节奏") {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                VIBRATION_PRESETS.forEach { (name, p) ->
                    FilterChip(pattern == p, { pattern = p; message = null }, label = { Text(name) })
                }
            }
        }
        SectionCard("自定义节奏") {
            OutlinedTextField(pattern, { pattern = it; message = null }, modifier = Modifier.fillMaxWidth(),
                label = { Text("振动,停顿,振动…（毫秒，逗号分隔）") })
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button(onClick = {
                    val waveform = parsePattern(pattern)
                    message = when {
                        waveform == null -> "节奏格式不正确：请输入以逗号分隔的非负毫秒数"
                        vibrator == null || !vibrator.hasVibrator() -> "此设备没有振动马达"
                        else -> {
                            // Repeat index -1 plays the waveform once. The sum includes the
                            // leading 0, so the heartbeat preset reports 900 ms.
                            vibrator.vibrate(VibrationEffect.createWaveform(waveform, -1))
                            "正在振动（共 ${waveform.sum()} 毫秒）"
                        }
                    }
                }) { Text("开始") }
                OutlinedButton(onClick = { vibrator?.cancel(); message = "已停止" }) { Text("停止") }
            }
            // Only the parse error starts with "节奏", so it alone is drawn in the error colour.
            message?.let { Text(it, color = if (it.startsWith("节奏")) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant) }
        }
    }
}
