/*
 * Asks the system for media audio focus for speech, and passes focus losses and audio mode changes
 * to the callback. inCall is read from the audio mode once at creation, then kept up to date by
 * the mode listener. On Android 12 and later, requestFocus registers that listener and
 * abandonFocus removes it. Every requestFocus is matched by abandonFocus, even when the focus was
 * refused, so the listener is removed.
 */
package com.oplus.note.audioplayer

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.util.Log
import com.oplus.note.logger.LoggerTags

/**
 * Holds the audio focus while a note's recording plays and watches the phone's audio mode: a ringing
 * phone or a call ([AudioModeChangedListener]) and another app taking the focus are told to [callback].
 */
class AudioFocusManager(context: Context, @JvmField val callback: Callback) {

    /** What the player does when the phone rings, a call starts or ends, or the focus is lost. */
    interface Callback {
        fun onModeRingtone()

        fun onModeInCall()

        fun onModeNormal()

        fun onFocusLoss()
    }

    /** True while a phone or VoIP call is going on (set by [AudioModeChangedListener]). */
    @JvmField
    var inCall = false

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val modeListener = AudioModeChangedListener(this)
    private var watchingMode = false
    private val focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
        .setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build()
        )
        .setOnAudioFocusChangeListener { change ->
            LoggerTags.appDefault.log(Log.DEBUG, TAG, "onAudioFocusChange $change")
            // A full or short loss pauses the player. A loss that only asks to duck, and any gain,
            // are just logged.
            if (change == AudioManager.AUDIOFOCUS_LOSS || change == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                callback.onFocusLoss()
            }
        }
        .build()

    init {
        val mode = audioManager.mode
        // Both a phone call and a VoIP call count, so a player built during either refuses to
        // start.
        inCall = mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION
    }

    /** Asks for the focus and starts watching the audio mode; false when the focus is refused. */
    fun requestFocus(): Boolean {
        // The mode-changed listener API exists only from Android 12 (S). watchingMode keeps
        // repeated requests from adding the listener twice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !watchingMode) {
            audioManager.addOnModeChangedListener(Runnable::run, modeListener)
            watchingMode = true
        }
        return audioManager.requestAudioFocus(focusRequest) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    /** Gives the focus back and stops watching the audio mode. */
    fun abandonFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && watchingMode) {
            audioManager.removeOnModeChangedListener(modeListener)
            watchingMode = false
        }
        audioManager.abandonAudioFocusRequest(focusRequest)
    }

    companion object {
        private const val TAG = "AudioFocusManager"
    }
}
