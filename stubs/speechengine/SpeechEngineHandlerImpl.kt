// Stand-in (speech SDK, outside code): the SDK's engine handler. The engine itself is the speech
// assistant app's service (action com.heytap.speechassist.action.ENGINE_API), which is not here: the
// handler binds it, starts a long recognition on it and hands its reports to the app's
// SpeechEngineListener. Without the engine it reports ERROR_NO_ENGINE and recognizes nothing.
package speechengine

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import com.heytap.speechassist.engine.api.ISpeechAssistantApi
import com.heytap.speechassist.engine.api.ISpeechRecognizeListener
import recorder.RecordController
import recorder.RecordStateListener

class SpeechEngineHandlerImpl(context: Context) : SpeechEngineHandler, RecordController {
    companion object {
        const val ACTION_ENGINE_API = "com.heytap.speechassist.action.ENGINE_API"
        const val ENGINE_PACKAGE = "com.heytap.speechassist"
        const val ERROR_NO_ENGINE = -2
        const val STATE_IDLE = 1
        const val STATE_RECORDING = 2
        const val STATE_RECOGNIZING = 4
        private const val TAG = "SpeechEngineHandler"
    }

    private val appContext = context.applicationContext
    private val mainHandler = Handler(Looper.getMainLooper())
    private var language = "chinese"
    private var listener: SpeechEngineListener? = null
    private var api: ISpeechAssistantApi? = null
    private var bound = false
    private var recording = false
    var stateListener: RecordStateListener? = null

    private val engineListener = object : ISpeechRecognizeListener.Stub() {
        override fun onStart() = post { setState(STATE_RECORDING); listener?.onStartSpeech() }

        override fun onVolume(volume: Int) = false

        override fun onData(data: ByteArray?) = false

        override fun onAsrResults(text: String?, isFinal: Boolean): Boolean {
            post { listener?.onAsrResults(text.orEmpty(), isFinal) }
            return true
        }

        override fun onLongAsrResult(text: String?, isFinal: Boolean): Boolean {
            post {
                if (isFinal) setState(STATE_RECOGNIZING)
                listener?.onLongAsrResult(text.orEmpty(), isFinal)
            }
            return true
        }

        override fun onNLPResults(skill: String?, intent: String?, result: String?): Boolean {
            post { listener?.onNLPResults(skill.orEmpty(), intent.orEmpty(), result.orEmpty()) }
            return true
        }

        override fun error(errorId: Int, msg: String?): Boolean {
            post { finish(); listener?.onError(errorId) }
            return true
        }

        override fun onCancel() = post { finish(); listener?.onCancel() }

        override fun onFinish() = post { finish(); listener?.onStopSpeech() }
    }

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            api = ISpeechAssistantApi.Stub.asInterface(service)
            if (api == null) {
                noEngine()
            } else if (recording) {
                begin()
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            api = null
            if (recording) {
                finish()
                listener?.onError(ERROR_NO_ENGINE)
            }
        }
    }

    override fun setLanguage(language: String) {
        this.language = language
    }

    override fun setSpeechListener(listener: SpeechEngineListener?) {
        this.listener = listener
    }

    override fun startSpeech() {
        if (recording) return
        recording = true
        if (api != null) {
            begin()
            return
        }
        if (!bound) {
            val intent = Intent(ACTION_ENGINE_API).setPackage(ENGINE_PACKAGE)
            bound = runCatching { appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE) }
                .getOrDefault(false)
            if (!bound) noEngine()
        }
    }

    override fun stopSpeech() {
        if (!recording) return
        runCatching { api?.stopLongAsr() }.onFailure { Log.w(TAG, "stopLongAsr", it) }
        if (api == null) finish()
    }

    override fun toggleRecord() {
        if (recording) stopSpeech() else startSpeech()
    }

    /** The microphone view lets go of its click; the recognition goes on. */
    override fun release() {
        Log.d(TAG, "release, recording=$recording")
    }

    /** Ends any recognition and unbinds the engine. */
    fun destroy() {
        if (recording) {
            runCatching { api?.cancelLongAsr() }
            finish()
        }
        if (bound) {
            runCatching { appContext.unbindService(connection) }
            bound = false
        }
        api = null
    }

    override fun notifyRelease(released: Boolean) {
        Log.d(TAG, "notifyRelease $released")
    }

    private fun begin() {
        val params = Bundle().apply {
            putString("language", language)
            putInt("scene_type", 1)
        }
        runCatching { api?.beginLongAsr(params, engineListener) }.onFailure {
            Log.w(TAG, "beginLongAsr", it)
            finish()
            listener?.onError(ERROR_NO_ENGINE)
        }
    }

    private fun noEngine() {
        Log.w(TAG, "no speech engine")
        finish()
        // posted: without an engine this happens inside startSpeech, before the app set its listener
        mainHandler.post { listener?.onError(ERROR_NO_ENGINE) }
    }

    private fun finish() {
        recording = false
        setState(STATE_IDLE)
    }

    private fun setState(state: Int) {
        stateListener?.onStateChanged(state, 0)
    }

    private fun post(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }
}
