/*
 * Connects a speech engine's callbacks to an ISpeechResultCallback and to a few views. Callers
 * first supply the callback and views through the setters, then call initSpeechEngine. That method
 * builds a SpeechManagement around the animation view, takes its handler, sets Chinese and
 * registers this presenter as the listener. Recognized text is passed on with a finished flag.
 * Start, stop and cancel events swap the visibility of the recognized-text view and the language
 * spinner. mRawText keeps the latest text, and destroy hands it over as final before reporting the
 * stop.
 */
package com.nearme.note.speech.P

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.coloros.cloud.logging.AppLogger
import com.coloros.speechassist.engine.info.RecognizeResult
import com.coloros.speechassist.engine.info.ResultInfo
import com.coloros.speechassist.widget.MicrophoneAnimationView
import com.coloros.speechassist.widget.SpeechManagement
import com.garberex.appcompat.widget.COUISpinner
import com.nearme.note.speech.ISpeechResultCallback
import com.nearme.note.speech.SpeechUtils
import speechengine.SpeechEngineHandler
import speechengine.SpeechEngineListener

class SpeechInputPresenter(private val mActivity: Activity) : SpeechEngineListener {
    private var mSpeechEngineHandler: SpeechEngineHandler? = null
    private val mIsSupportDuerOsVoiceListen: Boolean
    private var mIsSupportIFlyVoiceListen: Boolean = false
    private var mISpeechResultCallback: ISpeechResultCallback? = null
    private var mLanguageSpinner: COUISpinner? = null
    /**
     * Latest recognized text; cleared on every onStartSpeech, and sent as a final result by
     * destroy when it is not empty.
     */
    private var mRawText = ""
    private var mSpeechAnimLayout: MicrophoneAnimationView? = null
    private var mSpeechManagement: SpeechManagement? = null
    private var mTxtRecognized: TextView? = null
    var speechStatus: ((flag: Boolean) -> Unit)? = null

    init {
        mIsSupportDuerOsVoiceListen = SpeechUtils.isSupportDuerOsVoiceListen(mActivity)
        // IFly support is masked by DuerOs support, so at most one of the two flags is true.
        mIsSupportIFlyVoiceListen =
            SpeechUtils.isSupportIFlyVoiceListen(mActivity) && !mIsSupportDuerOsVoiceListen
    }

    private fun refreshResultRealTime(
        recognizeResult: RecognizeResult,
        result: String
    ) {
        val extras = recognizeResult.extras
        if (!extras.isNullOrEmpty()) {
            // Only the first extra is read, and the cast assumes it is a ResultInfo; a missing key
            // counts as false, so the text is sent as unfinished.
            val isWordByWord = (extras[0] as ResultInfo).getBoolean(
                "is_word_by_word", false
            )
            AppLogger.BASIC.d("SpeechInputPresenter", "refreshResultRealTime isWordByWord = $isWordByWord")
            setRecognizeResult(result, isWordByWord)
        }
    }

    private fun refreshViewVisible(view: View?, visibility: Boolean) {
        // Posting queues the change on the view's message queue instead of touching it inside the
        // engine callback; a null view is skipped.
        view?.post(VisibilityRunnable(view, visibility))
    }

    /**
     * This overload always marks the text as finished.
     */
    private fun setRecognizeResult(result: String) {
        setRecognizeResult(result, true)
    }

    fun destroy() {
        mSpeechManagement?.release()
        if (mRawText.isNotEmpty()) {
            mISpeechResultCallback?.onRecognizeResult(mRawText, true)
            mRawText = ""
        }
        mISpeechResultCallback?.onStopped()
    }

    fun initSpeechEngine() {
        // The animation view is read here, so setSpeechAnimLayout must be called before this
        // method.
        val management = SpeechManagement(
            mActivity,
            mSpeechAnimLayout
        )
        management.init()
        // The cast throws ClassCastException if the handler is any other type.
        val handler = management.handler as SpeechEngineHandler
        mSpeechEngineHandler = handler
        handler.setLanguage("chinese")
        mSpeechEngineHandler?.addListener(this)
        mSpeechManagement = management
        mISpeechResultCallback?.onStarted()
    }

    override fun onCancel() {
        AppLogger.BASIC.d("SpeechInputPresenter", "speech input cancel")
        refreshViewVisible(mTxtRecognized, false)
        refreshViewVisible(mLanguageSpinner, true)
    }

    override fun onError(errorCode: Int) {
        AppLogger.BASIC.d("SpeechInputPresenter", "Speech input error errorCode = $errorCode")
    }

    override fun onPartialResult(result: RecognizeResult?, confidence: Int) {
        // Without a callback, partial results are dropped and mRawText is not updated.
        if (result == null || mISpeechResultCallback == null) {
            return
        }
        val rawText = result.rawText
        // On the iFly path each partial is sent as finished and is not cached; on other engines
        // the flag comes from the extras and the text is kept in mRawText.
        if (mIsSupportIFlyVoiceListen) {
            setRecognizeResult(rawText)
        } else {
            refreshResultRealTime(result, rawText)
            mRawText = rawText
        }
    }

    override fun onResults(result: RecognizeResult?, confidence: Int) {
        AppLogger.BASIC.d("SpeechInputPresenter", "onResults ")
        if (result != null) {
            val rawText = result.rawText
            // An empty final result keeps the earlier text: a partial of "hello" followed by an
            // empty final still sends "hello".
            if (!TextUtils.isEmpty(rawText)) {
                mRawText = rawText
            } else if (mIsSupportDuerOsVoiceListen) {
                AppLogger.BASIC.w("SpeechInputPresenter", "onResults result is empty ")
            }
        }
        setRecognizeResult(mRawText)
        // Only the DuerOs path clears the text after delivery; otherwise destroy sends the same
        // text again as final.
        if (mIsSupportDuerOsVoiceListen) {
            mRawText = ""
        }
    }

    override fun onStartSpeech() {
        AppLogger.BASIC.d("SpeechInputPresenter", "onStartSpeech")
        speechStatus?.invoke(true)
        mRawText = ""
        refreshViewVisible(mTxtRecognized, true)
        refreshViewVisible(mLanguageSpinner, false)
    }

    override fun onStopSpeech() {
        refreshViewVisible(mTxtRecognized, false)
        refreshViewVisible(mLanguageSpinner, true)
        speechStatus?.invoke(false)
    }

    private fun setRecognizeResult(result: String, isFinish: Boolean) {
        mISpeechResultCallback?.onRecognizeResult(result, isFinish)
    }

    fun setISpeechResultCallback(callback: ISpeechResultCallback?) {
        mISpeechResultCallback = callback
    }

    fun setLanguageSpinner(spinner: COUISpinner?) {
        mLanguageSpinner = spinner
    }

    fun setSpeechAnimLayout(animView: MicrophoneAnimationView?) {
        mSpeechAnimLayout = animView
    }

    fun setSpeechLanguage(language: Int) {
        val handler = mSpeechEngineHandler ?: return
        // 0 selects Chinese and 1 selects English; any other value is ignored, and nothing happens
        // before initSpeechEngine.
        when (language) {
            0 -> handler.setLanguage("chinese")
            1 -> handler.setLanguage("english")
            else -> {
            }
        }
    }

    fun setTxtRecognized(recognized: TextView?) {
        mTxtRecognized = recognized
    }

    fun stopSpeechEngine() {
        mSpeechEngineHandler?.stop()
    }

    companion object {
        const val TAG = "SpeechInputPresenter"
    }

}
