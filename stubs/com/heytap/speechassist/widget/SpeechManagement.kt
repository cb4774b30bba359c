// Stand-in (speech SDK, outside code): the SDK's entry for speech input on a screen; it makes the
// engine handler (see speechengine.SpeechEngineHandlerImpl), joins it to the microphone view and
// starts listening.
package com.heytap.speechassist.widget

import android.app.Activity
import speechengine.SpeechEngineHandler
import speechengine.SpeechEngineHandlerImpl

class SpeechManagement(private val activity: Activity, private val animView: HeytapMicrophoneAnimationView?) {
    var speechEngineHandler: SpeechEngineHandler? = null
        private set

    fun initEngine() {
        val handler = SpeechEngineHandlerImpl(activity)
        animView?.let {
            handler.stateListener = it
            it.setAccepter(handler)
        }
        speechEngineHandler = handler
        handler.startSpeech()
    }

    fun release() {
        (speechEngineHandler as? SpeechEngineHandlerImpl)?.destroy()
        speechEngineHandler = null
    }
}
