package com.oplus.note.audioplayer

import android.media.MediaPlayer

/** The player of a note's recording: one at a time, so a reminder's ringtone can pause it. */
object AudioPlayerManager {
    private var player: MediaPlayer? = null

    /** The player that now plays a recording (null when it stopped). */
    @JvmStatic
    fun setPlayer(mediaPlayer: MediaPlayer?) {
        player = mediaPlayer
    }

    @JvmStatic
    fun isPlaying(): Boolean = runCatching { player?.isPlaying == true }.getOrDefault(false)

    /** Pauses the recording; [fromUser] when the user paused it. */
    @JvmStatic
    fun pause(fromUser: Boolean) {
        runCatching { player?.takeIf { it.isPlaying }?.pause() }
    }
}
