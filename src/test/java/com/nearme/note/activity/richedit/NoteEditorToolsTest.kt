/*
 * Drives the rich-note editor under Robolectric against the real database. Each test stores a note
 * through storedNote, opens it with editor, and acts on toolbar buttons, menu items or touch
 * events. It then closes the editor through the back dispatcher and reads the stored result back
 * from the DAO. drawPaint, which two tests use, takes the paint screen's recorded start intent,
 * launches that screen by hand, draws one stroke and hands its result back with receiveResult.
 * Shares are checked through the chooser's inner intent and the content URIs it carries, and links
 * through the activity started after a simulated tap.
 */
package com.nearme.note.activity.richedit

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.coloros.richtext.editor.view.RichEditText
import com.nearme.note.db.AppDatabase
import com.nearme.note.model.Attachment
import com.nearme.note.model.RichNoteRepository
import com.nearme.note.model.RichNoteWithAttachments
import com.nearme.note.model.absolutePath
import com.nearme.note.launchMain
import com.nearme.note.noteTitles
import com.nearme.note.paint.NewPaintActivity
import com.nearme.note.util.MultiClickFilter
import com.nearme.note.waitFor
import com.oplus.note.R
import com.oplus.note.repo.note.entity.RichNote
import com.oplus.richtext.core.spans.NoteURLSpan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.zip.ZipInputStream

/** The editor's toolbar (Paint, voice) and menu (share), and links in a note. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class NoteEditorToolsTest {

    /**
     * The application context; the editor intent, content resolver reads and attachment file paths
     * all go through it.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so every use asks AppDatabase.getInstance() again instead of holding one DAO in
     * the test object.
     */
    private val dao get() = AppDatabase.getInstance().richNoteDao()

    /**
     * Every attachment's richNoteId is set to the note's localId before the insert, so the
     * repository stores them as belonging to this note. text and rawText get the same string, and
     * updateTime is fixed at 1000.
     */
    private fun storedNote(title: String, text: String, vararg attachments: Attachment): RichNote {
        val note = RichNote(title = title, text = text, rawText = text, updateTime = 1000L)
        attachments.forEach { it.richNoteId = note.localId }
        RichNoteRepository.insert(RichNoteWithAttachments(note, attachments.toList()))
        return note
    }

    /**
     * The intent carries the note as reloaded from the DAO, so the activity sees what was stored
     * and not the in-memory object. setup runs the activity to resumed, and idling the main looper
     * lets its posted loading work finish before callers touch views.
     */
    private fun editor(note: RichNote): ActivityController<NoteViewRichEditActivity> {
        val intent = NoteViewRichEditActivity.createIntent(app, dao.getByLocalId(note.localId), note.folderGuid, "")
        val controller = Robolectric.buildActivity(NoteViewRichEditActivity::class.java, intent).setup()
        ShadowLooper.idleMainLooper()
        return controller
    }

    /**
     * With no real window the content list has no size. Measuring it and laying it out at 1000 by
     * 2000 makes findViewHolderForAdapterPosition return bound holders. Callers call this again
     * before each lookup, so the layout reflects the current adapter.
     */
    private fun list(activity: Activity) = activity.findViewById<RecyclerView>(R.id.recyclerview).apply {
        measure(0, 0)
        layout(0, 0, 1000, 2000)
    }

    /** What a receiving app reads; the stream stays open (this JDK doesn't let Robolectric close a provider's descriptor). */
    private fun read(uri: Uri) = app.contentResolver.openInputStream(uri)!!.readBytes()

    /**
     * The back dispatcher is the path that saves the note, and callers read the DAO only after the
     * activity reports that it is finishing.
     */
    private fun close(activity: NoteViewRichEditActivity) {
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { activity.isFinishing }
    }

    @Test
    fun paintButtonDrawsAPaintThatTheReopenedNoteShows() {
        // After the paint session the stored note must hold exactly one picture and one paint
        // attachment, with the paint's subAttachment pointing at the picture. Reopening must show
        // the picture at adapter position 1.
        val note = storedNote("Sketch", "idea")
        editor(note).use { editor ->
            drawPaint(editor.get())
            close(editor.get())
        }
        // single() fails on zero or on two matches, so these lines also catch a save that drops or
        // duplicates the picture or the paint.
        val saved = dao.getByLocalId(note.localId)!!
        val picture = saved.attachments!!.single { it.type == Attachment.TYPE_PICTURE }
        val paintData = saved.attachments!!.single { it.type == Attachment.TYPE_PAINT }
        assertEquals(picture.attachmentId, paintData.subAttachment?.associateAttachmentId)
        // File.length() returns 0 for a missing file, so this fails both when the paint file is
        // empty and when it was never written at the path absolutePath resolves.
        assertTrue(File(paintData.absolutePath(app)).length() > 0)

        editor(note).use { editor ->
            val shown = list(editor.get()).findViewHolderForAdapterPosition(1)!!.itemView as ImageView
            assertNotNull(shown.drawable)
        }
    }

    /** The Paint button's screen: a stroke, Done; the editor takes the paint after the cursor. */
    private fun drawPaint(activity: NoteViewRichEditActivity) {
        // Under Robolectric the click only records the start intent. The intent is taken with
        // nextStartedActivity and checked to target NewPaintActivity before that screen is built
        // by hand.
        activity.findViewById<View>(R.id.mPaintBtn).performClick()
        val paintIntent = shadowOf(activity).nextStartedActivity
        assertEquals(NewPaintActivity::class.java.name, paintIntent.component?.className)

        val paint = Robolectric.buildActivity(NewPaintActivity::class.java, paintIntent).setup()
        ShadowLooper.idleMainLooper()
        val canvas = paint.get().findViewById<View>(R.id.paint_view)
        // One stroke goes from (100,200) through (300,400) to (500,600), with events 0, 10 and 20
        // ms after the shared down time t, so the paint view sees a complete down, move and up
        // sequence.
        val t = SystemClock.uptimeMillis()
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 200f, 0))
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300f, 400f, 0))
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 500f, 600f, 0))
        // Done sets the result and finishes. Waiting for isFinishing makes sure resultIntent is
        // set before it is read below.
        paint.get().findViewById<View>(R.id.btn_done).performClick()
        waitFor { paint.get().isFinishing }
        // Delivers the paint screen's result to the editor as if the system returned it for the
        // same request intent.
        shadowOf(activity).receiveResult(paintIntent, Activity.RESULT_OK, shadowOf(paint.get()).resultIntent)
        // No framework tears the paint activity down here, so it is paused, stopped and destroyed
        // explicitly.
        paint.pause().stop().destroy()
        // The note opens with one item, and the paint brings the count to 3. Waiting on the count
        // therefore waits until the editor has applied the result.
        waitFor { list(activity).adapter!!.itemCount == 3 }
    }

    @Test
    fun aPaintAddedAndTheNoteReopenedFromTheListAtOnceStaysAfterTheNextSave() {
        // The note is opened twice from the main list without the list reloading in between, and
        // only the title is edited the second time. The stored rawText must still hold the image
        // tag after that second save.
        val note = storedNote("Sketch", "idea")
        launchMain().use { main ->
            val notes = main.get().findViewById<RecyclerView>(R.id.note_list)
            waitFor { noteTitles(notes) == listOf("Sketch") }
            fun openFromList(): ActivityController<NoteViewRichEditActivity> {
                MultiClickFilter.isEffectiveClick() // the app-wide double-tap filter sees one tap, then the clock moves on
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
                notes.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
                // The list tap only records the start intent. The editor is built from that
                // intent, so it receives exactly the extras the list supplies.
                return Robolectric.buildActivity(NoteViewRichEditActivity::class.java, shadowOf(main.get()).nextStartedActivity).setup()
            }
            openFromList().use { drawPaint(it.get()); close(it.get()) }
            // The list has not read the notes again; the editor still shows the note with its paint.
            openFromList().use { editor ->
                assertEquals(3, list(editor.get()).adapter!!.itemCount)
                // Changing the title marks the note as edited, so the close below saves it again,
                // and that is the save checked afterwards.
                editor.get().findViewById<EditText>(R.id.note_title_edit).append(" 2")
                close(editor.get())
            }
        }
        // An img tag in the stored rawText shows that the second save kept the picture the first
        // session added.
        assertTrue(dao.getByLocalId(note.localId)!!.richNote.rawText.contains("<img"))
    }

    @Test
    fun voiceButtonWithTheKeyboardDownOpensTheVoicePanel() {
        // With no keyboard shown, clicking the voice button must put the microphone view into the
        // layout. assertNotNull only checks that the view exists, not that it is visible.
        editor(storedNote("Shopping", "milk")).use { editor ->
            editor.get().findViewById<View>(R.id.mVoiceInputBtn).performClick()
            ShadowLooper.idleMainLooper()
            assertNotNull(editor.get().findViewById<View>(R.id.speech_microphone_view))
        }
    }

    /**
     * NATIVE graphics mode renders real bitmaps, which the picture share needs so that its PNG can
     * be decoded and measured.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun shareOfACallNoteAsksForTheTranscriptAndHandsOutTextPictureAndDocument() {
        // The transcript attachment is stored with the note, and its file is written by hand below
        // at the path absolutePath gives.
        val lrc = Attachment(type = Attachment.TYPE_SPEECH_LRC)
        val note = storedNote("Call with Anna", "Meet at five", lrc)
        // A freshly stored attachment has no directory yet, so the parent directories are created
        // before the write.
        File(lrc.absolutePath(app)).apply { parentFile!!.mkdirs() }
            .writeText("""{"s":1000,"l":[{"k":"12","s":1000,"e":4000,"c":"See you at five.","n":"Anna"}]}""")
        editor(note).use { editor ->
            val activity = editor.get()
            val menu = activity.findViewById<Toolbar>(R.id.toolbar).menu
            // Every share item first opens a dialog. answer selects which dialog button to press;
            // then the chooser start is captured, and its EXTRA_INTENT, the intent the receiving
            // app gets, is returned.
            fun share(item: Int, answer: Int): Intent {
                menu.performIdentifierAction(item, 0)
                (ShadowDialog.getLatestDialog() as AlertDialog).getButton(answer).performClick()
                ShadowLooper.idleMainLooper()
                val chooser = shadowOf(activity).nextStartedActivity
                assertEquals(Intent.ACTION_CHOOSER, chooser.action)
                return chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
            }
            val text = share(R.id.menu_share_text, AlertDialog.BUTTON_NEUTRAL)
            // The expected text is title, body and the transcript line, each on its own line, so
            // the neutral answer includes the transcript.
            assertEquals("Call with Anna\nMeet at five\nAnna: See you at five.", text.getStringExtra(Intent.EXTRA_TEXT))

            val picture = share(R.id.menu_share_picture, AlertDialog.BUTTON_NEGATIVE)
            assertEquals("image/png", picture.type)
            val uri = picture.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
            val png = read(uri)
            val bitmap = BitmapFactory.decodeByteArray(png, 0, png.size)
            // The picture is as wide as the screen: 411dp at xhdpi, from the class qualifiers, is
            // 411 × 2 = 822 pixels.
            assertEquals(app.resources.displayMetrics.widthPixels, bitmap.width)

            val doc = share(R.id.menu_share_doc, AlertDialog.BUTTON_NEUTRAL)
            // The shared document is a zip. Entries are read until word/document.xml, which leaves
            // the stream positioned inside that entry, so readBytes returns only its content.
            // first() throws if the entry is absent.
            val body = ZipInputStream(read(doc.getParcelableExtra(Intent.EXTRA_STREAM)!!).inputStream()).use { zip ->
                generateSequence { zip.nextEntry }.first { it.name == "word/document.xml" }
                zip.readBytes().decodeToString()
            }
            // body is the assertion message, so a failure prints the whole document XML.
            assertTrue(body, body.contains("Meet at five") && body.contains("Anna: See you at five."))
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aTappedLinkOfAShownNoteOpensOrDialsThroughSuperLinkManager() {
        // Registers a fake activity with a VIEW filter for the http scheme, so that an intent
        // opening a web address resolves to an installed activity.
        val browser = ComponentName("com.example.browser", "com.example.browser.Browser")
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(browser)
            addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataScheme("http")
            })
        }
        // The body holds one web address and one spaced phone number, and each must become a link
        // span.
        editor(storedNote("Links", "Read www.example.com today, or call 555 0134")).use { editor ->
            val activity = editor.get()
            // menu_done leaves editing. The wait below then holds until NoteURLSpan spans appear
            // in the body, which means the links have been detected.
            activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_done, 0)
            val text = list(activity).findViewHolderForAdapterPosition(0)!!.itemView as RichEditText
            waitFor { text.text!!.getSpans(0, text.length(), NoteURLSpan::class.java).isNotEmpty() }

            // Taps the first occurrence of word. x is the horizontal position of its first
            // character plus the left padding, and y is the middle of its line plus the top
            // padding. For a first line spanning 0 to 40 with top padding 10, that gives y = 20 +
            // 10 = 30.
            fun tap(word: String): Intent {
                val layout = text.layout
                val offset = text.text.toString().indexOf(word)
                val line = layout.getLineForOffset(offset)
                val x = layout.getPrimaryHorizontal(offset) + text.totalPaddingLeft
                val y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + text.totalPaddingTop
                val t = SystemClock.uptimeMillis()
                text.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
                // Down and up at the same point, 50 ms apart, form a plain tap rather than a long
                // press.
                text.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
                return shadowOf(activity).nextStartedActivity
            }
            val open = tap("example")
            assertEquals(Intent.ACTION_VIEW, open.action)
            // The bare address in the text comes out with an http scheme added.
            assertEquals("http://www.example.com", open.dataString)
            val dial = tap("0134")
            assertEquals(Intent.ACTION_DIAL, dial.action)
            // The space inside the number is dropped from the tel URI.
            assertEquals("tel:5550134", dial.dataString)
        }
    }
}
