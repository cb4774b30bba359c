/*
 * Drives the new paint screen on Robolectric from the intent that createNewIntent builds, reading
 * the note id that the intent carries. Strokes are sent as down, move and up events straight to
 * the canvas view, and the undo, redo and Done buttons are checked for being enabled as content
 * comes and goes. Done is expected to finish with RESULT_OK and store a note in the given folder
 * with a picture and a paint attachment linked to it. Other tests cover the toolbar fitting a
 * phone's width, leaving with nothing drawn or with no note id, and back with the back callback
 * turned off.
 */
package com.nearme.note.paint

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.nearme.note.db.AppDatabase
import com.nearme.note.model.Attachment
import com.nearme.note.model.absolutePath
import com.nearme.note.waitFor
import com.oplus.note.R
import com.oplus.richtext.editor.view.CoverPaintView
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The new paint screen, started with the intent that [NewPaintActivity.createNewIntent] makes:
 * strokes drawn on the canvas, undo and redo, and Done saves them as a paint note.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class NewPaintActivityTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Sends one stroke as three events sharing a down time: down at the start, a move to the
     * midpoint 10 ms later, up at the end 20 ms later; stroke(100, 200, 500, 600) passes through
     * (300, 400).
     */
    private fun stroke(view: View, fromX: Float, fromY: Float, toX: Float, toY: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, toY, 0))
    }

    @Test
    fun strokesAreUndoneAndDoneSavesThemAsAPaintNote() {
        val intent = NewPaintActivity.createNewIntent(context, true, "folder1")
        // The id the saved note will have is read from the intent before the screen starts.
        val noteId = intent.getStringExtra("extra_note_id")!!
        val screen = Robolectric.buildActivity(NewPaintActivity::class.java, intent).setup()
        val activity = screen.get()
        ShadowLooper.idleMainLooper()
        val canvas = activity.findViewById<CoverPaintView>(R.id.paint_view)
        val undo = activity.findViewById<View>(R.id.menu_undo)
        val redo = activity.findViewById<View>(R.id.menu_redo)
        val done = activity.findViewById<View>(R.id.btn_done)
        assertFalse(undo.isEnabled)
        // An empty canvas starts with nothing to undo and nothing to save.
        assertFalse(done.isEnabled)

        stroke(canvas, 100f, 200f, 500f, 600f)
        stroke(canvas, 120f, 700f, 600f, 900f)
        assertTrue(undo.isEnabled)
        assertTrue(done.isEnabled)

        undo.performClick()
        undo.performClick()
        // Two undos take back both strokes, so the canvas is empty again; Done turns off with the
        // content while redo becomes available.
        assertTrue(canvas.isContentEmpty)
        assertFalse(undo.isEnabled)
        assertTrue(redo.isEnabled)
        assertFalse(done.isEnabled)
        redo.performClick()
        // One redo brings back a single stroke, enough for the canvas to hold content again.
        assertFalse(canvas.isContentEmpty)

        done.performClick()
        waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val note = AppDatabase.getInstance().richNoteDao().getByLocalId(noteId)!!
        assertEquals("folder1", note.richNote.folderGuid)
        val attachments = note.attachments.orEmpty()
        // Exactly one paint attachment is expected; single throws on zero or several.
        val paint = attachments.single { it.type == Attachment.TYPE_PAINT }
        val picture = attachments.filter { it.type == Attachment.TYPE_PICTURE }
        // The note's raw text is only an image tag for the picture, and the paint attachment names
        // that picture as its associate.
        assertEquals("<img src=\"${picture.single().attachmentId}\"/>", note.richNote.rawText)
        assertEquals(picture.single().attachmentId, paint.subAttachment?.associateAttachmentId)
        // Both files must exist with content, so Done wrote the picture and the paint data to
        // disk.
        assertTrue(File(picture.single().absolutePath(context)).length() > 0)
        assertTrue(File(paint.absolutePath(context)).length() > 0)
        screen.pause().stop().destroy()
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun everyButtonIsWithinAPhonesScreen() {
        val activity = Robolectric.buildActivity(NewPaintActivity::class.java,
            NewPaintActivity.createNewIntent(context, true, "folder1")).setup().get()
        ShadowLooper.idleMainLooper()
        val width = activity.window.decorView.width
        for (id in intArrayOf(R.id.btn_cancel, R.id.menu_insert_image, R.id.menu_cutout, R.id.menu_enhance,
                R.id.menu_undo, R.id.menu_redo, R.id.btn_done)) {
            val button = activity.findViewById<View>(id)
            val at = IntArray(2).also { button.getLocationOnScreen(it) }
            // Each button must start at or after x 0 and end within the decor view's width.
            assertTrue("button $id ends at ${at[0] + button.width} of $width", at[0] >= 0 && at[0] + button.width <= width)
        }
    }

    @Test
    fun anEmptyCanvasOrAMissingNoteIdClosesWithoutANote() {
        val intent = NewPaintActivity.createNewIntent(context, true, "folder1")
        val screen = Robolectric.buildActivity(NewPaintActivity::class.java, intent).setup()
        val activity = screen.get()
        ShadowLooper.idleMainLooper()

        // Back with nothing drawn ends the screen, and no note is stored under the intent's id.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { activity.isFinishing }
        screen.pause().stop().destroy()
        assertNull(AppDatabase.getInstance().richNoteDao().getByLocalId(intent.getStringExtra("extra_note_id")))

        val noId = Robolectric.buildActivity(NewPaintActivity::class.java,
            Intent(context, NewPaintActivity::class.java)).setup().get()
        // A plain intent without the note id extra has the screen finishing already after setup.
        assertTrue(noId.isFinishing)
    }

    @Test
    fun backLeavesWithoutSavingOnceTheBackCallbackIsTurnedOff() {
        val intent = NewPaintActivity.createNewIntent(context, true, "folder1")
        val screen = Robolectric.buildActivity(NewPaintActivity::class.java, intent).setup()
        val activity = screen.get()
        ShadowLooper.idleMainLooper()
        stroke(activity.findViewById<CoverPaintView>(R.id.paint_view), 100f, 200f, 500f, 600f)

        // With the callback turned off, back finishes at once even though a stroke was drawn, and
        // no note is saved.
        activity.setBackInvokedCallback({ activity.backPressed() }, false)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
        // The looper runs before the lookup so work posted during finishing is done first.
        ShadowLooper.idleMainLooper()
        assertNull(AppDatabase.getInstance().richNoteDao().getByLocalId(intent.getStringExtra("extra_note_id")))
        screen.pause().stop().destroy()
    }
}
