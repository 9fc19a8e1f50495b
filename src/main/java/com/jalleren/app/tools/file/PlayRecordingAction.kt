/*
 * Stops and releases any player held in shared state, then prepares and starts one for this file
 * and publishes it together with its path.
 */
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
        player.value?.stop()
        player.value?.release()
        // Both states are cleared before the new player is built, so a throwing prepare leaves
        // them null rather than pointing at a released player.
        player.value = null
        playing.value = null
        val mp = MediaPlayer()
        // Prepares synchronously; an unreadable file throws here, after its player is released,
        // and leaves nothing playing.
        try { mp.setDataSource(file.absolutePath); mp.prepare() } catch (e: Exception) { mp.release(); throw e }
        mp.start()
        mp.setOnCompletionListener(PlayingCompletionListener(playing))
        player.value = mp
        playing.value = file.absolutePath
    }
}
