/*
 * Draws the sound meter controls inside a column: a bold monospace readout of the current level, a
 * progress bar for the same value, and a row with a start/stop button and a reset button. The
 * level, the running flag and the recorder slot are shared mutable state passed in from outside,
 * so the UI recomposes whenever startSoundMeter or stopSoundMeter changes them. The main button
 * reads the running flag at click time to decide which of the two to call.
 */
package com.jalleren.app.tools.measure

import android.content.Context
import android.media.MediaRecorder
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/**
 * Keeps the context and permission launcher only to pass them on to startSoundMeter.
 */
internal class SoundMeterColumnContent(
    private val amplitude: MutableFloatState,
    private val context: Context,
    private val permission: ManagedActivityResultLauncher<String, Boolean>,
    private val running: MutableState<Boolean>,
    private val recorder: MutableState<MediaRecorder?>,
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // The level is rounded to a whole number before display, so 63.6 shows as "64 dB" and 63.4
        // as "63 dB".
        Text(
            text = "${amplitude.floatValue.roundToInt()} dB",
            style = MaterialTheme.typography.displayMedium.copy(fontFamily = FontFamily.Monospace),
            fontWeight = FontWeight.Bold,
        )
        // The meter bar is full at 120 dB.
        LinearProgressIndicator(
            progress = { (amplitude.floatValue / 120f).coerceIn(0f, 1f) },
            modifier = Modifier.fillMaxWidth(),
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Weight 1 lets this button take all the row width left over after the outlined
            // button.
            Button(
                onClick = {
                    if (running.value) {
                        // The recorder, running flag and level all go to stopSoundMeter.
                        stopSoundMeter(recorder, running, amplitude)
                    } else {
                        // The level is not passed when starting; only the recorder slot and
                        // running flag are shared with startSoundMeter here.
                        startSoundMeter(context, permission, recorder, running)
                    }
                },
                modifier = Modifier.weight(1f),
            ) {
                SoundMeterButtonContent(running)
            }
            // Resetting only zeroes the level; it does not touch the running flag or the recorder.
            OutlinedButton(
                onClick = { amplitude.floatValue = 0f },
            ) {
                SoundMeterOutlinedLabel()
            }
        }
    }
}
