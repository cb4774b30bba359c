/*
 * Starts ShareActivity with ACTION_SEND plain-text intents built by share and checks what lands in
 * the rich-note DAO. The cases are: a new note, text appended to the latest note or to one picked
 * through a search, a long share split into notes, a save cancelled while the database is locked,
 * and a share with no text. Each save goes through the toolbar's menu_save. The tests wait for the
 * activity to finish before reading the DAO, except the cancel case, which waits on the view
 * model's save job instead.
 */
package com.nearme.note.activity.richedit

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.nearme.note.db.AppDatabase
import com.nearme.note.db.ShareRichSplitHelper
import com.nearme.note.waitFor
import com.oplus.note.R
import com.oplus.note.repo.note.entity.RichNote
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Text shared from another app (ACTION_SEND) is saved as a note. */
@RunWith(RobolectricTestRunner::class)
class ShareActivityTest {

    /**
     * A getter, so the DAO is fetched from AppDatabase.getInstance() on every use.
     */
    private val dao get() = AppDatabase.getInstance().richNoteDao()

    /**
     * The subject is always "Link", and the tests expect it as the note title. With null text,
     * EXTRA_TEXT is left out entirely rather than set to an empty string.
     */
    private fun share(text: String?) = Intent(Intent.ACTION_SEND).setType("text/plain")
        .putExtra(Intent.EXTRA_SUBJECT, "Link").apply { if (text != null) putExtra(Intent.EXTRA_TEXT, text) }

    @Test
    fun sharedTextIsSavedAsANewNote() {
        val app = RuntimeEnvironment.getApplication()
        val intent = share("read this\nlater")
        // setPackage limits resolution to this app, and single() fails unless exactly one of its
        // activities accepts a plain-text send, which must be ShareActivity.
        val target = app.packageManager.queryIntentActivities(intent.setPackage(app.packageName), 0).single()
        assertEquals(ShareActivity::class.java.name, target.activityInfo.name)

        val activity = Robolectric.buildActivity(ShareActivity::class.java, intent).setup().get()
        waitFor { activity.findViewById<EditText>(R.id.share_content)?.text?.toString() == "read this\nlater" }
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_save, 0)
        waitFor { activity.isFinishing }

        val note = dao.getAllRichNoteWithAttachments().single().richNote
        assertEquals("Link", note.title)
        assertEquals("read this\nlater", note.text)
        assertEquals("Saved to notes", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun sharedTextCanBeAddedToTheNoteChangedLast() {
        // "Reading list" has the later updateTime (2000 against 1000), so it is the note the
        // append option names.
        dao.insert(RichNote(title = "Old", text = "old", updateTime = 1000L))
        val recent = RichNote(title = "Reading list", text = "first", rawText = "<div>first</div>", updateTime = 2000L)
        dao.insert(recent)
        val activity = Robolectric.buildActivity(ShareActivity::class.java, share("second")).setup().get()
        waitFor { activity.findViewById<RadioButton>(R.id.share_append_note)?.text?.toString() == "Add to \"Reading list\"" }
        activity.findViewById<RadioButton>(R.id.share_append_note).isChecked = true
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_save, 0)
        waitFor { activity.isFinishing }

        assertEquals(2, dao.getAllRichNoteWithAttachments().size)
        val note = dao.getByLocalId(recent.localId)!!.richNote
        // Appending joins plain text with a newline, while rawText gets a second div after the
        // first.
        assertEquals("first\nsecond", note.text)
        assertEquals("<div>first</div><div>second</div>", note.rawText)

        // the editor shows each shared text on its own line, and its next save keeps them apart
        val app = RuntimeEnvironment.getApplication()
        val editor = Robolectric.buildActivity(NoteViewRichEditActivity::class.java,
            NoteViewRichEditActivity.createIntent(app, dao.getByLocalId(recent.localId), recent.folderGuid, "")).setup().get()
        ShadowLooper.idleMainLooper()
        val body = editor.findViewById<RecyclerView>(R.id.recyclerview).apply { measure(0, 0); layout(0, 0, 1000, 2000) }
            .findViewHolderForAdapterPosition(0)!!.itemView as EditText
        assertEquals("first\nsecond", body.text.toString())
        body.text.append("!")
        editor.onBackPressedDispatcher.onBackPressed()
        waitFor { editor.isFinishing }
        // After the editor's own save the two divs become one, split by a br, with the typed "!"
        // at the end.
        assertEquals("<div>first<br>second!</div>", dao.getByLocalId(recent.localId)!!.richNote.rawText)
    }

    @Test
    fun theNotePickerFindsANoteByItsTextAndTheShareIsAddedToIt() {
        val recipes = RichNote(title = "Recipes", text = "Pancakes", rawText = "<div>Pancakes</div>", updateTime = 1000L)
        dao.insert(recipes)
        dao.insert(RichNote(title = "Trip", text = "tickets", updateTime = 2000L))
        val activity = Robolectric.buildActivity(ShareActivity::class.java, share("Waffles")).setup().get()
        waitFor { activity.findViewById<View>(R.id.share_choose_note) != null }
        activity.findViewById<View>(R.id.share_choose_note).performClick()
        // The picker lists newest first: Trip (2000) before Recipes (1000).
        waitFor { titles(activity) == listOf("Trip", "Recipes") }
        // A word found in neither title nor text empties the list.
        activity.findViewById<EditText>(R.id.share_note_search).setText("syrup")
        waitFor { titles(activity) == emptyList<String>() }
        // Full-width capitals still find the body text "Pancakes", so the search matches across
        // character width and case.
        activity.findViewById<EditText>(R.id.share_note_search).setText("ＰＡＮ")
        waitFor { titles(activity) == listOf("Recipes") }
        // Picking the found note must switch the screen to the append option, which the wait below
        // checks.
        list(activity).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { activity.findViewById<RadioButton>(R.id.share_append_note)?.isChecked == true }
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_save, 0)
        waitFor { activity.isFinishing }

        assertEquals("Pancakes\nWaffles", dao.getByLocalId(recipes.localId)!!.richNote.text)
    }

    @Test
    fun aShareLongerThanOneNoteHoldsIsSplitIntoNotes() {
        // Three characters past MAX_TEXT_COUNT. The first note takes exactly MAX_TEXT_COUNT
        // characters, and the remaining "<b>" becomes the second note.
        val long = "a".repeat(ShareRichSplitHelper.MAX_TEXT_COUNT) + "<b>"
        val activity = Robolectric.buildActivity(ShareActivity::class.java, share(long)).setup().get()
        // The test waits until save is enabled before pressing it, since the press has no effect
        // before then.
        waitFor { activity.findViewById<Toolbar>(R.id.toolbar)?.menu?.findItem(R.id.menu_save)?.isEnabled == true }
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_save, 0)
        waitFor { activity.isFinishing }

        val notes = dao.getAllRichNoteWithAttachments().map { it.richNote }.sortedBy { it.title }
        // The second note's title gets " (2)" appended to the shared subject.
        assertEquals(listOf("Link", "Link (2)"), notes.map { it.title })
        assertEquals(ShareRichSplitHelper.MAX_TEXT_COUNT, notes[0].text.length)
        // The markup-like text is escaped in rawText but kept as literal characters in text.
        assertEquals("<div>&lt;b&gt;</div>", notes[1].rawText)
        assertEquals("<b>", notes[1].text)
        assertTrue(ShadowToast.showedToast("Saved as 2 notes"))
    }

    @Test
    fun aSaveThatTakesLongCanBeStopped() {
        // another writer holds the database, so the share's write waits
        val locked = CountDownLatch(1)
        val release = CountDownLatch(1)
        // The writer opens a transaction and holds it until release is counted down. locked tells
        // the test the hold has begun before the share starts its write.
        val writer = Thread {
            val db = AppDatabase.getInstance().openHelper.writableDatabase
            db.beginTransaction()
            locked.countDown()
            release.await()
            db.endTransaction()
        }.apply { start() }
        locked.await()
        val activity = Robolectric.buildActivity(ShareActivity::class.java, share("later")).setup().get()
        waitFor { activity.findViewById<Toolbar>(R.id.toolbar)?.menu?.findItem(R.id.menu_save)?.isEnabled == true }
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_save, 0)
        // One second of main-looper time with the write still blocked brings up the dialog fetched
        // below.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // The negative button stops the save.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitFor { !dialog.isShowing }
        // The lock is released only after the cancel, so the blocked write gets to end. The test
        // then waits for saveJob to complete before checking state.
        release.countDown()
        writer.join()
        waitFor { activity.shareViewModel.saveJob?.isCompleted == true }
        // A stopped save leaves the activity open and isSaving false.
        assertTrue(!activity.isFinishing)
        assertEquals(false, activity.shareViewModel.isSaving.value)
    }

    /**
     * Lays out the picker list at 1000 by 2000 so that its rows exist as children.
     */
    private fun list(activity: ShareActivity) = activity.findViewById<RecyclerView>(R.id.share_note_list).apply {
        measure(0, 0)
        layout(0, 0, 1000, 2000)
    }

    /**
     * Returns null while the picker list is not in the layout, so waitFor keeps polling. Otherwise
     * it returns the text of each laid-out row, and every row is cast to TextView.
     */
    private fun titles(activity: ShareActivity): List<String>? {
        val list = activity.findViewById<RecyclerView>(R.id.share_note_list) ?: return null
        return (0 until list(activity).childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun aShareWithNothingToSaveClosesWithANotice() {
        val activity = Robolectric.buildActivity(ShareActivity::class.java, share(null)).setup().get()
        waitFor { activity.isFinishing }
        // With no EXTRA_TEXT the activity finishes on its own, shows the notice and stores
        // nothing.
        assertEquals("Nothing to save", ShadowToast.getTextOfLatestToast())
        assertTrue(dao.getAllRichNoteWithAttachments().isEmpty())
    }
}
