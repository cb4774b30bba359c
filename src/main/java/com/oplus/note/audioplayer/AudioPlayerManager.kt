package com.oplus.note.audioplayer

import android.media.MediaPlayer

/** The player of a note's recording: one at a time, so a reminder's ringtone can pause it. */
object AudioPlayerManager {
    /** The player of the recording now playing; the audio player (J33) is not in the build yet, so none is. */
    private val player: MediaPlayer? = null

    @JvmStatic
    fun isPlaying(): Boolean = runCatching { player?.isPlaying == true }.getOrDefault(false)

    /** Pauses the recording; [fromUser] when the user paused it. */
    @JvmStatic
    fun pause(fromUser: Boolean) {
        runCatching { player?.takeIf { it.isPlaying }?.pause() }
    }
}
