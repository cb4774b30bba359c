/*
 * Drives the two-pane note tab through MainActivity on a wide screen and plays the editor page's
 * part by hand. The test reads the last bridge message the pane evaluated on the WebView, checks
 * its handler name and answers it through the injected bridge object. openEditor must run first in
 * almost every test: it inserts the shared note, registers a receiver that counts save-finished
 * broadcasts into saved, opens the note in the pane and mounts the page. answer, lastMessage and
 * page together stand in for the page's script, and the After hook recycles the WebView cache
 * between tests.
 */
package com.nearme.note.activity.richedit.webview

import com.nearme.note.launchMain
import com.nearme.note.noteTitles
import com.nearme.note.pickNotebook
import com.nearme.note.waitFor
import java.util.concurrent.TimeUnit
import com.nearme.note.util.MultiClickFilter
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.nearme.note.db.AppDatabase
import com.nearme.note.main.MainActivity
import com.nearme.note.main.note.NoteViewModel
import com.oplus.note.R
import com.oplus.note.repo.note.entity.Folder
import com.oplus.note.repo.note.entity.RichNote
import com.oplus.notes.webview.container.web.BounceLayout
import com.oplus.notes.webview.container.web.SystemFontPathHandler
import com.oplus.notes.webview.container.web.WVJBWebView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * The WebView editor in the note tab's detail pane: a tap opens the note in the editor page, which
 * gets the note's HTML through the bridge; the pane's save request takes the page's note back into
 * the database. Robolectric's WebView runs no script, so the test answers for the page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1200dp-h800dp")
class WVNoteViewEditFragmentTest {

    /**
     * One note object per test instance. openEditor resets its state and inserts it, while the
     * recover test sets its folder and recycle time and inserts it itself. Its updateTime of 2000
     * is above every other note these tests insert, so it is row 0.
     */
    private val note = RichNote(title = "Meeting", text = "agenda", rawText = "<p>agenda</p>", updateTime = 2000L)
    /**
     * Counts ACTION_SAVE_NOTE_FINISHED broadcasts. openEditor zeroes it once the page has mounted,
     * so a later waitFor { saved == 1 } counts only the test's own save.
     */
    private var saved = 0

    /**
     * Runs after each test and hands every cached WebView back through recycleAll, so each test's
     * editor starts from the cache in the same state.
     */
    @After
    fun recycleWebViews() = WVNoteViewEditFragment.webViewCache().recycleAll(RuntimeEnvironment.getApplication())

    @Test
    fun tapOpensTheNoteInTheEditorPageAndSaveWritesThePagesNote() {
        // Destructures Opened into its controller and WebView. use closes the activity when the
        // block ends, whether it passed or failed.
        openEditor().use { (controller, webView) ->
            requestSave(controller.get())
            // requestSave makes the pane ask the page for its note, so the last message must be
            // callGetTextAndHtmlFromJava. The answer is the JSON with title, text and html that
            // the page would return.
            answer(webView, "callGetTextAndHtmlFromJava",
                JSONObject().put("title", "Meeting").put("text", "agenda and budget").put("html", "<p>agenda and budget</p>").toString())
            // The save runs asynchronously; its finished broadcast raises saved to 1 only after
            // the row has been written.
            waitFor { saved == 1 }
            val row = AppDatabase.getInstance().richNoteDao().getByLocalId(note.localId)!!.richNote
            assertEquals("<p>agenda and budget</p>", row.rawText)
            assertEquals("agenda and budget", row.text)
            // The page's html becomes rawText and its text becomes text, and the row moves from
            // the STATE_UNCHANGE that openEditor set to STATE_MODIFIED.
            assertEquals(RichNote.STATE_MODIFIED, row.state)
        }
    }

    @Test
    fun tappingTheEditedNotesRowShowsItAsSaved() {
        openEditor().use { (controller, webView) ->
            MultiClickFilter.isEffectiveClick() // the app-wide double-tap filter sees one tap, then the clock moves on
            // Advancing the main looper's clock one second before the tap keeps the filter from
            // treating it as a double tap of the earlier one.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            // Tapping the row whose note is already open in the pane makes the pane ask the page
            // for its note, so the next message is again callGetTextAndHtmlFromJava.
            controller.get().findViewById<RecyclerView>(R.id.note_list).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            ShadowLooper.idleMainLooper()
            answer(webView, "callGetTextAndHtmlFromJava",
                JSONObject().put("title", "Meeting").put("text", "agenda and budget").put("html", "<p>agenda and budget</p>").toString())
            // Passes only when view mode shows the page's "agenda and budget" rather than the
            // list's "agenda", so the note is shown as the page returned it.
            waitFor { controller.get().findViewById<TextView>(R.id.note_detail_content)?.text?.toString() == "agenda and budget" }
        }
    }

    @Test
    fun pickingAnotherNoteSavesTheEditedOneBeforeTheOtherShows() {
        // Shopping's updateTime of 1000 is below Meeting's 2000, so Shopping is row 1.
        openEditor(others = listOf(RichNote(title = "Shopping", text = "milk", updateTime = 1000L))).use { (controller, webView) ->
            val list = controller.get().findViewById<RecyclerView>(R.id.note_list)
            MultiClickFilter.isEffectiveClick() // the app-wide double-tap filter sees one tap, then the clock moves on
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
            ShadowLooper.idleMainLooper()
            // The pane asks the page, still open, for its note; the other note shows once it is saved.
            answer(webView, "callGetTextAndHtmlFromJava",
                JSONObject().put("title", "Meeting").put("text", "agenda").put("html", "<p>agenda</p><p>room 4</p>").toString())
            waitFor { controller.get().findViewById<TextView>(R.id.note_detail_content)?.text?.toString() == "milk" }
            // The answer kept text as "agenda" but changed the html, so a rawText equal to the
            // answer's html shows the edited note was written before Shopping showed.
            assertEquals("<p>agenda</p><p>room 4</p>", AppDatabase.getInstance().richNoteDao().getByLocalId(note.localId)!!.richNote.rawText)
        }
    }

    @Test
    fun tappingTwoNotesBeforeThePageAnswersShowsTheLastInOneEditor() {
        // Bravo at 1500 and Charlie at 1000 sort below Meeting at 2000 and take rows 1 and 2.
        val notes = listOf(RichNote(title = "Bravo", text = "bravo", updateTime = 1500L), RichNote(title = "Charlie", text = "charlie", updateTime = 1000L))
        openEditor(others = notes).use { (controller, webView) ->
            val list = controller.get().findViewById<RecyclerView>(R.id.note_list)
            // Each tap follows a one-second clock move, so the filter takes neither as a double
            // tap. The page does not answer between the two taps.
            for (position in 1..2) {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
                list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
                ShadowLooper.idleMainLooper()
            }
            // The page answers only the last save request; then C alone shows, in one editor.
            answer(webView, "callGetTextAndHtmlFromJava",
                JSONObject().put("title", "Meeting").put("text", "agenda").put("html", "<p>agenda</p><p>room 4</p>").toString())
            // The pane container's last child is the newest editor, so the wait reads that one
            // while older views may still be in the container.
            val pane = controller.get().findViewById<android.view.ViewGroup>(R.id.content)
            waitFor { pane.getChildAt(pane.childCount - 1).findViewById<TextView>(R.id.note_detail_content)?.text?.toString() == "charlie" }
            // One more second of looper time lets any view being replaced leave, after which
            // exactly one child must remain: no second editor is left for Bravo.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            assertEquals(1, pane.childCount)
            assertEquals("<p>agenda</p><p>room 4</p>", AppDatabase.getInstance().richNoteDao().getByLocalId(note.localId)!!.richNote.rawText)
        }
    }

    @Test
    fun aPageAnswerThatIsNoNoteLeavesTheNoteAsItWas() {
        openEditor().use { (controller, webView) ->
            requestSave(controller.get())
            // A bare string that is no JSON object still ends the save, which the wait on saved
            // shows, but rawText stays as inserted.
            answer(webView, "callGetTextAndHtmlFromJava", "not a note")
            waitFor { saved == 1 }
            assertEquals("<p>agenda</p>", AppDatabase.getInstance().richNoteDao().getByLocalId(note.localId)!!.richNote.rawText)
        }
    }

    @Test
    fun theListRowShowsThePanesSaveOnceItIsDone() {
        openEditor().use { (controller, webView) ->
            controller.pause().resume() // Home and back before the page answers: the list read again on resume
            // The answer carries a new title, "Minutes", and new text, so the list row can be
            // checked against both.
            answer(webView, "callGetTextAndHtmlFromJava",
                JSONObject().put("title", "Minutes").put("text", "budget").put("html", "<p>budget</p>").toString())
            val list = controller.get().findViewById<RecyclerView>(R.id.note_list)
            // Each poll measures and lays out the list so its rows are bound to the latest data
            // before getChildAt(0), the top row, is read.
            waitFor { list.measure(0, 0); list.layout(0, 0, 1000, 2000); list.getChildAt(0).findViewById<TextView>(R.id.note_title).text.toString() == "Minutes" }
            assertEquals("budget", list.getChildAt(0).findViewById<TextView>(R.id.note_content).text.toString())
        }
    }

    @Test
    fun theEditedNoteDeletedFromTheListStaysDeletedWhenThePageAnswers() {
        openEditor().use { (controller, webView) ->
            val activity = controller.get()
            val list = activity.findViewById<RecyclerView>(R.id.note_list)
            MultiClickFilter.isEffectiveClick()
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            // A long press on the note's row puts the list in edit mode, whose menu holds the
            // delete action tapped next.
            list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
            ShadowLooper.idleMainLooper()
            activity.findViewById<View>(R.id.note_list_edit_menu).findViewById<View>(R.id.note_edit_delete).performClick()
            waitFor { noteTitles(list).isEmpty() }
            // The pane asked the page for its note, then let the page go; the page answers the ask late.
            val letGo = JSONObject(lastMessage(webView)).getString("callbackId").removePrefix("cb_").toInt()
            page(webView, WVJBWebView.BRIDGE_NAME, "onResult", "cb_${letGo - 1}",
                JSONObject().put("title", "Meeting").put("text", "agenda typed").put("html", "<p>agenda typed</p>").toString())
            waitFor { AppDatabase.getInstance().richNoteDao().getByLocalId(note.localId)!!.richNote.text == "agenda typed" }
            // The late answer updates the text, yet recycleTime stays above 0, so the note remains
            // in the recycle bin.
            assertTrue(AppDatabase.getInstance().richNoteDao().getByLocalId(note.localId)!!.richNote.recycleTime > 0)
        }
    }

    @Test
    fun undoAndRedoGoToThePagesHistory() {
        openEditor().use { (controller, webView) ->
            controller.get().findViewById<android.view.View>(R.id.note_undo).performClick()
            // The undo button sends callUndoFromJava with data "[]", which answer returns.
            assertEquals("[]", answer(webView, "callUndoFromJava", "true"))
            controller.get().findViewById<android.view.View>(R.id.note_redo).performClick()
            answer(webView, "callRedoFromJava", "true")
            // Back in view mode the page is let go: an undo then reaches no page.
            fun all(fragments: List<androidx.fragment.app.Fragment>): List<androidx.fragment.app.Fragment> =
                fragments.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }
            val pane = all((controller.get() as FragmentActivity).supportFragmentManager.fragments)
                .filterIsInstance<WVNoteViewEditFragment>().single()
            // Entering view mode lets the page go with a callAttachTipTapFromJava whose data is
            // false.
            pane.enterViewMode()
            ShadowLooper.idleMainLooper()
            // With the page let go, undo sends nothing, so the last message is still that detach
            // call, checked next.
            pane.undoEvent()
            assertEquals("false", answer(webView, "callAttachTipTapFromJava", "true"))
        }
    }

    @Test
    @Config(qualifiers = "w1000dp-h800dp")
    fun theFloatingButtonLeavesThePanesRedoFree() {
        openEditor().use { (controller, _) ->
            val activity = controller.get()
            // getGlobalVisibleRect fills each view's visible bounds in window coordinates, so the
            // two rects can be compared directly.
            fun bounds(view: View) = Rect().also { view.getGlobalVisibleRect(it) }
            val redo = activity.findViewById<View>(R.id.wv_edit_toolbar).findViewById<View>(R.id.note_redo)
            // At 1000dp wide the floating button's rect must not intersect the redo button of the
            // pane's editing toolbar.
            assertFalse(Rect.intersects(bounds(activity.findViewById(R.id.floating_button)), bounds(redo)))
        }
    }

    @Test
    fun theNextEditorTakesTheRecycledPageOfTheCache() {
        // use closes the first activity and returns its WebView out of the block, so first is a
        // page whose screen is gone.
        val first = openEditor().use { it.webView }
        // Leaving the screen gives the page back to the cache: the editor is detached from it.
        assertEquals("false", answer(first, "callAttachTipTapFromJava", "true"))
        // insert is false because the note is still stored from the first openEditor. assertSame
        // checks that the new editor got the very same WebView object back from the cache.
        openEditor(insert = false).use { (_, webView) -> assertSame(first, webView) }
    }

    @Test
    fun aFontMissingFromTheSystemGetsAnEmptyAnswer() {
        // A font file name found nowhere on the system gets a response whose data is null.
        assertEquals(null, SystemFontPathHandler().handle("NoSuchFont-Regular.ttf").data)
    }

    @Test
    fun aDeletedNoteInThePaneIsOnlyShownUntilATapRecoversIt() {
        val work = Folder(name = "Work")
        AppDatabase.getInstance().foldersDao().insert(work)
        note.folderGuid = work.guid
        // A recycleTime of 5000 puts the note in the recycle bin, filed under Work, so it lists
        // only under Recently deleted.
        note.recycleTime = 5000L
        AppDatabase.getInstance().richNoteDao().insert(note)
        AppDatabase.getInstance().richNoteDao().insert(RichNote(title = "Shopping", text = "milk", updateTime = 1000L))
        // Deleted with its notebook, which is gone: it shows as uncategorized.
        AppDatabase.getInstance().richNoteDao().insert(RichNote(title = "Old", text = "old", folderGuid = "gone", recycleTime = 4000L, updateTime = 1000L))
        launchMain().use { controller ->
            val activity = controller.get()
            val list = activity.findViewById<RecyclerView>(R.id.note_list)
            // Reads the detail pane's text, or null while the pane shows no note.
            fun shown() = activity.findViewById<TextView>(R.id.note_detail_content)?.text?.toString()
            // Moves the clock past the double-tap filter, taps the row at the given position and
            // waits until the pane shows the given text.
            fun tapRow(position: Int, text: String) {
                MultiClickFilter.isEffectiveClick()
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
                list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
                waitFor { shown() == text }
            }
            // Only Shopping lies outside the recycle bin, so All notes lists it alone.
            waitFor { noteTitles(list) == listOf("Shopping") }
            tapRow(0, "milk")
            // The note shown before Recently deleted is picked leaves the pane with its list.
            pickNotebook(activity, activity.getString(R.string.folder_recent_delete))
            waitFor { noteTitles(list) == listOf("Meeting", "Old") && shown() != "milk" }
            // Old is tapped first, a deleted note whose notebook no longer exists; the tap on
            // Meeting then shows the note this test recovers.
            tapRow(1, "old")
            tapRow(0, "agenda")
            // Tapping the text of a deleted note brings up a dialog asking to recover it instead
            // of opening the editor; the dialog must be showing.
            fun askToRecover(): AlertDialog {
                activity.findViewById<TextView>(R.id.note_detail_content).performClick()
                return (ShadowDialog.getLatestDialog() as AlertDialog).apply { assertTrue(isShowing) }
            }
            fun bounce() = activity.findViewById<BounceLayout>(R.id.bounce_layout)
            // The negative button declines the recovery.
            askToRecover().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
            ShadowLooper.idleMainLooper()
            // After declining, no WebView is added to the bounce layout and recycleTime stays
            // 5000.
            assertEquals(0, bounce().childCount)
            assertEquals(5000L, AppDatabase.getInstance().richNoteDao().getByLocalId(note.localId)!!.richNote.recycleTime)
            // The pane hidden (multi-window) takes the question away.
            askToRecover().also { activity.onMultiWindowModeChanged(true, activity.resources.configuration); assertFalse(it.isShowing) }
            // Leaving multi-window brings the pane back, and the row is tapped again to show the
            // note.
            activity.onMultiWindowModeChanged(false, activity.resources.configuration)
            tapRow(0, "agenda")

            // The neutral button recovers the note and opens the editor, so the bounce layout
            // gains the WebView, which is then mounted the way openEditor mounts it.
            askToRecover().getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
            // Idles the looper inside each poll so that posted work runs between checks.
            waitFor { ShadowLooper.idleMainLooper(); bounce().childCount == 1 }
            val webView = bounce().getChildAt(0) as WVJBWebView
            page(webView, "injectedAppVueObject", "onAppVueMounted")
            answer(webView, "callAttachTipTapFromJava", "true")
            answer(webView, "callInitContentFromJava", "true")
            // Once recovered, Meeting leaves Recently deleted and only Old remains there.
            waitFor { noteTitles(list) == listOf("Old") }
            requestSave(activity)
            answer(webView, "callGetTextAndHtmlFromJava",
                JSONObject().put("title", "Meeting").put("text", "agenda v2").put("html", "<p>agenda v2</p>").toString())
            waitFor { AppDatabase.getInstance().richNoteDao().getByLocalId(note.localId)!!.richNote.text == "agenda v2" }
            // The save after recovery writes the page's text and leaves recycleTime at 0.
            assertEquals(0L, AppDatabase.getInstance().richNoteDao().getByLocalId(note.localId)!!.richNote.recycleTime)
            pickNotebook(activity, "Work")
            // The recovered note lists again in its notebook, Work.
            waitFor { noteTitles(list) == listOf("Meeting") }
        }
    }

    /** Starts the app two-pane, taps the note in the list, then its text in the pane; the page mounts. */
    private fun openEditor(insert: Boolean = true, others: List<RichNote> = emptyList()): Opened {
        // Resets the shared note to STATE_UNCHANGE before it is inserted, so the save test can see
        // it change to STATE_MODIFIED.
        note.state = RichNote.STATE_UNCHANGE
        // insert is false when the note is already stored, so the same localId is not inserted
        // twice.
        if (insert) AppDatabase.getInstance().richNoteDao().insert(note)
        others.forEach { AppDatabase.getInstance().richNoteDao().insert(it) }
        val app = RuntimeEnvironment.getApplication()
        // Registered before the activity starts, so no save-finished broadcast from this open is
        // missed; each one raises saved.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                saved++
            }
        }, IntentFilter(WVNoteViewEditFragment.ACTION_SAVE_NOTE_FINISHED))
        // Starts MainActivity with the package's launch intent, as a tap on the app icon would.
        val controller = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.note_list)
        // Waits until one row is laid out for each note inserted here: the shared note plus
        // others.
        waitFor { list.measure(0, 0); list.layout(0, 0, 1000, 2000); list.childCount == 1 + others.size }
        MultiClickFilter.isEffectiveClick() // the app-wide double-tap filter sees one tap, then the clock moves on
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Row 0 is the shared note, which has the highest updateTime of the notes these tests
        // insert.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { activity.findViewById<TextView>(R.id.note_detail_content)?.text?.toString() == "agenda" }

        // Tapping the detail text turns the pane to editing. The bounce layout's first child is
        // then the editor WebView, which must have loaded EDITOR_URL.
        activity.findViewById<TextView>(R.id.note_detail_content).performClick()
        val webView = activity.findViewById<BounceLayout>(R.id.bounce_layout).getChildAt(0) as WVJBWebView
        assertEquals(WVNoteViewEditFragment.EDITOR_URL, shadowOf(webView).lastLoadedUrl)

        // The page has loaded: it reports its mount, then takes the editor and the note.
        page(webView, "injectedAppVueObject", "onAppVueMounted")
        answer(webView, "callAttachTipTapFromJava", "true")
        // The pane asks the page in order: first to attach the editor, then to init content. The
        // data of the init call carries the note's title and html.
        val content = JSONObject(answer(webView, "callInitContentFromJava", "true"))
        assertEquals("Meeting", content.getString("title"))
        assertEquals("<p>agenda</p>", content.getString("content"))
        saved = 0 // the tap's own save request (the pane was empty)
        return Opened(controller, webView)
    }

    private fun requestSave(activity: Activity) {
        // Setting notifyDetailSaveData to 1 on the activity's NoteViewModel triggers the pane's
        // save. Idling runs the observer, so the bridge message exists before the test answers it.
        ViewModelProvider(activity as FragmentActivity)[NoteViewModel::class.java].notifyDetailSaveData.value = 1
        ShadowLooper.idleMainLooper()
    }

    /** Checks that the page was last handed a call of [handler] and answers it; gives the call's data. */
    private fun answer(webView: WVJBWebView, handler: String, result: String): String {
        val message = JSONObject(lastMessage(webView))
        assertEquals(handler, message.getString("handlerName"))
        // The result goes to the page bridge's onResult under the message's own callbackId, so the
        // pane matches it to the call it made.
        page(webView, WVJBWebView.BRIDGE_NAME, "onResult", message.getString("callbackId"), result)
        // optString gives an empty string when the message has no data.
        return message.optString("data")
    }

    /**
     * Takes the last script evaluated on the WebView and strips the handleMessageFromJava(
     * wrapper, leaving the message JSON. With nothing evaluated it gives an empty string, which
     * JSONObject rejects with an exception.
     */
    private fun lastMessage(webView: WVJBWebView) =
        shadowOf(webView).lastEvaluatedJavascript.orEmpty().substringAfter("handleMessageFromJava(").removeSuffix(")")

    /** What the page's script does: calls [method] of the injected object [name]. */
    private fun page(webView: WVJBWebView, name: String, method: String, vararg args: String) {
        val target = shadowOf(webView).getJavascriptInterface(name)
        // Invokes by reflection the first public method of the injected interface with this name
        // and argument count, as the page's script would.
        target.javaClass.methods.first { it.name == method && it.parameterCount == args.size }.invoke(target, *args)
        // Idling runs whatever the call posted to the main thread before the test goes on.
        ShadowLooper.idleMainLooper()
    }

    /**
     * Pairs the controller with the mounted WebView. close() closes the controller, so use in the
     * tests ends the activity.
     */
    private data class Opened(val controller: ActivityController<out Activity>, val webView: WVJBWebView) : AutoCloseable {
        override fun close() = controller.close()
    }
}
