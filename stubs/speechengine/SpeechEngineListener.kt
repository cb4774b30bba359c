// Stand-in (speech SDK, outside code): the listener through which the SDK's engine handler reports
// a recognition to the app.
package speechengine

interface SpeechEngineListener {
    fun onStartSpeech()

    fun onStopSpeech()

    fun onCancel()

    fun onError(error: Int)

    fun onAsrResults(rawText: String, isLast: Boolean)

    fun onLongAsrResult(rawText: String, isLast: Boolean)

    fun onNLPResults(dialogId: String, param1: String, param2: String)
}
