/*
 * Clears the shared playing path when a MediaPlayer finishes playback, leaving the player itself
 * untouched.
 */
package com.jalleren.app.tools.file

import android.media.MediaPlayer
import androidx.compose.runtime.MutableState

internal class PlayingCompletionListener(
    private val playing: MutableState<String?>,
) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer) {
        playing.value = null
    }
}
