/*
 * End-to-end tests of the note editor, opened the ways the app opens it: from a row of the main
 * list, from the floating button, from search results, from the recently deleted notebook, or
 * directly through createIntent with or without a stored note. Each test seeds the database
 * through the rich note DAO or RichNoteRepository and drives the activity under Robolectric. It
 * presses back so the editor saves, then checks what the DAO holds. Where the main screen is
 * involved, it also checks what the list shows after a pause and resume. The private helpers build
 * an editor, fetch its first RichEditText and read row texts from a list.
 */
package com.nearme.note.activity.richedit

import com.nearme.note.launchMain
import com.nearme.note.noteTitles
import com.nearme.note.pickNotebook
import com.nearme.note.waitFor
import java.util.concurrent.TimeUnit
import com.nearme.note.util.MultiClickFilter
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.coloros.richtext.editor.view.RichEditText
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.nearme.note.activity.richedit.thirdlog.ThirdLogDetailActivity
import com.nearme.note.data.FolderInfo
import com.nearme.note.db.AppDatabase
import com.nearme.note.model.Attachment
import com.nearme.note.model.RichNoteRepository
import com.nearme.note.model.RichNoteWithAttachments
import com.nearme.note.model.absolutePath
import com.oplus.note.R
import com.oplus.note.repo.note.entity.Folder
import com.oplus.note.repo.note.entity.RichNote
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The note editor, reached from the launcher's notes list and its floating button. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class NoteEditorTest {

    /**
     * A getter rather than a stored value, so every use asks AppDatabase for its current instance.
     */
    private val dao get() = AppDatabase.getInstance().richNoteDao()

    @Test
    fun listOpensTheNoteAndTheEditSavesToTheListAndTheDatabase() {
        val note = RichNote(title = "Shopping", text = "milk and eggs", updateTime = 1000L)
        dao.insert(note)
        launchMain().use { main ->
            val list = main.get().findViewById<RecyclerView>(R.id.note_list)
            // rows lays the list out and reads the title of each attached child. waitFor keeps
            // polling until the inserted note has loaded.
            waitFor { rows(list, R.id.note_title) == listOf("Shopping") }
            MultiClickFilter.isEffectiveClick() // the app-wide double-tap filter sees one tap, then the clock moves on
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            // Tapping a row starts the editor through an intent instead of showing it. The test
            // takes that intent from the main activity's shadow and builds the editor from it.
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

            // nextStartedActivity hands over the intent the main activity started, so the editor
            // gets the same extras it would get in the app.
            editor(shadowOf(main.get()).nextStartedActivity).use { editor ->
                val activity = editor.get()
                assertEquals("Shopping", activity.findViewById<EditText>(R.id.note_title_edit).text.toString())
                val text = richText(activity)
                assertEquals("milk and eggs", text.text.toString())

                // append adds text to the end of the first body paragraph. The back press then
                // triggers the save.
                text.text!!.append(" and bread")
                activity.onBackPressedDispatcher.onBackPressed()
                waitFor { activity.isFinishing }
            }
            // The note is read after the editor has closed, so the save has completed.
            assertEquals("milk and eggs and bread", dao.getByLocalId(note.localId)!!.richNote.text)
            // Pausing and resuming the main activity makes it show the updated note.
            main.pause().resume()
            // The list waits a moment for the tapped row's open animation before it changes.
            waitFor { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); rows(list, R.id.note_content) == listOf("milk and eggs and bread") }
        }
    }

    @Test
    fun floatingButtonMakesANewNoteThatTheListShows() {
        launchMain().use { main ->
            main.get().findViewById<FloatingActionButton>(R.id.floating_button).performClick()
            val intent = shadowOf(main.get()).nextStartedActivity
            // The floating button opens the editor by naming its class in the intent.
            assertEquals(NoteViewRichEditActivity::class.java.name, intent.component?.className)

            editor(intent).use { editor ->
                val activity = editor.get()
                activity.findViewById<EditText>(R.id.note_title_edit).setText("Groceries")
                richText(activity).setText("apples")
                activity.onBackPressedDispatcher.onBackPressed()
                waitFor { activity.isFinishing }
            }
            val saved = dao.getAllRichNoteWithAttachments().single().richNote
            assertEquals("Groceries", saved.title)
            // A note made from the floating button, outside any notebook, is saved with
            // FOLDER_GUID_NO_GUID.
            assertEquals(RichNote.FOLDER_GUID_NO_GUID, saved.folderGuid)
            main.pause().resume()
            val list = main.get().findViewById<RecyclerView>(R.id.note_list)
            waitFor { rows(list, R.id.note_title) == listOf("Groceries") }
        }
    }

    @Test
    fun anEmptyNewNoteIsNotSavedAndAnUnchangedNoteIsNotWritten() {
        editor(NoteViewRichEditActivity.createIntent(RuntimeEnvironment.getApplication(), null, null, null)).use { editor ->
            richText(editor.get()).setText("  \n ")
            editor.get().onBackPressedDispatcher.onBackPressed()
            waitFor { editor.get().isFinishing }
        }
        assertTrue(dao.getAllRichNoteWithAttachments().isEmpty())

        val note = RichNote(title = "Plan", text = "one", rawText = "one", updateTime = 1000L)
        dao.insert(note)
        val stored = dao.getByLocalId(note.localId)!!
        // createIntent with a stored note opens that note for editing, together with its folder
        // guid.
        editor(NoteViewRichEditActivity.createIntent(RuntimeEnvironment.getApplication(), stored, note.folderGuid, "")).use { editor ->
            editor.get().onBackPressedDispatcher.onBackPressed()
            waitFor { editor.get().isFinishing }
        }
        // The unchanged updateTime of 1000 shows that closing without edits did not write the note
        // again.
        assertEquals(1000L, dao.getByLocalId(note.localId)!!.richNote.updateTime)
    }

    @Test
    fun styledTextKeepsItsStyleWhenTheNoteIsOpenedAgain() {
        val html = "<div><span class=\"text-weight-bold\">bold</span> plain</div>"
        val note = RichNote(title = "Styled", text = "bold plain", rawText = html)
        dao.insert(note)
        // The note opens from its HTML rawText with its spans restored. Appending "!" after plain
        // text keeps the bold on "bold" alone.
        editor(NoteViewRichEditActivity.createIntent(RuntimeEnvironment.getApplication(), dao.getByLocalId(note.localId), note.folderGuid, "")).use { editor ->
            val text = richText(editor.get())
            text.text!!.append("!")
            editor.get().onBackPressedDispatcher.onBackPressed()
            waitFor { editor.get().isFinishing }
        }
        val saved = dao.getByLocalId(note.localId)!!.richNote
        assertEquals("<div><span class=\"text-weight-bold\">bold</span> plain!</div>", saved.rawText)
        assertEquals("bold plain!", saved.text)
    }

    @Test
    fun thePictureButtonPutsTheChosenPictureIntoTheNote() {
        val app = RuntimeEnvironment.getApplication()
        // Three known bytes are written to the cache directory as the picked picture. They are
        // compared later with the attachment file.
        val png = File(app.cacheDir, "shared.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        editor(NoteViewRichEditActivity.createIntent(app, null, null, null)).use { editor ->
            val activity = editor.get()
            activity.findViewById<View>(R.id.mPhotoBtn).performClick()
            val pick = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
            // The picker result comes back as a file URI, which the editor then reads.
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
            val list = activity.findViewById<RecyclerView>(R.id.recyclerview)
            // waitFor polls until the body list has grown to three items once the picture is in.
            waitFor { list.adapter!!.itemCount == 3 }
            activity.onBackPressedDispatcher.onBackPressed()
            waitFor { activity.isFinishing }
        }
        val saved = dao.getAllRichNoteWithAttachments().single()
        val picture = saved.attachments!!.single()
        // rawText refers to the picture only through its attachmentId, since no text was typed.
        assertEquals("<img src=\"${picture.attachmentId}\"/>", saved.richNote.rawText)
        // The attachment file holds exactly the picked bytes, so the content was copied to the
        // attachment's own path.
        assertTrue(File(picture.absolutePath(app)).readBytes().contentEquals(byteArrayOf(1, 2, 3)))
    }

    @Test
    fun theMenuMovesTheNoteIntoTheEncryptedFolderAndOutAgain() {
        val note = RichNote(title = "Bank", text = "pin", rawText = "pin", updateTime = 1000L)
        dao.insert(note)
        val stored = dao.getByLocalId(note.localId)!!
        editor(NoteViewRichEditActivity.createIntent(RuntimeEnvironment.getApplication(), stored, note.folderGuid, "")).use { editor ->
            val toolbar = editor.get().findViewById<Toolbar>(R.id.toolbar)
            // performIdentifierAction runs the menu item as a tap would.
            toolbar.menu.performIdentifierAction(R.id.menu_encrypt, 0)
            // The item title changes to "Decrypt" once the move is done, so waitFor polls on it.
            // The toolbar title then names the encrypted folder.
            waitFor { toolbar.menu.findItem(R.id.menu_encrypt).title == "Decrypt" }
            assertEquals(FolderInfo.FOLDER_GUID_ENCRYPTED, dao.getByLocalId(note.localId)!!.richNote.folderGuid)
            assertEquals("Encrypted notes", toolbar.title)

            toolbar.menu.performIdentifierAction(R.id.menu_encrypt, 0)
            waitFor { toolbar.menu.findItem(R.id.menu_encrypt).title == "Encrypt" }
            // Decrypting moves the note to FOLDER_GUID_NO_GUID.
            assertEquals(RichNote.FOLDER_GUID_NO_GUID, dao.getByLocalId(note.localId)!!.richNote.folderGuid)
        }
    }

    @Test
    fun aNoteWithFiftyPicturesTakesNoMore() {
        val note = RichNote(title = "Album", text = "")
        // Fifty picture attachments each get their own attachmentId and one img tag in rawText,
        // which fills the note to its limit.
        val pictures = (1..50).map { Attachment(richNoteId = note.localId, type = Attachment.TYPE_PICTURE) }
        note.rawText = pictures.joinToString("") { "<img src=\"${it.attachmentId}\"/>" }
        RichNoteRepository.insert(RichNoteWithAttachments(note, pictures))
        val stored = dao.getByLocalId(note.localId)!!
        editor(NoteViewRichEditActivity.createIntent(RuntimeEnvironment.getApplication(), stored, note.folderGuid, "")).use { editor ->
            editor.get().findViewById<View>(R.id.mPhotoBtn).performClick()
            // At the limit, the picture button starts no picker and shows a toast instead.
            assertNull(shadowOf(editor.get()).nextStartedActivity)
            assertEquals("A note holds up to 50 pictures and cards", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun aCallNoteOffersItsTranscript() {
        val note = RichNote(title = "Call with Anna", text = "summary", rawText = "summary")
        // A TYPE_SPEECH_LRC attachment makes the third-log menu item visible.
        val lrc = Attachment(richNoteId = note.localId, type = Attachment.TYPE_SPEECH_LRC)
        RichNoteRepository.insert(RichNoteWithAttachments(note, listOf(lrc)))
        val app = RuntimeEnvironment.getApplication()
        editor(NoteViewRichEditActivity.createIntent(app, dao.getByLocalId(note.localId), note.folderGuid, "")).use { editor ->
            val menu = editor.get().findViewById<Toolbar>(R.id.toolbar).menu
            assertTrue(menu.findItem(R.id.menu_third_log).isVisible)
            menu.performIdentifierAction(R.id.menu_third_log, 0)
            val intent = shadowOf(editor.get()).nextStartedActivity
            assertEquals(ThirdLogDetailActivity::class.java.name, intent.component?.className)
            // The transcript screen receives the note's localId through EXTRA_NOTE_ID.
            assertEquals(note.localId, intent.getStringExtra(ThirdLogDetailActivity.EXTRA_NOTE_ID))
        }
        // A new note has no such attachment, so the item stays hidden.
        editor(NoteViewRichEditActivity.createIntent(app, null, null, null)).use { editor ->
            assertFalse(editor.get().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_third_log).isVisible)
        }
    }

    @Test
    fun aNoteOpenedFromASearchMarksTheSearchedWordWhileViewed() {
        dao.insert(RichNote(title = "Shopping", text = "milk and eggs", rawText = "milk and eggs"))
        launchMain().use { main ->
            val results = main.get().findViewById<RecyclerView>(R.id.search_result_list)
            // The query is typed in upper case and still finds "eggs", so the search ignores case.
            main.get().findViewById<EditText>(R.id.search_view).setText("EGGS")
            waitFor { rows(results, R.id.note_title) == listOf("Shopping") }
            MultiClickFilter.isEffectiveClick()
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            results.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

            editor(shadowOf(main.get()).nextStartedActivity).use { editor ->
                fun marked() = richText(editor.get()).text!!.let { text ->
                    text.getSpans(0, text.length, ForegroundColorSpan::class.java).map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) }
                }
                // marked collects the text under every ForegroundColorSpan. While editing nothing
                // is marked, and the first menu_done marks "eggs".
                assertEquals(emptyList<String>(), marked())
                val menu = editor.get().findViewById<Toolbar>(R.id.toolbar).menu
                menu.performIdentifierAction(R.id.menu_done, 0)
                assertEquals(listOf("eggs"), marked())
                menu.performIdentifierAction(R.id.menu_done, 0)
                // The second menu_done clears the marks again.
                assertEquals(emptyList<String>(), marked())
            }
        }
    }

    @Test
    fun theViewedBodyKeepsTheColourOfTheEditedOne() {
        editor(NoteViewRichEditActivity.createIntent(RuntimeEnvironment.getApplication(), null, null, null)).use { editor ->
            richText(editor.get()).setText("apples")
            // The colour is read while editing. After menu_done disables the text, the same colour
            // must remain.
            val edited = richText(editor.get()).currentTextColor
            editor.get().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_done, 0)
            assertFalse(richText(editor.get()).isEnabled)
            assertEquals(edited, richText(editor.get()).currentTextColor)
        }
    }

    @Test
    fun aDeletedNoteIsOnlyShownUntilATapRecoversIt() {
        val work = Folder(name = "Work")
        AppDatabase.getInstance().foldersDao().insert(work)
        // A note in Work with recycleTime set is shown under recently deleted rather than in Work.
        val note = RichNote(title = "Old plan", text = "draft", rawText = "draft", folderGuid = work.guid, recycleTime = 5000L, updateTime = 1000L)
        dao.insert(note)
        launchMain().use { main ->
            val list = main.get().findViewById<RecyclerView>(R.id.note_list)
            pickNotebook(main.get(), main.get().getString(R.string.folder_recent_delete))
            waitFor { noteTitles(list) == listOf("Old plan") }
            MultiClickFilter.isEffectiveClick()
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

            editor(shadowOf(main.get()).nextStartedActivity).use { editor ->
                val activity = editor.get()
                fun askToRecover(): AlertDialog {
                    val body = activity.findViewById<RecyclerView>(R.id.recyclerview)
                    richText(activity)
                    // A down and an up at 10,10 form a tap on the body. richText lays out the list
                    // first so there is a view to hit. For a deleted note, the tap opens the
                    // recover dialog.
                    listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { body.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 10f, 10f, 0)) }
                    return (ShadowDialog.getLatestDialog() as AlertDialog).apply { assertTrue(isShowing) }
                }
                // A deleted note opens read-only: the text is disabled, undo is hidden and the
                // encrypt item is hidden.
                assertFalse(richText(activity).isEnabled)
                assertFalse(activity.findViewById<View>(R.id.note_undo).isShown)
                assertFalse(activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_encrypt).isVisible)
                // The negative button dismisses the dialog. The note stays read-only and
                // recycleTime keeps its 5000.
                askToRecover().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
                ShadowLooper.idleMainLooper()
                assertFalse(richText(activity).isEnabled)
                assertEquals(5000L, dao.getByLocalId(note.localId)!!.richNote.recycleTime)

                // The neutral button is the recover one, and tapping it enables editing.
                val recover = askToRecover().getButton(DialogInterface.BUTTON_NEUTRAL)
                assertEquals(activity.getString(R.string.recover), recover.text.toString())
                recover.performClick()
                waitFor { richText(activity).isEnabled }
                assertTrue(activity.findViewById<View>(R.id.note_undo).isShown)
                richText(activity).text!!.append(" v2")
                activity.onBackPressedDispatcher.onBackPressed()
                waitFor { activity.isFinishing }
            }
            val saved = dao.getByLocalId(note.localId)!!.richNote
            // Recovery sets recycleTime to 0 and keeps the Work folder. The edit made afterwards
            // is saved too.
            assertEquals(listOf("draft v2", 0L, work.guid), listOf(saved.text, saved.recycleTime, saved.folderGuid))
            main.pause().resume()
            // After recovery, recently deleted is empty and the note shows under Work.
            waitFor { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); noteTitles(list).isEmpty() }
            pickNotebook(main.get(), "Work")
            waitFor { noteTitles(list) == listOf("Old plan") }
        }
    }

    private fun editor(intent: Intent): ActivityController<NoteViewRichEditActivity> {
        // setup takes the activity through create, start and resume. Idling the main looper then
        // runs the work they posted, so the views are ready before the test reads them.
        val controller = Robolectric.buildActivity(NoteViewRichEditActivity::class.java, intent).setup()
        ShadowLooper.idleMainLooper()
        return controller
    }

    private fun richText(activity: Activity): RichEditText {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)
        list.measure(0, 0)
        // The body list is laid out by hand at 1000 by 2000 pixels so its first holder exists.
        // That holder is the RichEditText of the first paragraph.
        list.layout(0, 0, 1000, 2000)
        return list.findViewHolderForAdapterPosition(0)!!.itemView as RichEditText
    }

    private fun rows(list: RecyclerView, id: Int): List<String> {
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        // Only the children currently attached are read, so rows that are not laid out are not
        // counted.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }
    }
}
