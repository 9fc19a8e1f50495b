/*
 * Lets a Compose DisposableEffect stop the sound meter on disposal, passing stopSoundMeter the
 * same shared recorder, running and level state the UI uses.
 */
package com.jalleren.app.tools.measure

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import android.media.MediaRecorder

class SoundMeterDisposeEffect(
    private val recorder: MutableState<MediaRecorder?>,
    private val running: MutableState<Boolean>,
    private val amplitude: MutableFloatState,
) : DisposableEffectResult {
    override fun dispose() {
        stopSoundMeter(recorder, running, amplitude)
    }
}
