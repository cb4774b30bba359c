package com.nearme.note.speech

/** Receives what the speech input recognizes. */
interface ISpeechResultCallback {
    fun onStarted()

    /** [isFinish] when the text is final; otherwise it is a partial text that later text replaces. */
    fun onRecognizeResult(result: String, isFinish: Boolean)

    /**
     * After this, the recorder fragment lets its microphone start a new session.
     */
    fun onStopped()
}
