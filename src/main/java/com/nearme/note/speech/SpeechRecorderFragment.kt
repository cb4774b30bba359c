package com.nearme.note.speech

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.heytap.speechassist.widget.HeytapMicrophoneAnimationView
import com.nearme.note.speech.Q.SpeechInputPresenter
import com.oplus.note.R
import com.coloros.cloud.logging.AppLogger

/**
 * The voice input panel of a note: the microphone, the text recognized so far and the language
 * choice. What it recognizes goes to the host (the parent fragment or the activity) when that is an
 * [ISpeechResultCallback]; otherwise it is typed into the text field that had the focus, at its cursor.
 */
class SpeechRecorderFragment : Fragment(), ISpeechResultCallback {
    companion object {
        const val TAG = "SpeechRecorderFragment"
        const val LANGUAGE_CHINESE = 0
        const val LANGUAGE_ENGLISH = 1

        /** Opens the voice panel at the end of [root], a view of [host] (once: a second call keeps the open panel). */
        @JvmStatic
        fun show(host: Fragment, root: ViewGroup): SpeechRecorderFragment {
            (host.childFragmentManager.findFragmentByTag(TAG) as? SpeechRecorderFragment)?.let { return it }
            val container = FrameLayout(root.context).apply { id = R.id.speech_panel_container }
            // The container must be in root before commitNow so that the fragment's view can be
            // placed in it.
            root.addView(container, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            val fragment = SpeechRecorderFragment()
            // commitNow, so the tag lookup above finds this fragment on an immediate second call.
            host.childFragmentManager.beginTransaction().add(container.id, fragment, TAG).commitNow()
            return fragment
        }

        /**
         * Needs the activity, so the presenter may only be created once the fragment is attached.
         */
        @JvmStatic
        fun createLazyValue(fragment: SpeechRecorderFragment): SpeechInputPresenter =
            SpeechInputPresenter(fragment.requireActivity())

        /** The microphone before the engine runs: starts listening (then the SDK's view toggles it). */
        @JvmStatic
        fun onRecordClick(fragment: SpeechRecorderFragment, v: View?) {
            // A click while the engine runs stops it; onStopped then clears the flag.
            if (fragment.engineStarted) {
                fragment.presenter.stopSpeechEngine()
            } else {
                // Set first, so the next click stops the engine even before any result arrives.
                fragment.engineStarted = true
                fragment.presenter.initSpeechEngine()
                // The language chosen in the panel is applied again on every start, since the
                // engine is initialised anew.
                fragment.presenter.setSpeechLanguage(fragment.language)
            }
        }
    }

    private val presenter: SpeechInputPresenter by lazy { createLazyValue(this) }
    private var engineStarted = false
    private var recognizedView: TextView? = null
    private var languageView: TextView? = null
    var language = LANGUAGE_CHINESE
        private set

    /** The last text recognized, final or not. */
    var recognizedText: String = ""
        private set

    /**
     * Replaced at each listening start, so each session counts from its own cursor.
     */
    private var resultHelper = SpeechResultHelper()
    private var target: EditText? = null

    /**
     * The parent fragment is preferred over the activity when both take the callback.
     */
    private val host: ISpeechResultCallback?
        get() = (parentFragment as? ISpeechResultCallback) ?: (activity as? ISpeechResultCallback)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_speech_recorder, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val micView = view.findViewById<HeytapMicrophoneAnimationView>(R.id.speech_microphone_view)
        recognizedView = view.findViewById(R.id.speech_recognized_text)
        languageView = view.findViewById(R.id.speech_language)
        presenter.setSpeechAnimLayout(micView)
        presenter.setTxtRecognized(recognizedView)
        presenter.setLanguageContainer(view.findViewById(R.id.speech_language_container))
        presenter.setISpeechResultCallback(this)
        // Only this callback picks the text field, so results are typed only after a listening
        // start.
        presenter.speechStatus = ::onSpeechStatus
        micView.setOnClickListener { onRecordClick(this, it) }
        languageView?.setOnClickListener {
            // Toggles between the two languages; the choice is sent to the presenter now and used
            // again at the next start.
            language = if (language == LANGUAGE_CHINESE) LANGUAGE_ENGLISH else LANGUAGE_CHINESE
            languageView?.setText(if (language == LANGUAGE_CHINESE) R.string.speech_language_chinese else R.string.speech_language_english)
            presenter.setSpeechLanguage(language)
        }
    }

    override fun onStarted() {
        AppLogger.BASIC.d(TAG, "onStarted")
        host?.onStarted()
    }

    /** Each time the engine starts listening: the text will go where the cursor is now. */
    private fun onSpeechStatus(listening: Boolean) {
        // Only a start picks a new target; a stop keeps the last one.
        if (!listening) return
        resultHelper = SpeechResultHelper()
        // Focus inside the parent fragment is tried first, then the activity's. Anything but an
        // EditText leaves no target, and results then show only in the panel.
        target = ((parentFragment?.view?.findFocus() ?: activity?.currentFocus) as? EditText)?.also {
            // selectionStart is -1 when there is no cursor; it is clamped to 0 so the text goes at
            // the start.
            resultHelper.setStart(maxOf(it.selectionStart, 0))
        }
    }

    override fun onRecognizeResult(result: String, isFinish: Boolean) {
        recognizedText = result
        recognizedView?.text = result
        // Read once, because the getter looks up the parent and the activity each time.
        val host = host
        if (host != null) {
            host.onRecognizeResult(result, isFinish)
        } else if (isFinish) {
            typeIntoTarget(result)
        }
    }

    /** Puts the final [result] in the focused field at its cursor (partial texts show in the panel only). */
    private fun typeIntoTarget(result: String) {
        val edit = target ?: return
        val (start, text) = resultHelper.dealWithResult(edit.text, result, false)
        // A null text from the helper leaves the field unchanged.
        text ?: return
        edit.text = text
        // The cursor goes after the result, capped at the new length: start 3 and "hello" in a
        // 7-character text give 7, not 8.
        edit.setSelection(minOf(start + result.length, text.length))
    }

    override fun onStopped() {
        AppLogger.BASIC.d(TAG, "onStopped")
        // Lets the next microphone click start the engine again.
        engineStarted = false
        host?.onStopped()
    }

    override fun onDestroyView() {
        // Only a started engine is torn down; after onStopped nothing is destroyed here.
        if (engineStarted) {
            presenter.destroy()
        }
        // Drops the views so the fragment holds none after its view is gone.
        recognizedView = null
        languageView = null
        super.onDestroyView()
    }
}
