/*
 * Connects the note app's speech-service contract to an external speech assistant engine, reached
 * through a bound Android service. initService stores the caller's callback, scope and stream
 * writer, unbinds any earlier connection and binds again. When the binder arrives,
 * BreenoServiceConnection stores the AIDL proxy and calls startListening, which starts long ASR on
 * an IO coroutine with a listener. The listener packs each engine event into a Bundle tagged with
 * a SpeechMessage id for onSpeechCallback to decode into ISpeechServiceCallback calls, while raw
 * audio bytes go straight to the stream writer. The connection state (speechAssistantApi,
 * hasConnect, serviceConnection) is set on connect and cleared by unbindService or
 * recycleSpeechAssistant.
 */
package com.oplus.note.speech.breeno.api

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import androidx.lifecycle.LifecycleCoroutineScope
import logger.AppLogger
import com.heytap.speechassist.engine.api.ISpeechAssistantApi
import com.heytap.speechassist.engine.api.ISpeechRecognizeListener
import com.nearme.note.activity.edit.CachePoolLogger
import com.nearme.note.activity.edit.ErrorLogger
import com.nearme.note.activity.richedit.ErrorReporter
import com.nearme.note.util.AudioStreamWriter
import com.nearme.note.util.PreferencesUtils
import com.oplus.note.asr.ISpeechService
import com.oplus.note.asr.ISpeechServiceCallback
import com.oplus.note.speech.breeno.api.message.SpeechMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.Locale
import kotlin.random.Random

class BreenoSpeechServiceImpl : ISpeechService {

    /**
     * Remote engine proxy, assigned in onServiceConnected and set to null by unbindService or
     * recycleSpeechAssistant; hasConnect() and isRecorderRunning only trust it while its binder is
     * alive.
     */
    var speechAssistantApi: ISpeechAssistantApi? = null
    /**
     * True only from the end of onServiceConnected until a successful unbind or a recycle, and
     * read together with binder liveness.
     */
    private var hasConnect: Boolean = false
    var speechServiceCallback: ISpeechServiceCallback? = null
    var lifecycleScope: LifecycleCoroutineScope? = null
    /**
     * Receives the Bundles built by the listener; startListening sets it and release clears it,
     * after which late engine events are dropped.
     */
    var callback: ((Bundle) -> Unit)? = null

    /**
     * Coroutine that issues beginLongAsr; cancel and stop cancel it, and it stays null when
     * startListening gets a null scope.
     */
    private var listenJob: Job? = null
    private var mStreamWriter: AudioStreamWriter? = null
    /**
     * Built lazily and reused across initService calls, so a rebind uses the same object;
     * recycleSpeechAssistant clears it so the next initService builds a fresh one.
     */
    private var serviceConnection: ServiceConnection? = null

    private var speechRecognizeListener: ISpeechRecognizeListener? = null

    companion object {
        private const val CONTENT = "content"
        private const val MESSAGE = "msg"
        private const val FINAL = "is_final"
        val SPEECH_MAX_TIME = (1000 * 15).toInt()

        const val LANGUAGE = "language"
        const val SCENE_TYPE = "scene_type"
        private const val TAG = "BreenoSpeechServiceImpl"
        private const val SPEECH_ASSISTANT_PACKAGE_NAME = "com.heytap.speechassist"

        private const val ACTION_API_ENGINE = "com.heytap.speechassist.action.ENGINE_API"
        private const val ERROR = "error"
        private const val ISNETWORKERROR = "isNetworkError"
    }

    override fun isEnable(context: Context): Boolean {
        return true
    }

    override fun getType(): Int {
        return 1
    }

    /**
     * lang, settingPrompt and audioPath are not read here; the language comes from getLanguage
     * when listening starts.
     */
    override fun initService(
        context: Context,
        lifecycleScope: LifecycleCoroutineScope?,
        callback: ISpeechServiceCallback?,
        lang: String?,
        settingPrompt: String?,
        audioPath: String?,
        streamWriter: AudioStreamWriter?,
    ) {
        speechServiceCallback = callback
        this.lifecycleScope = lifecycleScope
        mStreamWriter = streamWriter

        val appContext = context.applicationContext
        // The connection captures the application context, which it later uses to unbind itself,
        // while the bind below uses the context passed in.
        val mServiceConnection = constructServiceConnection(appContext)
        if (mServiceConnection != null) {
            // Unbinding first resets hasConnect and speechAssistantApi and stops the engine
            // service, so the reused connection starts from a clean state.
            unbindService(context)
            bindService(context, mServiceConnection)
        } else {
            AppLogger.printer.error(
                TAG,
                "mServiceConnection is null."
            )
        }
    }

    /**
     * onStartService fires after the bind request whatever its outcome, even when context is null
     * and nothing is bound; success is reported separately by onServiceConnected.
     */
    fun bindService(context: Context?, sc: ServiceConnection) {
        if (context != null) {
            val intent = Intent(ACTION_API_ENGINE)
            // The explicit package turns this into an explicit intent, which Android requires for
            // bindService.
            intent.setPackage(SPEECH_ASSISTANT_PACKAGE_NAME)
            context.bindService(intent, sc, Context.BIND_AUTO_CREATE)
        }
        speechServiceCallback?.onStartService()
        AppLogger.printer.debug(
            TAG,
            "bindService $sc"
        )
    }

    /**
     * Stub called by the engine over binder; it holds the service only weakly, so a stub still
     * referenced by the engine does not keep the service alive.
     */
    class ISpeechRecognizeListenerImpl(breenoSpeechServiceImpl: BreenoSpeechServiceImpl) :
        ISpeechRecognizeListener.Stub() {
        private val weakReference = WeakReference(breenoSpeechServiceImpl)

        /**
         * Empty text is swallowed, but null text is forwarded with a null content; true is
         * returned in every case.
         */
        override fun onLongAsrResult(text: String?, isFinal: Boolean): Boolean {
            AppLogger.lazyLogger.debug(TAG) {
                "onLongAsrResult:text = $text ,isFinal=$isFinal"
            }
            if (text != null && text.isEmpty()) {
                return true
            }
            weakReference.get()?.let {
                it.callback?.let { callback ->
                    val bundle = Bundle()
                    bundle.putInt(MESSAGE, SpeechMessage.ACTION_LONG_ASR_RESULT.id)
                    bundle.putBoolean(FINAL, isFinal)
                    bundle.putString(CONTENT, text)
                    callback.invoke(bundle)
                }
            }
            return true
        }

        override fun onAsrResults(text: String?, isFinal: Boolean): Boolean {
            return false
        }

        override fun onNLPResults(p0: String?, p1: String?, p2: String?): Boolean {
            return false
        }

        override fun onCancel() {
            AppLogger.logger.debug(TAG, "onCancel")
            weakReference.get()?.let {
                it.callback?.let { callback ->
                    val bundle = Bundle()
                    bundle.putInt(MESSAGE, SpeechMessage.ACTION_CANCEL.id)
                    callback.invoke(bundle)
                }
            }
        }

        override fun onStart() {
            AppLogger.logger.debug(TAG, "onStart")
            weakReference.get()?.let {
                it.callback?.let { callback ->
                    val bundle = Bundle()
                    bundle.putInt(MESSAGE, SpeechMessage.ACTION_START.id)
                    callback.invoke(bundle)
                }
            }
        }

        /**
         * Example: volume 3 with jitter 7 gives 37, so each reported value lies between volume*10
         * and volume*10+9.
         */
        override fun onVolume(volume: Int): Boolean {
            // Scale the reported volume by 10 and add a little random jitter for the amplitude display
            val index = Random.nextInt(10)
            val callbackVolume = (volume * 10) + index
            weakReference.get()?.let { it.speechServiceCallback?.onResultAmplitudes(callbackVolume) }
            return false
        }

        override fun onFinish() {
            AppLogger.logger.debug(TAG, "onFinish")
            weakReference.get()?.let {
                it.callback?.let { callback ->
                    val bundle = Bundle()
                    bundle.putInt(MESSAGE, SpeechMessage.ACTION_FINISH.id)
                    callback.invoke(bundle)
                }
            }
        }

        /**
         * Audio bytes bypass the Bundle callback and go straight to the writer; null chunks and a
         * missing writer are ignored.
         */
        override fun onData(p0: ByteArray?): Boolean {
            if (p0 != null) {
                weakReference.get()?.let {
                    it.mStreamWriter?.write(p0)
                }
            }
            return false
        }

        /**
         * The engine message travels under ERROR, and onSpeechCallback reads the network flag as
         * false when it was not set.
         */
        override fun error(errorId: Int, msg: String?): Boolean {
            AppLogger.logger.debug(TAG, "error:code = $errorId ,msg = $msg")
            weakReference.get()?.let {
                it.callback?.let { callback ->
                    val bundle = Bundle()
                    bundle.putInt(MESSAGE, SpeechMessage.ACTION_ERROR.id)
                    bundle.putString(ERROR, msg)
                    // An error code of -1 is reported as a network error
                    if (errorId == -1) {
                        bundle.putBoolean(ISNETWORKERROR, true)
                    }
                    callback.invoke(bundle)
                }
            }
            return true
        }
    }

    /**
     * A stored speech-language preference wins; otherwise the default locale picks the value, so
     * "en" gives "english" and any other code, such as "fr", gives "chinese".
     */
    override suspend fun getLanguage(context: Context): String {
        val language =
            if (Locale.getDefault().language == "en") "english" else "chinese"
        return PreferencesUtils.getLanguageForSpeech(context) ?: language
    }

    /**
     * Each call replaces the listener and the callback, and with a null scope nothing is launched,
     * so listening never begins.
     */
    fun startListening(
        context: Context,
        speechAssistantApi: ISpeechAssistantApi?,
        callback: ((Bundle) -> Unit)?,
        lifecycleScope: LifecycleCoroutineScope?
    ) {
        this.callback = callback
        speechRecognizeListener = ISpeechRecognizeListenerImpl(this)

        // getLanguage suspends to read preferences, so it runs on IO together with the remote
        // call, off the main thread.
        listenJob = lifecycleScope?.launch(Dispatchers.IO) {
            val language = getLanguage(context)
            speechAssistantApi?.let {
                try {
                    val bundle = Bundle()
                    bundle.putInt(SCENE_TYPE, 1)
                    bundle.putString(LANGUAGE, language)
                    speechAssistantApi.beginLongAsr(
                        bundle,
                        speechRecognizeListener
                    )
                } catch (ex: Throwable) {
                    ErrorReporter.report("startListening error:", ex, AppLogger.logger, TAG)
                }
            }
        }
    }

    /**
     * Decodes the listener's Bundles; an id matching none of the branches, including the -1
     * default for a missing id, is ignored, and ACTION_CANCEL maps to onStopService.
     */
    private fun onSpeechCallback(messageBundle: Bundle) {
        val msg = messageBundle.getInt(MESSAGE, -1)
        if (msg == SpeechMessage.ACTION_START.id) {
            speechServiceCallback?.onStartListen()
        } else if (msg == SpeechMessage.ACTION_FINISH.id) {
            speechServiceCallback?.onFinish()
        } else if (msg == SpeechMessage.ACTION_CANCEL.id) {
            speechServiceCallback?.onStopService()
        } else if (msg == SpeechMessage.ACTION_ERROR.id) {
            val error = messageBundle.getString(ERROR)
            val isNetWorkError = messageBundle.getBoolean(ISNETWORKERROR, false)
            speechServiceCallback?.onError(error, isNetWorkError)
        } else if (msg == SpeechMessage.ACTION_LONG_ASR_RESULT.id) {
            val result = messageBundle.getString(CONTENT)
            // A missing flag reads as false, so the result is treated as partial.
            val isFinal = messageBundle.getBoolean(FINAL)
            speechServiceCallback?.onResult(result, isFinal)
        }
    }

    /**
     * Holds the same context both strongly in mContext and weakly in weakContent, and the service
     * weakly.
     */
    class BreenoServiceConnection(
        breenoSpeechServiceImpl: BreenoSpeechServiceImpl,
        context: Context
    ) : ServiceConnection {
        private val mContext: Context = context
        private val weakReference = WeakReference(breenoSpeechServiceImpl)
        private val weakContent: WeakReference<Context> = WeakReference(context)

        /**
         * startListening runs before onStartServiceSuccess and before hasConnect is set, so
         * hasConnect() stays false while the listen coroutine is being launched.
         */
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            AppLogger.logger.debug(TAG, "onServiceConnected:$name")
            weakReference.get()?.let {
                // Replaces any previous proxy with the newly delivered binder.
                it.speechAssistantApi = ISpeechAssistantApi.Stub.asInterface(service)
                val appContext = weakContent.get()
                if (appContext != null) {
                    AppLogger.logger.debug(TAG, "startListening")
                    it.startListening(
                        appContext,
                        it.speechAssistantApi,
                        { bundle -> it.onSpeechCallback(bundle) },
                        it.lifecycleScope
                    )
                } else {
                    it.startListening(
                        mContext,
                        it.speechAssistantApi,
                        { bundle -> it.onSpeechCallback(bundle) },
                        it.lifecycleScope
                    )
                }
                it.speechServiceCallback?.onStartServiceSuccess()
                it.hasConnect = true
            } ?: AppLogger.logger.debug(TAG, "weakReference is null")
        }

        /**
         * Shared teardown for disconnect, dead binding and null binding: unbinds itself, clears
         * the service's proxy and connection, and reports an error to the caller.
         */
        private fun recycleSpeechAssistant() {
            AppLogger.logger.debug(TAG, "recycleSpeechAssistant")
            // runCatching absorbs the IllegalArgumentException Android throws when the connection
            // is already unbound.
            runCatching { (weakContent.get() ?: mContext).unbindService(this) }
            weakReference.get()?.let {
                it.speechAssistantApi = null
                // Clearing this makes the next initService build a fresh connection instead of
                // reusing this one.
                it.serviceConnection = null
                it.speechServiceCallback?.onError("disconnected")
                it.hasConnect = false
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            AppLogger.logger.debug(TAG, "onServiceDisconnected:$name")
            recycleSpeechAssistant()
        }

        override fun onBindingDied(name: ComponentName?) {
            AppLogger.logger.debug(TAG, "onBindingDied:$name")
            recycleSpeechAssistant()
        }

        /**
         * Called when the engine returned no binder from onBind, so there is nothing to talk to.
         */
        override fun onNullBinding(name: ComponentName?) {
            AppLogger.logger.debug(TAG, "onNullBinding:$name")
            recycleSpeechAssistant()
        }
    }

    /**
     * The context is used only on first construction; later calls return the existing connection
     * and ignore the new context.
     */
    private fun constructServiceConnection(context: Context): ServiceConnection? {
        if (serviceConnection == null) {
            serviceConnection = BreenoServiceConnection(this, context)
        }
        return serviceConnection
    }

    /**
     * Requires both the flag and a live binder: the flag can still be true after the engine
     * process dies and before onServiceDisconnected arrives.
     */
    override fun hasConnect(): Boolean {
        return try {
            AppLogger.logger.debug(TAG, "speechAssistantApi:$speechAssistantApi,hasConnect:$hasConnect")
            speechAssistantApi?.asBinder()?.isBinderAlive == true && hasConnect
        } catch (ex: Throwable) {
            ErrorLogger.log("hasConnect error: ", ex.message, AppLogger.logger, TAG)
            return false
        }
    }

    /**
     * Unbinds the stored connection when there is one, then always asks the engine service to
     * stop; failures in either step are logged and not thrown.
     */
    private fun unbindService(context: Context) {
        // Unbinding is attempted whenever a connection exists, even before it has connected or
        // after its binder has died.
        if (serviceConnection != null) {
            try {
                serviceConnection?.let {
                    context.unbindService(it)
                    AppLogger.printer.debug(
                        TAG,
                        "unbindService context:$context $it"
                    )
                } ?: AppLogger.logger.error(
                    TAG,
                    "unbindService ：mServiceConnection is null"
                )
                // Reached only if unbindService did not throw, so a failed unbind leaves
                // hasConnect and the proxy untouched.
                hasConnect = false
                speechAssistantApi = null
                AppLogger.printer.debug(
                    TAG,
                    "unbindService success"
                )
            } catch (ex: Throwable) {
                AppLogger.printer.error(
                    TAG,
                    "unbindService failed"
                )
            }
        }

        try {
            val regionIntent = Intent(ACTION_API_ENGINE)
            regionIntent.setPackage(SPEECH_ASSISTANT_PACKAGE_NAME)
            context.stopService(regionIntent)
        } catch (ex: Throwable) {
            CachePoolLogger.log("stopService ACTION_API_ENGINE error ", ex.message, AppLogger.logger, TAG)
        }
    }

    /**
     * Queries the engine's recording state only while connected with a live binder; a remote
     * failure or a null answer gives false.
     */
    override fun isRecorderRunning(context: Context): Boolean {
        return try {
            AppLogger.logger.debug(TAG, "speechAssistantApi:$speechAssistantApi,hasConnect:$hasConnect")
            if (speechAssistantApi?.asBinder()?.isBinderAlive == true && hasConnect) {
                speechAssistantApi?.isRecording ?: false
            } else {
                false
            }
        } catch (ex: Throwable) {
            ErrorLogger.log("isRecorderRunning error: ", ex.message, AppLogger.logger, TAG)
            return false
        }
    }

    /**
     * cancel is queued on the main dispatcher and runs after the synchronous teardown below, or
     * never if the scope is null.
     */
    override fun release(context: Context, lifecycleScope: LifecycleCoroutineScope?) {
        AppLogger.logger.debug(TAG, "release")
        lifecycleScope?.launch(Dispatchers.Main) {
            cancel(context)
        }
        unbindService(context)
        speechRecognizeListener = null
        speechServiceCallback = null
        // Closed here as well as inside cancel, so the writer is closed even when the scope is
        // null.
        mStreamWriter?.close()
        callback = null
    }

    /**
     * Same as stop except that it calls cancelLongAsr; a throw from the remote call skips the job
     * cancel and writer close that follow in the same try.
     */
    override fun cancel(context: Context) {
        AppLogger.printer.debug(
            TAG,
            "cancel"
        )
        try {
            speechAssistantApi?.cancelLongAsr()
            listenJob?.cancel()
            mStreamWriter?.close()
            AppLogger.printer.debug(
                TAG,
                "cancelLongAsr success "
            )
        } catch (ex: Throwable) {
            AppLogger.printer.error(
                TAG,
                "cancelLongAsr failed:${ex.message} "
            )
        }
    }

    /**
     * Asks the engine to end long ASR through stopLongAsr rather than cancel it, then cancels the
     * listen job and closes the writer.
     */
    override fun stop(context: Context) {
        AppLogger.printer.debug(
            TAG,
            "stop"
        )
        try {
            speechAssistantApi?.stopLongAsr()
            listenJob?.cancel()
            mStreamWriter?.close()
            AppLogger.printer.debug(
                TAG,
                "stopLongAsr success "
            )
        } catch (ex: Throwable) {
            AppLogger.printer.error(
                TAG,
                "stopLongAsr failed:${ex.message} "
            )
        }
    }
}
