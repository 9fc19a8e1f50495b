/*
 * Shows a tone control with a frequency label, a 100–2000 Hz slider, preset chips and a play
 * button. The slider and chips write the shared frequency state, and playTone reads it when the
 * button is pressed, builds one second of 16-bit sine samples and passes them to playPcm.
 */
package com.jalleren.app.tools.daily

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jalleren.app.ui.components.showToast
import kotlin.math.sin

internal class ToneToolCardContent(private val context: Context, private val frequency: MutableFloatState) {

    @Composable
    fun ColumnScope.Content() {
        // toInt truncates, so 440.7 is shown as 440 Hz.
        Text(text = "${frequency.floatValue.toInt()} Hz")
        Slider(value = frequency.floatValue, onValueChange = { frequency.floatValue = it }, valueRange = 100f..2000f)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            listOf(261f, 440f, 880f, 1000f).forEach { hz ->
                FilterChip(
                    selected = (frequency.floatValue == hz),
                    onClick = { frequency.floatValue = hz },
                    label = {
                        Text("${hz.toInt()}")
                    })
            }
        }
        Button(onClick = { playTone(frequency) }, modifier = Modifier.fillMaxWidth()) { Text("播放") }
    }

    // Renders one second of a sine tone at the current frequency and plays it.
    private fun playTone(frequency: MutableFloatState) {
        try {
            val seconds = 1
            val samples = ShortArray(SAMPLE_RATE * seconds)
            repeat(samples.size) { index ->
                val angle = 2.0 * Math.PI * frequency.floatValue * index / SAMPLE_RATE
                // An amplitude of 12000 stays within Short's ±32767 range, so toShort never wraps.
                samples[index] = (sin(angle) * 12000).toInt().toShort()
            }
            playPcm(samples, false)
        } catch (error: Exception) {
            showToast(context, "播放失败：" + (error.message ?: "未知错误"))
        }
    }
}
