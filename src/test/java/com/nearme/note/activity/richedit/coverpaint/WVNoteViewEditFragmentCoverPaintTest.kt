/*
 * Drives the app from launch to a cover paint note open in the detail pane, then plays the web
 * page's side of the bridge by hand. Each test first stores a note with a cover paint attachment.
 * openInPane then opens that note and hands the activity controller, the editor WebView and the
 * paint layer to a check. page invokes a method of an injected JavaScript object, as the page
 * script would. answer reads the last script the app evaluated, asserts which handler it called
 * and replies through the bridge. Because answer sees only the latest call, every bridge step must
 * be answered in the order the app sends it.
 */
package com.nearme.note.activity.richedit.coverpaint

import com.nearme.note.waitFor
import java.util.concurrent.TimeUnit
import com.nearme.note.util.MultiClickFilter
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment
import com.nearme.note.db.AppDatabase
import com.nearme.note.main.MainActivity
import com.nearme.note.main.note.NoteViewModel
import com.nearme.note.model.Attachment
import com.nearme.note.model.absolutePath
import com.oplus.note.R
import com.oplus.note.repo.note.entity.RichNote
import com.oplus.notes.webview.container.web.BounceLayout
import com.oplus.notes.webview.container.web.WVJBWebView
import com.oplus.richtext.editor.view.CoverPaintView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * Cover paint: a note with a cover paint opens in the detail pane's cover paint editor; its
 * page comes through the cover paint container, the switch brings the paint layer up (the page
 * then takes no taps) and puts it away, and the pane's save takes the page's note and the layer's
 * strokes, which are back when the note is opened again. Robolectric's
 * WebView runs no script, so the test answers for the page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1200dp-h800dp")
class WVNoteViewEditFragmentCoverPaintTest {

    @Test
    fun aCoverPaintNoteOpensInTheCoverPaintEditorWithItsPaintLayer() {
        // The note's localId is read to tie the cover paint attachment to it; that attachment type
        // is what routes the note to the cover paint pane here.
        val note = RichNote(title = "Sketch", text = "Dune\nEmma", updateTime = 2000L)
        val dao = AppDatabase.getInstance().richNoteDao()
        dao.insert(note)
        dao.insert(Attachment(richNoteId = note.localId, type = Attachment.TYPE_COVER_PAINT))
        // The text is the plain note's two lines as the detail content view shows them before the
        // page loads; openInPane waits for exactly that text.
        openInPane("Dune\nEmma") { main, webView, paintLayer ->
            val activity = main.get()
            // Until the switch is pressed the paint layer is hidden.
            assertEquals(View.GONE, paintLayer.visibility)
            // The page reports that it has mounted; the app answers by asking the page to attach
            // its editor, which answer acknowledges with "true".
            page(webView, "injectedAppVueObject", "onAppVueMounted")
            assertEquals("true", answer(webView, "callAttachTipTapFromJava", "true"))
            // the page shows the plain note's two lines
            assertEquals("Dune<br>Emma", JSONObject(answer(webView, "callInitContentFromJava", "true")).getString("content"))

            // One press shows the layer, makes the page intercept taps and relabels the switch.
            // The second press reverses both. Each answer checks that the page was told, with data
            // "true" or "false".
            val switch = activity.findViewById<Button>(R.id.cover_paint_switch)
            switch.performClick()
            assertEquals(View.VISIBLE, paintLayer.visibility)
            assertEquals("true", answer(webView, "callEditorInterceptClickFromJava", "true"))
            assertEquals("Text", switch.text.toString())
            // The stroke goes in while the layer is shown and takes touches; the reopen at the end
            // checks that it survived the save.
            stroke(paintLayer)
            switch.performClick()
            assertEquals(View.GONE, paintLayer.visibility)
            assertEquals("false", answer(webView, "callEditorInterceptClickFromJava", "true"))

            // Setting the shared view model's save signal asks the pane to save. Idling the looper
            // lets its observer run and send callGetTextAndHtmlFromJava to the page.
            ViewModelProvider(activity as FragmentActivity)[NoteViewModel::class.java].notifyDetailSaveData.value = 1
            ShadowLooper.idleMainLooper()
            // The reply is the page's JSON of title, text and html. The test then polls the
            // database until the stored raw text equals the html field.
            answer(webView, "callGetTextAndHtmlFromJava",
                JSONObject().put("title", "Sketch").put("text", "lines and dots").put("html", "<p>lines and dots</p>").toString())
            waitFor { dao.getByLocalId(note.localId)!!.richNote.rawText == "<p>lines and dots</p>" }
        }
        // opened again, the paint layer has the stroke
        openInPane("lines and dots") { _, _, paintLayer -> assertFalse(paintLayer.isContentEmpty) }
    }

    @Test
    fun homeWritesTheStrokesOfThePaintLayer() {
        val note = RichNote(title = "Sketch", text = "Dune", updateTime = 2000L)
        // The attachment object is kept so that its absolutePath names the file the strokes should
        // land in.
        val paint = Attachment(richNoteId = note.localId, type = Attachment.TYPE_COVER_PAINT)
        AppDatabase.getInstance().richNoteDao().insert(note)
        AppDatabase.getInstance().richNoteDao().insert(paint)
        openInPane("Dune") { main, _, paintLayer ->
            main.get().findViewById<Button>(R.id.cover_paint_switch).performClick()
            stroke(paintLayer)
            // Pausing the activity, as when the user goes home, is the step expected to write the
            // layer; the check only asks that the file has some bytes.
            main.pause()
            assertTrue(File(paint.absolutePath(main.get())).length() > 0)
        }
    }

    /** Starts the app, taps the only note of the list and then its text in the detail pane: the editor page opens. */
    private fun openInPane(text: String, check: (ActivityController<MainActivity>, WVJBWebView, CoverPaintView) -> Unit) {
        // The launch intent of the app's own package starts MainActivity as the launcher would.
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().use { controller ->
            val activity = controller.get()
            val list = activity.findViewById<RecyclerView>(R.id.note_list)
            // Without a layout pass the RecyclerView binds no rows. Each poll therefore measures
            // the list and lays it out in a 1000 by 2000 box, until the single stored note shows
            // as one row.
            waitFor { list.measure(0, 0); list.layout(0, 0, 1000, 2000); list.childCount == 1 }
            MultiClickFilter.isEffectiveClick() // the app-wide double-tap filter sees one tap, then the clock moves on
            // Advancing the clock a second keeps the coming row tap from being filtered out as a
            // second tap.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            // The pane first shows the note as plain text in note_detail_content; that text must
            // match before the pane is inspected.
            waitFor { activity.findViewById<TextView>(R.id.note_detail_content)?.text?.toString() == text }
            // Walks the fragment tree depth first, each fragment before its children, since the
            // pane can sit in a child fragment manager; single fails unless exactly one such pane
            // exists.
            fun all(fragments: List<Fragment>): List<Fragment> = fragments.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }
            val pane = all(activity.supportFragmentManager.fragments).single { it is WVNoteViewEditFragment }
            // The cover paint attachment must have made the pane the cover paint subclass.
            assertTrue(pane is WVNoteViewEditFragmentCoverPaint)

            // Tapping the plain text switches the pane to the web editor. Its WebView is the
            // bounce layout's first child and the paint layer its second.
            activity.findViewById<TextView>(R.id.note_detail_content).performClick()
            val layout = activity.findViewById<BounceLayout>(R.id.bounce_layout)
            val webView = layout.getChildAt(0) as WVJBWebView
            // The loaded URL shows the page came from the tiptapcoverpaint assets.
            assertEquals("https://appassets.androidplatform.net/assets/tiptapcoverpaint/index.html", shadowOf(webView).lastLoadedUrl)
            check(controller, webView, layout.getChildAt(1) as CoverPaintView)
        }
    }

    /** A finger's stroke across [view]. */
    private fun stroke(view: View) {
        // Down at (10,10), move to (40,40) and up at (80,80): a short diagonal, with all three
        // events sharing downTime and eventTime 0 and no meta state.
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 40f, MotionEvent.ACTION_UP to 80f).forEach { (action, at) ->
            view.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, action, at, at, 0))
        }
    }

    /** Checks that the page was last handed a call of [handler] and answers it; gives the call's data. */
    private fun answer(webView: WVJBWebView, handler: String, result: String): String {
        // The app's last evaluated script has the form handleMessageFromJava(json). The text after
        // the opening parenthesis, less the closing one, is the message with handlerName,
        // callbackId and data.
        val message = JSONObject(shadowOf(webView).lastEvaluatedJavascript.orEmpty().substringAfter("handleMessageFromJava(").removeSuffix(")"))
        assertEquals(handler, message.getString("handlerName"))
        // Replying through the bridge object's onResult with the same callbackId resolves the
        // app's pending call; page idles the looper so the reply's effects run before the next
        // assertion.
        page(webView, WVJBWebView.BRIDGE_NAME, "onResult", message.getString("callbackId"), result)
        return message.optString("data")
    }

    /** What the page's script does: calls [method] of the injected object [name]. */
    private fun page(webView: WVJBWebView, name: String, method: String, vararg args: String) {
        // The shadow keeps each object added with addJavascriptInterface under its name.
        val target = shadowOf(webView).getJavascriptInterface(name)
        // Reflection picks the first public method with that name and argument count, and passes
        // the strings as its arguments.
        target.javaClass.methods.first { it.name == method && it.parameterCount == args.size }.invoke(target, *args)
        // Idling runs whatever the call posted to the main thread, such as the app's next message
        // to the page.
        ShadowLooper.idleMainLooper()
    }
}
