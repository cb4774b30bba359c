/*
 * Forwards AudioManager mode changes to the AudioFocusManager callback and keeps its inCall flag
 * in step with the current mode.
 */
package com.oplus.note.audioplayer;

import android.media.AudioManager;
import android.util.Log;

import com.oplus.note.logger.LoggerTags;

/**
 * Audio mode change listener
 */
public final class AudioModeChangedListener implements AudioManager.OnModeChangedListener {
    public final AudioFocusManager audioFocusManager;

    public AudioModeChangedListener(final AudioFocusManager audioFocusManager) {
        this.audioFocusManager = audioFocusManager;
    }

    @Override
    public final void onModeChanged(final int modeChanged) {
        LoggerTags.appDefault.log(Log.DEBUG, "AudioFocusManager", "addOnModeChangedListener modeChanged=" + modeChanged);
        final AudioFocusManager audioFocusManager = this.audioFocusManager;
        // Mode 1 is AudioManager.MODE_RINGTONE. It returns early and leaves inCall as it was.
        if (modeChanged == 1) {
            audioFocusManager.callback.onModeRingtone();
            return;
        }
        // Modes 2 and 3 are MODE_IN_CALL and MODE_IN_COMMUNICATION. Any other mode clears inCall,
        // and only 0 (MODE_NORMAL) also fires a callback.
        if (modeChanged == 2 || modeChanged == 3) {
            audioFocusManager.inCall = true;
            audioFocusManager.callback.onModeInCall();
        } else {
            audioFocusManager.inCall = false;
            if (modeChanged == 0) {
                audioFocusManager.callback.onModeNormal();
            }
        }
    }
}
