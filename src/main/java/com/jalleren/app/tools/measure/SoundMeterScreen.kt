/*
 * Estimates sound level from the microphone's peak amplitude. The screen keeps the recorder, a
 * running flag and the latest reading in state. startSoundMeter checks the microphone permission
 * and starts a MediaRecorder into a cache file. While running, a LaunchedEffect polls the peak
 * every 200 ms and converts it with amplitudeToDb. stopSoundMeter releases the recorder and resets
 * all three states. When the permission dialog grants access, startSoundMeter is called again to
 * begin recording.
 */
package com.jalleren.app.tools.measure

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import com.jalleren.app.ui.components.SectionCard
import com.jalleren.app.ui.components.ToolScreen
import com.jalleren.app.ui.components.showToast
import kotlinx.coroutines.delay
import java.io.File
import kotlin.math.log10

@Composable
fun SoundMeterScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val amplitude = remember { mutableFloatStateOf(0f) }
    val running = remember { mutableStateOf(false) }
    val recorder = remember { mutableStateOf<MediaRecorder?>(null) }
    // The retry passes a null launcher, so if the permission is still missing it returns without
    // asking again.
    val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) startSoundMeter(context, null, recorder, running) else context.showToast("需要麦克风权限")
    }
    // Reads the recorder's peak amplitude about five times a second while it runs.
    LaunchedEffect(running.value) {
        // The effect restarts whenever running flips. Once it is false the loop ends and no more
        // reads happen.
        while (running.value) {
            delay(200)
            // maxAmplitude returns the peak since the previous call. A peak of 32767 gives about
            // 90.3 dB and 100 gives 40 dB; no recorder or silence gives 0.
            amplitude.floatValue = amplitudeToDb(recorder.value?.maxAmplitude ?: 0)
        }
    }
    DisposableEffect(Unit) { SoundMeterDisposeEffect(recorder, running, amplitude) }
    ToolScreen("分贝计", onBack, subtitle = "MICROPHONE LEVEL") {
        SectionCard { SoundMeterColumnContent(amplitude, context, permission, running, recorder)(this) }
        SectionCard {
            Text("按麦克风峰值振幅估算（20·log10），未经校准，仅供参考。", style = MaterialTheme.typography.bodySmall)
        }
    }
}

/** 20·log10 of the peak amplitude (0..32767); silence is 0 dB rather than minus infinity. */
internal fun amplitudeToDb(amplitude: Int): Float =
    if (amplitude <= 0) 0f else (20 * log10(amplitude.toDouble())).toFloat()

/** Starts a recorder into a scratch file, asking for the microphone first when needed. */
internal fun startSoundMeter(
    context: Context,
    permission: ManagedActivityResultLauncher<String, Boolean>?,
    recorder: MutableState<MediaRecorder?>,
    running: MutableState<Boolean>,
) {
    // Without the permission it only launches the request, and the result callback starts
    // recording later.
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
        permission?.launch(Manifest.permission.RECORD_AUDIO)
        return
    }
    // From Android 12 (API 31) the constructor takes a context; older versions use the deprecated
    // no-argument one.
    val r = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(context) else @Suppress("DEPRECATION") MediaRecorder()
    try {
        // MediaRecorder needs this order: source, format, encoder, file, prepare, start. Calling
        // them out of order throws IllegalStateException.
        r.setAudioSource(MediaRecorder.AudioSource.MIC)
        r.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
        r.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
        // The same cache file is overwritten on each start.
        r.setOutputFile(File(context.cacheDir, "soundmeter.3gp").path)
        r.prepare()
        r.start()
        // State is set only after start succeeds. On failure the recorder is released and running
        // stays false.
        recorder.value = r
        running.value = true
    } catch (e: Exception) {
        r.release()
        context.showToast("无法启动麦克风：${e.message}")
    }
}

/** Stops and releases the recorder and clears the reading. */
internal fun stopSoundMeter(
    recorder: MutableState<MediaRecorder?>,
    running: MutableState<Boolean>,
    amplitude: MutableFloatState,
) {
    recorder.value?.let {
        // stop can throw when almost no audio was recorded. That exception is swallowed so release
        // still runs.
        runCatching { it.stop() }
        it.release()
    }
    recorder.value = null
    running.value = false
    amplitude.floatValue = 0f
}

@Composable
internal fun SoundMeterButtonContent(running: MutableState<Boolean>) = Text(if (running.value) "停止" else "开始")

@Composable
internal fun SoundMeterOutlinedLabel() = Text("清零")
