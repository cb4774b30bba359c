/*
 * Drives voice input end to end under Robolectric. installEngine registers a fake engine binder
 * for the speech assistant's bind intent, so any bindService for that intent receives it. The
 * tests then press the microphone view and check where the recognized text lands. The engine
 * replays its words synchronously inside beginLongAsr, each as a result with only the last one
 * final, then finishes; from the second session on it sends only the extra phrase. The engine must
 * be installed before anything binds, and the main looper must be idled so the bind callback and
 * posted UI work run.
 */
package com.nearme.note.speech

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.coloros.richtext.editor.view.RichEditText
import com.coloros.richtext.editor.view.RichToolBar
import com.nearme.note.activity.richedit.NoteViewRichEditActivity
import androidx.fragment.app.FragmentActivity
import com.heytap.speechassist.engine.api.ISpeechAssistantApi
import com.heytap.speechassist.engine.api.ISpeechRecognizeListener
import com.oplus.note.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Voice input into a note: the voice panel, its presenter and the speech assistant's engine. */
@RunWith(RobolectricTestRunner::class)
class SpeechInputTest {
    /**
     * Minimal host for the voice panel. It implements the result callback and records every
     * recognize result in arrival order, so a test can compare the whole sequence, repeats
     * included.
     */
    class HostActivity : FragmentActivity(), ISpeechResultCallback {
        val results = mutableListOf<Pair<String, Boolean>>()
        override fun onStarted() {}
        override fun onRecognizeResult(result: String, isFinish: Boolean) {
            results += result to isFinish
        }
        override fun onStopped() {}
    }

    /** The speech assistant app's engine service, which hears [words] (and then [more], when listening again). */
    private fun installEngine(vararg words: String, more: String? = null) {
        // Counts beginLongAsr calls across sessions. The post-increment means the first session
        // sees 0 and replays words, while every later session sees at least 1.
        var sessions = 0
        val engine = object : ISpeechAssistantApi.Stub() {
            override fun beginLongAsr(params: Bundle, listener: ISpeechRecognizeListener) {
                listener.onStart()
                // Example: with words "buy", "buy milk" and more " and eggs", session one sends
                // (buy,false) then (buy milk,true). Session two sends only (" and eggs",true).
                // With more null, every session replays words.
                if (sessions++ > 0 && more != null) {
                    listener.onLongAsrResult(more, true)
                    listener.onFinish()
                    return
                }
                // Only the last entry is flagged final, so an empty words list sends no result at
                // all, just start and finish.
                words.forEachIndexed { i, text -> listener.onLongAsrResult(text, i == words.lastIndex) }
                listener.onFinish()
            }
            override fun stopLongAsr() {}
            override fun cancelLongAsr() {}
            override fun isRecording() = false
        }
        // Robolectric hands the engine to any bindService whose intent equals this action and
        // package; the component name is what the connection is told it bound to.
        val intent = Intent("com.heytap.speechassist.action.ENGINE_API").setPackage("com.heytap.speechassist")
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName("com.heytap.speechassist", "EngineService"), engine
        )
    }

    private fun openPanel(): Pair<HostActivity, SpeechRecorderFragment> {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val fragment = SpeechRecorderFragment()
        // commitNow attaches the fragment synchronously, so its views can be found through the
        // activity straight away.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity to fragment
    }

    @Test
    fun spokenTextIsTypedIntoTheNoteAtTheCursor() {
        installEngine("buy", "buy milk", more = " and eggs")
        val app = RuntimeEnvironment.getApplication()
        val editor = Robolectric.buildActivity(NoteViewRichEditActivity::class.java,
            NoteViewRichEditActivity.createIntent(app, null, null, null)).setup().get()
        ShadowLooper.idleMainLooper()
        val list = editor.findViewById<RecyclerView>(R.id.recyclerview)
        // Robolectric does no real layout pass, so the list is measured and laid out by hand;
        // without it findViewHolderForAdapterPosition(0) returns null.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        val text = list.findViewHolderForAdapterPosition(0)!!.itemView as RichEditText
        text.setText("Shopping: ")
        text.requestFocus()
        // The cursor sits at the end, so recognized text is expected right after "Shopping: ".
        text.setSelection(text.length())

        // the toolbar's voice button, once the keyboard is down
        editor.findViewById<RichToolBar>(R.id.rich_toolbar).mOnOptionClickListener!!.onSpeechClick()
        editor.findViewById<View>(R.id.speech_microphone_view).performClick()
        ShadowLooper.idleMainLooper()

        // Results replace one another rather than piling up: after "buy" then "buy milk" the note
        // holds one copy, and the panel shows the latest text.
        assertEquals("Shopping: buy milk", text.text.toString())
        assertEquals("buy milk", editor.findViewById<TextView>(R.id.speech_recognized_text).text.toString())

        // speaking again goes on where the cursor is (the engine is bound now, so it answers at once;
        // the looper is not run again: the microphone's listening animation repeats without end)
        editor.findViewById<View>(R.id.speech_microphone_view).performClick()
        // This is asserted without idling. The bound engine answers inside the click, and the
        // second session's text goes in at the cursor after the first.
        assertEquals("Shopping: buy milk and eggs", text.text.toString())
    }

    @Test
    fun closingThePanelHandsOverTheTextOnceMore() {
        installEngine("call mum")
        val (activity, fragment) = openPanel()
        activity.findViewById<android.view.View>(R.id.speech_microphone_view).performClick()
        ShadowLooper.idleMainLooper()
        // Removing the fragment delivers the last result again, so the host is expected to see the
        // final result twice.
        activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()

        assertEquals(listOf("call mum" to true, "call mum" to true), activity.results)
    }
}
