/*
 * Records microphone audio to .m4a files in the app's private "recordings" folder and plays them
 * back, all within one composable screen. Compose state holds the permission flag, the active
 * MediaRecorder, the listed files and a single MediaPlayer. Button clicks change that state, and
 * recomposition redraws the labels. A new recording appears in the list only after stop, when
 * refreshFiles rescans the folder and sorts it by modification time. Only one player exists at a
 * time, and playingFile tracks which row it belongs to by file path.
 */
package com.jalleren.app.tools.file

import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.media.MediaRecorder
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.jalleren.app.ui.components.SectionCard
import com.jalleren.app.ui.components.ToolScreen
import com.jalleren.app.ui.components.showToast
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

@Composable
fun RecorderTool(onBack: () -> Unit) {
    val context = LocalContext.current
    // Seeded from the current grant so a user who already allowed the microphone skips the request
    // card. The launcher callback below overwrites it with the user's answer.
    var hasPermission by remember {
        mutableStateOf(
            ContextCompat.checkSelfPermission(context, android.Manifest.permission.RECORD_AUDIO) ==
                PackageManager.PERMISSION_GRANTED,
        )
    }
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        hasPermission = it
    }

    val isRecording = remember { mutableStateOf(false) }
    val recorder = remember { mutableStateOf<MediaRecorder?>(null) }
    val files = remember { mutableStateListOf<File>() }
    val player = remember { mutableStateOf<MediaPlayer?>(null) }
    val playingFile = remember { mutableStateOf<String?>(null) }

    // Load the saved recordings once, on first composition.
    remember { refreshFiles(context, files) }
    // Leaving the screen ends any recording or playback and frees the microphone and players.
    DisposableEffect(Unit) {
        onDispose {
            recorder.value?.let { r -> try { r.stop() } catch (_: Exception) {}; r.release() }
            player.value?.release()
        }
    }

    ToolScreen(title = "录音机", onBack = onBack) {
        // Without permission only the request card is drawn. The early return keeps the recorder
        // and list sections out of composition.
        if (!hasPermission) {
            SectionCard("需要麦克风权限") {
                Text("录音保存在应用私有目录，不会离开本机。", style = MaterialTheme.typography.bodyMedium)
                Button(onClick = { permissionLauncher.launch(android.Manifest.permission.RECORD_AUDIO) }) { Text("授权") }
            }
            return@ToolScreen
        }

        SectionCard("录音") { RecorderToolSectionContent(isRecording, context, recorder, files)(this) }

        SectionCard("我的录音 · ${files.size}") {
            if (files.isEmpty()) Text("点上面的开始录一段。", style = MaterialTheme.typography.bodyMedium)
            files.forEach { f ->
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Column(Modifier.weight(1f)) {
                        Text(f.nameWithoutExtension, style = MaterialTheme.typography.bodyMedium)
                        // Size is shown in whole kilobytes by integer division, so a 1,500-byte
                        // file shows as 1 KB and anything under 1,024 bytes shows as 0 KB.
                        Text("${SimpleDateFormat("MM-dd HH:mm").format(Date(f.lastModified()))} · ${f.length() / 1024} KB", style = MaterialTheme.typography.labelSmall)
                    }
                    Button(onClick = {
                        if (playingFile.value == f.absolutePath) {
                            player.value?.release(); player.value = null; playingFile.value = null
                        } else {
                            // A recording that can't be read is reported; the action has already
                            // released its player and left no row playing.
                            try { PlayRecordingAction(f, player, playingFile)() } catch (e: Exception) { showToast(context, "播放失败：" + (e.message ?: "未知错误")) }
                        }
                    }) { Text(if (playingFile.value == f.absolutePath) "停 ⏹" else "播放 ▶") }
                    OutlinedButton(onClick = DeleteRecordingAction(f, context, files)) { Text("删除") }
                }
            }
        }
    }
}

// Reloads the .m4a/.3gp recordings from the private directory, newest first.
internal fun refreshFiles(context: Context, files: SnapshotStateList<File>) {
    val dir = File(context.filesDir, "recordings").apply { mkdirs() }
    files.clear()
    // A null result from listFiles, e.g. when the folder cannot be read, becomes an empty list.
    // Files with any other extension are left out.
    files.addAll((dir.listFiles() ?: emptyArray()).filter { it.extension == "m4a" || it.extension == "3gp" }.sortedByDescending { it.lastModified() })
}
