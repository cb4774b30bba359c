/*
 * Connects to a speech service and streams microphone audio to it. speechStartTask opens the
 * socket and registers this client as its callback. onServiceConnected then starts the recorder,
 * whose onAudioData sends each chunk to the socket, the volume to asrCallback and the bytes to
 * audioWriter. Recognition results and finish events are forwarded to asrCallback. onServiceError
 * reports a message on the main thread and tears down the recorder, socket, job and writer.
 */
package com.oplus.note.speech.azure.api

import android.content.Context
import com.nearme.note.util.AudioStreamWriter
import com.nearme.note.util.NetworkUtils
import com.nearme.note.util.PreferencesUtils
import com.oplus.note.asr.AsrCallback
import com.oplus.note.baseres.R
import com.oplus.note.logger.LoggerTags
import com.oplus.note.speech.azure.api.manager.SpeechManager
import com.oplus.note.speech.azure.api.manager.SpeechServiceCallback
import com.oplus.note.speech.azure.api.manager.record.AudioRecordController
import com.oplus.note.speech.azure.api.manager.record.BaseRecordAudio
import com.oplus.note.speech.azure.api.manager.socket.SpeechServiceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Locale

class AzureSpeechServiceClient(
    private val context: Context,
    var asrCallback: AsrCallback?,
    val audioWriter: AudioStreamWriter?
) : SpeechServiceCallback, BaseRecordAudio.RecorderListener {

    /**
     * Recreated on every connection and cleared on service error. The null-safe calls make audio
     * handling a no-op when it is absent.
     */
    var recorder: AudioRecordController? = null
    var socketClient: SpeechManager? = null

    /**
     * Only cancelled in the code shown here, during error teardown.
     */
    var speechJob: Job? = null

    /**
     * Set on connection, and not reset by error teardown.
     */
    var connected: Boolean = false

    //录音标记
    var recordingAudio = false

    lateinit var audioPath : String

    override fun onRecognizeResult(text: String?, isFinalResult: Boolean) {
        LoggerTags.speechRecognized.d(TAG, "onServiceRecognizeResult  $text, mIsRecordAudio=$recordingAudio,isFinalResult=$isFinalResult")
        asrCallback?.onResult(text, isFinalResult)
    }

    /**
     * Resolves the message asynchronously on Main, while the teardown below runs at once on the
     * calling thread, so onError arrives after the recorder and socket have stopped.
     */
    override fun onServiceError(error: String?) {
        LoggerTags.speechRecognized.e(TAG, "onServiceError $error")
        GlobalScope.launch(Dispatchers.Main) {
            // Codes "1000" and "1001" mean closed by no response, and "1005" means timeout. Any
            // other code is treated as a timeout when the network is up, and as no network
            // otherwise.
            val stateMessage = when (error) {
                "1000", "1001" -> {
                    context.resources.getString(R.string.speech_asr_state_close_by_no_response)
                }
                "1005" -> {
                    context.resources.getString(R.string.speech_error_time_out)
                }
                else -> {
                    if (NetworkUtils.isNetworkConnected(context)) {
                        context.resources.getString(R.string.speech_error_time_out)
                    } else {
                        context.resources.getString(R.string.speech_error_network_not_available)
                    }
                }
            }
            // 回调结果：
            asrCallback?.onError(stateMessage, false)
        }

        recorder?.stopRecord()
        socketClient?.stop()
        speechJob?.cancel()
        recordingAudio = false
        // Detaching the listener stops stray onAudioData calls from writing to the closed socket
        // or writer.
        recorder?.recorderListener = null
        recorder = null
        audioWriter?.close()
    }

    /**
     * Expects audioPath to be assigned before the service connects, because innerStartAudio reads
     * it.
     */
    fun speechStartTask() {
        socketClient = SpeechServiceManager()
        socketClient?.addCallback(this)
        // The default comes from the system locale and applies only when no speech language is
        // stored. Any stored value other than "chinese" maps to "en-US".
        val language = if (Locale.getDefault().language == "en") "english" else "chinese"
        val languageStr =
            when (PreferencesUtils.getLanguageForSpeech(context) ?: language) {
                "chinese" -> "zh-CN"
                else -> {
                    "en-US"
                }
            }
        // If the socket client is null, connectRet is null and no failure is reported. Only an
        // explicit false triggers onConnectFail.
        val connectRet = socketClient?.start(context = context, language = languageStr)
        if (connectRet == false) {
            asrCallback?.onConnectFail()
        }
    }

    override fun onServiceConnected() {
        LoggerTags.speechRecognized.d(TAG, "onServiceConnected: connect azure service success.")
        connected = true
        asrCallback?.onConnected()
        innerStartAudio()
    }

    private fun innerStartAudio() {
        LoggerTags.speechRecognized.d(TAG, "innerStartAudio")
        // Stops any earlier recorder before replacing it, so two recorders never run at once.
        recorder?.stopRecord()
        recorder = AudioRecordController(
            AudioRecordController.Config().apply {
                this.context = this@AzureSpeechServiceClient.context
            })
        recorder?.recorderListener = this@AzureSpeechServiceClient
        // audioPath is lateinit; recording throws if it was never assigned before the connection.
        recorder?.startRecord(audioPath)
        asrCallback?.onRecordStart()
        LoggerTags.speechRecognized.d(TAG, "innerStartAudio ==> start record")
    }

    /**
     * The same chunk goes to the socket for recognition and to the writer for saving. A null chunk
     * is passed through unchanged.
     */
    override fun onAudioData(index: Int, bytes: ByteArray?, volume: Int) {
        socketClient?.writeStream(bytes)
        asrCallback?.onVolume(volume)
        audioWriter?.write(bytes)
    }

    override fun onFinish() {
        LoggerTags.speechRecognized.d(TAG, "onFinish")
        asrCallback?.onFinish()
    }

    private companion object{
        private const val TAG = "AzureSpeechService-Api"
    }

}
