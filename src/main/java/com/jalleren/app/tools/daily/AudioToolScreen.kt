/*
 * Builds two Compose tool screens that play locally generated 16-bit mono PCM through AudioTrack.
 * AudioToolScreen shows the tone screen for mode "toner" and the noise screen otherwise. The noise
 * screen keeps its active track and a playing flag in remembered state. Its button either calls
 * stopNoiseTool or starts a looping one-second random buffer, and the same stop runs when the
 * screen leaves composition. playPcm plays a given buffer once, or through a streaming track.
 */
package com.jalleren.app.tools.daily

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import com.jalleren.app.ui.components.SectionCard
import com.jalleren.app.ui.components.ToolScreen
import kotlin.random.Random

/**
 * Every track here uses this rate; at 16-bit mono that is 88200 bytes per second.
 */
internal const val SAMPLE_RATE = 44100

@Composable
fun AudioToolScreen(mode: String, onBack: () -> Unit) {
    // Any other mode, including an empty string, shows the noise screen.
    if (mode == "toner") {
        ToneTool(onBack)
    } else {
        NoiseTool(onBack)
    }
}

@Composable
private fun ToneTool(onBack: () -> Unit) {
    val context = LocalContext.current
    val freq = remember { mutableFloatStateOf(440f) }
    ToolScreen("频率发声器", onBack, subtitle = "LOCAL PCM · SINE WAVE") {
        SectionCard(title = "音调") { with(ToneToolCardContent(context, freq)) { Content() } }
        SectionCard { Text("优先使用本地 AudioTrack 生成 PCM。这是临时工具，不保存音频。", style = MaterialTheme.typography.bodySmall) }
    }
}

@Composable
private fun NoiseTool(onBack: () -> Unit) {
    val context = LocalContext.current
    var kind by remember { mutableStateOf("白噪音") }
    val playing = remember { mutableStateOf(false) }
    val track = remember { mutableStateOf<AudioTrack?>(null) }
    // Keyed on Unit, so onDispose runs once, when the screen leaves composition, and stops any
    // track still playing.
    DisposableEffect(Unit) {
        onDispose {
            stopNoiseTool(track, playing)
        }
    }

    ToolScreen("白噪音", onBack, subtitle = "GENERATED LOCALLY") {
        SectionCard(title = "噪声类型") {
            Text(kind)
            Button(onClick = {
                if (playing.value) {
                    stopNoiseTool(track, playing)
                } else {
                    // One second of audio: 44100 samples from -32768 to 32766, because nextInt
                    // excludes its upper bound.
                    val data = ShortArray(SAMPLE_RATE) {
                        Random.nextInt(Short.MIN_VALUE.toInt(), Short.MAX_VALUE.toInt()).toShort()
                    }
                    // The buffer size is in bytes, two per sample (88200 here), and a static track
                    // must hold the whole clip.
                    val at = AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, data.size * 2, AudioTrack.MODE_STATIC)
                    at.write(data, 0, data.size)
                    // Loop the generated buffer until stopped
                    at.setLoopPoints(0, data.size, -1)
                    at.play()
                    track.value = at
                    playing.value = true
                }
            }) { Text(if (playing.value) "停止" else "播放") }
        }
    }
}

private fun stopNoiseTool(track: MutableState<AudioTrack?>, playing: MutableState<Boolean>) {
    // Stop and release are guarded separately, so a failing stop still lets release run and both
    // states still reset.
    try { track.value?.stop() } catch (_: Exception) {}
    try { track.value?.release() } catch (_: Exception) {}
    track.value = null
    playing.value = false
}

internal fun playPcm(data: ShortArray, loop: Boolean) {
    val at = AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, data.size * 2, if (loop) AudioTrack.MODE_STREAM else AudioTrack.MODE_STATIC)
    if (loop) at.play()
    if (loop) at.write(data, 0, data.size) else {
        at.write(data, 0, data.size)
        // A static track takes play() only once its data is written.
        at.play()
        // Release the one-shot track once playback has finished
        Thread { Thread.sleep((data.size * 1000L / SAMPLE_RATE + 200)); at.release() }.start()
    }
}
