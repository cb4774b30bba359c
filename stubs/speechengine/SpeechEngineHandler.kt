// Stand-in (speech SDK, outside code): the SDK's handle on the speech engine.
package speechengine

interface SpeechEngineHandler {
    fun setLanguage(language: String)

    fun setSpeechListener(listener: SpeechEngineListener?)

    fun startSpeech()

    fun stopSpeech()
}
