/*
 * Shows the recording status and a start/stop button pair whose enabled states are opposites of
 * the shared isRecording flag. Start creates a MediaRecorder writing to a new timestamped file and
 * stores it in shared state; stop ends and releases it, then refreshes the file list.
 */
package com.jalleren.app.tools.file

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import com.jalleren.app.ui.components.showToast
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class RecorderToolSectionContent(
    private val isRecording: MutableState<Boolean>,
    private val context: Context,
    private val recorder: MutableState<MediaRecorder?>,
    private val files: SnapshotStateList<File>,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Text(
            text = if (isRecording.value) "● 正在录音…" else "准备就绪",
            color = if (isRecording.value) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleMedium
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            Button(
                onClick = {
                    try {
                        // mkdirs runs on every start; its false result when the folder already
                        // exists is ignored.
                        val dir = File(context.filesDir, "recordings").also { it.mkdirs() }
                        // Names have one-second resolution (yyyyMMdd_HHmmss), so two starts within
                        // the same second map to the same file.
                        val out = File(dir, "REC_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date()) + ".m4a")
                        // API 31 (S) and later use the constructor taking a Context; older
                        // versions use the no-argument one.
                        val r = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(context) else MediaRecorder()
                        // Source, output format, encoder and output path are set in this order
                        // before prepare, as MediaRecorder requires.
                        r.setAudioSource(MediaRecorder.AudioSource.MIC)
                        r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                        r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                        r.setOutputFile(out.absolutePath)
                        // If prepare or start throws, the recorder is released and the error
                        // rethrown to the outer catch, so neither state is set and a toast shows
                        // the message.
                        try { r.prepare(); r.start() } catch (e: Exception) { r.release(); throw e }
                        recorder.value = r
                        isRecording.value = true
                    } catch (e: Exception) { showToast(context, "录音启动失败：${e.message}") }
                },
                enabled = !isRecording.value
            ) { Text("开始录音") }
            OutlinedButton(
                onClick = { stopRecording(context, recorder, isRecording, files) },
                enabled = isRecording.value
            ) { Text("停止") }
        }
    }

    /**
     * An exception from stop is swallowed and reported, and the recorder is released either way, so
     * the state is always reset and the list refreshed.
     */
    private fun stopRecording(context: Context, recorder: MutableState<MediaRecorder?>, isRecording: MutableState<Boolean>, files: SnapshotStateList<File>) {
        // With a null recorder the safe call skips stop, saved stays true and the success toast is
        // shown.
        val saved = try { recorder.value?.stop(); true } catch (e: Exception) { false }
        recorder.value?.release()
        recorder.value = null
        isRecording.value = false
        refreshFiles(context, files)
        showToast(context, if (saved) "录音已保存" else "录音保存失败")
    }
}
