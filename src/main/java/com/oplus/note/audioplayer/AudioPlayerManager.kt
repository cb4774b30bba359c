/*
 * Plays one note recording at a time through a MediaPlayer, with one AudioFocusManager per
 * recording. play sets everything up in order, and pause and resume move between playing and
 * paused. release tears everything down, whether called directly, at the end of the file or from a
 * new play. Every state change goes through setState, which shows or stops the notification
 * service and then tells the listener.
 */
package com.oplus.note.audioplayer

import android.content.Context
import android.media.MediaPlayer
import android.util.Log
import com.oplus.note.logger.LoggerTags
import java.io.IOException

/**
 * The player of a note's recording: one at a time, so a reminder's ringtone, a call or another app
 * can pause it. While a recording plays or is paused, [AudioPlayNotificationService] shows it.
 */
object AudioPlayerManager : AudioFocusManager.Callback {
    private const val TAG = "AudioPlayerManager"

    const val STATE_IDLE = 0
    const val STATE_PLAYING = 1
    const val STATE_PAUSED = 2

    /** Told each time the recording starts, pauses, resumes or ends. */
    fun interface Listener {
        fun onStateChanged(uuid: String?, state: Int)
    }

    private var player: MediaPlayer? = null
    private var focusManager: AudioFocusManager? = null
    private var appContext: Context? = null

    /** The attachment id of the recording that plays or is paused; null when none is. */
    var uuid: String? = null
        private set

    /** The name the notification gives the recording (the note's title). */
    var title: String? = null
        private set

    var state = STATE_IDLE
        private set

    var listener: Listener? = null

    @JvmStatic
    fun isPlaying(): Boolean = state == STATE_PLAYING

    val currentPosition: Int
        get() = player?.currentPosition ?: 0

    val duration: Int
        get() = player?.duration ?: 0

    /**
     * Plays the audio file at [path] from its start, in place of any other recording; false when it
     * can't be read, a call is going on or another app keeps the audio focus.
     */
    fun play(context: Context, uuid: String, path: String, title: String?): Boolean {
        // A recording already playing is released first, so its focus and notification go before
        // the new one starts.
        release()
        val appContext = context.applicationContext
        val focus = AudioFocusManager(appContext, this)
        // Refused before the file is opened and before any focus request, so nothing needs undoing
        // here.
        if (focus.inCall) {
            LoggerTags.appDefault.log(Log.DEBUG, TAG, "play refused: in call")
            return false
        }
        val mediaPlayer = MediaPlayer()
        try {
            mediaPlayer.setDataSource(path)
            mediaPlayer.prepare()
        } catch (e: IOException) {
            // The focus was never requested at this point, so only the player needs releasing.
            return failed(mediaPlayer, e)
        } catch (e: IllegalArgumentException) {
            return failed(mediaPlayer, e)
        } catch (e: IllegalStateException) {
            return failed(mediaPlayer, e)
        }
        if (!focus.requestFocus()) {
            focus.abandonFocus()
            mediaPlayer.release()
            return false
        }
        // At the end of the file the player is released, which moves the state to idle and stops
        // the notification.
        mediaPlayer.setOnCompletionListener { release() }
        this.appContext = appContext
        this.focusManager = focus
        this.player = mediaPlayer
        // These are set before setState, so the notification and the listener already see the new
        // recording.
        this.uuid = uuid
        this.title = title
        mediaPlayer.start()
        setState(STATE_PLAYING)
        return true
    }

    private fun failed(mediaPlayer: MediaPlayer, e: Exception): Boolean {
        LoggerTags.appDefault.log(Log.ERROR, TAG, "can't play the recording: $e")
        mediaPlayer.release()
        return false
    }

    /** Pauses the recording; [fromUser] when the user paused it (otherwise a ring, call or alarm did). */
    @JvmStatic
    fun pause(fromUser: Boolean) {
        val mediaPlayer = player ?: return
        if (state != STATE_PLAYING) return
        LoggerTags.appDefault.log(Log.DEBUG, TAG, "pause fromUser=$fromUser")
        mediaPlayer.pause()
        setState(STATE_PAUSED)
    }

    /** Goes on from where the recording was paused; false when there is none or the focus is refused. */
    fun resume(): Boolean {
        val mediaPlayer = player ?: return false
        // Already playing counts as success. An idle state can't be reached here, because release
        // nulls the player.
        if (state != STATE_PAUSED) return state == STATE_PLAYING
        val focus = focusManager ?: return false
        // The focus is asked for again, because the pause may have come from a focus loss.
        if (focus.inCall || !focus.requestFocus()) return false
        mediaPlayer.start()
        setState(STATE_PLAYING)
        return true
    }

    fun seekTo(position: Int) {
        player?.seekTo(position)
    }

    /** Stops the recording and lets go of the player, the focus and the notification. */
    fun release() {
        val mediaPlayer = player ?: return
        // The player is cleared before it is released, so any later call returns at once.
        player = null
        mediaPlayer.release()
        focusManager?.abandonFocus()
        focusManager = null
        // The state changes before uuid and title are cleared, so the listener hears idle with the
        // recording's uuid.
        setState(STATE_IDLE)
        uuid = null
        title = null
    }

    private fun setState(newState: Int) {
        state = newState
        // appContext stays set after release, so later idle changes still reach the service's
        // stop. Before the first play, nothing is shown or stopped.
        appContext?.let {
            if (newState == STATE_IDLE) AudioPlayNotificationService.stop(it) else AudioPlayNotificationService.show(it)
        }
        listener?.onStateChanged(uuid, newState)
    }

    override fun onModeRingtone() = pause(false)

    override fun onModeInCall() = pause(false)

    /** The call is over; the recording stays paused until the user goes on. */
    override fun onModeNormal() = Unit

    override fun onFocusLoss() = pause(false)
}
