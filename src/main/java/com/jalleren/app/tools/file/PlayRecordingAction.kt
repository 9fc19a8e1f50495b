package com.jalleren.app.tools.file

import android.media.MediaPlayer
import androidx.compose.runtime.MutableState
import java.io.File

internal class PlayRecordingAction(
    private val file: File,
    private val player: MutableState<MediaPlayer?>,
    private val playing: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // Stops and releases any previous player first, so only one recording plays at a time.
        player.value?.stop()
        player.value?.release()
        val mp = MediaPlayer()
        mp.setDataSource(file.absolutePath)
        // Prepares synchronously; an unreadable file throws here before the state changes.
        mp.prepare()
        mp.start()
        mp.setOnCompletionListener(PlayingCompletionListener(playing))
        player.value = mp
        playing.value = file.absolutePath
    }
}
