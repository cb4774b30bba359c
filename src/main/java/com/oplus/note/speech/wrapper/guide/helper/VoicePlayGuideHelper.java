/*
 * Lifecycle observer, also typed as a speech guide callback, whose only hook runs when the
 * observed lifecycle is destroyed.
 */
package com.oplus.note.speech.wrapper.guide.helper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.oplus.note.speech.wrapper.guide.SpeechGuideCallback;

public class VoicePlayGuideHelper implements LifecycleObserver, SpeechGuideCallback {
    /**
     * Runs on ON_DESTROY only after being added to a Lifecycle; the empty body releases nothing.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
    }
}
