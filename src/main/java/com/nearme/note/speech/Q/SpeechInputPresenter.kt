/*
 * Connects a speech engine to the note editor UI. initSpeechEngine builds a SpeechManagement
 * around the animation view, takes its engine handler, sets Chinese, registers this presenter as
 * the listener and then reports onStarted. After that, engine callbacks toggle the recognized-text
 * view and the language container, invoke speechStatus, and pass recognized text to the
 * ISpeechResultCallback. mRawText carries the latest text between callbacks, so destroy can flush
 * it as a final result before onStopped. Set the views and the callback before initSpeechEngine,
 * because the animation view is read there and the start notice goes to the callback set at that
 * moment.
 */
package com.nearme.note.speech.Q

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.coloros.cloud.agent.note.NoteAgentLogHelper
import com.coloros.cloud.logging.AppLogger
import com.heytap.speechassist.widget.HeytapMicrophoneAnimationView
import com.heytap.speechassist.widget.SpeechManagement
import com.nearme.note.speech.ISpeechResultCallback
import com.nearme.note.speech.SpeechUtils
import speechengine.SpeechEngineHandlerImpl
import speechengine.SpeechEngineListener

class SpeechInputPresenter(private val mActivity: Activity) : SpeechEngineListener {
    companion object {
        const val PERMISSION_REQUEST_CODE = 1
        const val TAG = "NewSpeechInputPresenter"
    }

    private var mSpeechEngineHandler: SpeechEngineHandlerImpl? = null
    private var mSpeechManagement: SpeechManagement? = null
    private var mSpeechAnimLayout: HeytapMicrophoneAnimationView? = null
    private var mTxtRecognized: TextView? = null
    /**
     * Latest recognized text. It is cleared by onStartSpeech and destroy, and after a final result
     * only when mIsSupportDuerOsVoiceListen is true.
     */
    private var mRawText: String = ""
    private var mLanguageContainer: View? = null
    private var mISpeechResultCallback: ISpeechResultCallback? = null
    private val mIsSupportDuerOsVoiceListen = SpeechUtils.isSupportDuerOsVoiceListen(mActivity)
    /**
     * Is true only when mIsSupportDuerOsVoiceListen is false, so the two flags never select
     * behaviour at the same time in onLongAsrResult.
     */
    private var mIsSupportIFlyVoiceListen: Boolean =
        SpeechUtils.isSupportIFlyVoiceListen(mActivity) && !mIsSupportDuerOsVoiceListen

    /**
     * Receives true from onStartSpeech and false from onStopSpeech.
     */
    var speechStatus: ((Boolean) -> Unit)? = null

    fun setSpeechAnimLayout(speechAnimLayout: HeytapMicrophoneAnimationView?) {
        mSpeechAnimLayout = speechAnimLayout
    }

    fun setTxtRecognized(txtRecognized: TextView?) {
        mTxtRecognized = txtRecognized
    }

    fun setLanguageContainer(languageContainer: View?) {
        mLanguageContainer = languageContainer
    }

    fun setISpeechResultCallback(callback: ISpeechResultCallback?) {
        mISpeechResultCallback = callback
    }

    private fun refreshViewVisible(view: View?, visible: Boolean) {
        // Posting puts the change on the view's message queue, so callbacks from any thread can
        // call this. A null view is ignored.
        view?.post(VisibilityRunnable(view, visible))
    }

    private fun setRecognizeResult(text: String, isLast: Boolean) {
        mISpeechResultCallback?.onRecognizeResult(text, isLast)
    }

    fun destroy() {
        mSpeechManagement?.release()
        // Text that was not already cleared after a final result is delivered once more as final,
        // so a session closed mid-speech still keeps its last partial text.
        if (mRawText.isNotEmpty()) {
            mISpeechResultCallback?.onRecognizeResult(mRawText, true)
            mRawText = ""
        }
        mISpeechResultCallback?.onStopped()
    }

    fun initSpeechEngine() {
        // mSpeechManagement is assigned only after the handler and listener are wired, which means
        // release in destroy refers to a set-up instance.
        SpeechManagement(mActivity, mSpeechAnimLayout).apply {
            initEngine()
            mSpeechEngineHandler = speechEngineHandler as SpeechEngineHandlerImpl
            mSpeechEngineHandler?.setLanguage("chinese")
            mSpeechEngineHandler?.setSpeechListener(this@SpeechInputPresenter)
            mSpeechManagement = this
        }
        mISpeechResultCallback?.onStarted()
    }

    override fun onAsrResults(rawText: String, isLast: Boolean) {
        AppLogger.BASIC.i(TAG, "onAsrResults rawText:$rawText")
    }

    override fun onCancel() {
        AppLogger.BASIC.d(TAG, "onCancel")

        refreshViewVisible(mTxtRecognized, false)
        refreshViewVisible(mLanguageContainer, true)
    }

    /**
     * Errors are only logged here. Views and callbacks stay as they are.
     */
    override fun onError(error: Int) {
        NoteAgentLogHelper.log("onCancel errorCode = ", error, AppLogger.BASIC, TAG)
    }

    /**
     * Example with neither flag set: a partial "hel" is forwarded as ("hel", false) and stored. A
     * later final with empty text then forwards the stored ("hel", true). With
     * mIsSupportIFlyVoiceListen, partials are sent as final and never stored.
     */
    override fun onLongAsrResult(rawText: String, isLast: Boolean) {
        if (isLast) {
            if (!TextUtils.isEmpty(rawText)) {
                mRawText = rawText
            } else if (mIsSupportDuerOsVoiceListen) {
                AppLogger.BASIC.w(TAG, "onResults result is empty ")
            }
            setRecognizeResult(mRawText, true)
            // Clearing here stops destroy from sending the same final text again. Without either
            // flag, the text stays and destroy forwards it.
            if (mIsSupportDuerOsVoiceListen) {
                mRawText = ""
            }
        } else {
            if (mIsSupportIFlyVoiceListen) {
                setRecognizeResult(rawText, true)
            } else {
                setRecognizeResult(rawText, false)
                mRawText = rawText
            }
        }
    }

    override fun onNLPResults(dialogId: String, param1: String, param2: String) {
        AppLogger.BASIC.i(TAG, "onNLPResults")
    }

    override fun onStartSpeech() {
        AppLogger.BASIC.d(TAG, "onStartSpeech")

        speechStatus?.invoke(true)
        mRawText = ""
        refreshViewVisible(mTxtRecognized, true)
        refreshViewVisible(mLanguageContainer, false)
    }

    override fun onStopSpeech() {
        AppLogger.BASIC.d(TAG, "onStopSpeech")
        speechStatus?.invoke(false)
        refreshViewVisible(mTxtRecognized, false)
        refreshViewVisible(mLanguageContainer, true)
    }

    /**
     * 0 selects Chinese and 1 selects English. Any other value leaves the language unchanged.
     * Before initSpeechEngine the handler is null and nothing happens.
     */
    fun setSpeechLanguage(language: Int) {
        mSpeechEngineHandler?.apply {
            when(language) {
                0 -> {
                    setLanguage("chinese")
                }
                1 -> {
                    setLanguage("english")
                }
            }
        }
    }

    fun stopSpeechEngine() {
        mSpeechEngineHandler?.stopSpeech()
    }

    private class VisibilityRunnable(private val view: View, private val visible: Boolean) : Runnable {
        override fun run() {
            view.visibility = if (visible) {
                View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the view's layout space, so swapping the two
                // views does not shift the layout.
                View.INVISIBLE
            }
        }
    }
}
