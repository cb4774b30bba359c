/*
 * Each test writes a 200 by 300 checkerboard PNG at the attachment's path, opens the preview for
 * that attachment, fires its mark-up menu item and builds EditorActivity from the intent the
 * preview started. The tests then press editor buttons and drag synthetic touches over the
 * displayed image rect. They check the saved picture file, the undo button and edit record, or the
 * button labels, idling the main looper after each step that posts work.
 */
package com.oplus.screenshot.editor

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.nearme.note.model.Attachment
import com.nearme.note.util.MultiClickFilter
import com.nearme.note.model.absolutePath
import com.nearme.note.waitFor
import com.oplus.note.imagepreview.activity.ImagePreviewActivity
import com.oplus.screenshot.editor.activity.EditorActivity
import com.oplus.screenshot.editor.widget.CanvasLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The picture mark-up editor: a note's picture, opened in the preview, is marked up with mosaic in the
 * editor (EditorImpl -> ACTION_SHOT_EDIT -> EditorActivity) and saved back over the picture.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorTest {
    private val app = RuntimeEnvironment.getApplication()
    private val attachment = Attachment(attachmentId = "pic1", richNoteId = "note1", type = Attachment.TYPE_PICTURE)
    /**
     * This is a getter, so the path is worked out from the attachment again on each use.
     */
    private val pictureFile: File
        get() = File(attachment.absolutePath(app))

    /**
     * The 10-pixel squares alternate by the parity of x/10 + y/10: (0,0) gives 0, red, while
     * (15,3) gives 1, blue. Each call builds a fresh bitmap, which the tests use as the unedited
     * reference.
     */
    private fun picture(): Bitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888).apply {
        for (x in 0 until width) for (y in 0 until height) setPixel(x, y, if ((x / 10 + y / 10) % 2 == 0) Color.RED else Color.BLUE)
    }

    private fun openEditor(): EditorActivity {
        pictureFile.parentFile!!.mkdirs()
        // PNG at quality 100 is lossless, so the editor reads back exactly the colors of
        // picture().
        pictureFile.outputStream().use { picture().compress(Bitmap.CompressFormat.PNG, 100, it) }
        val preview = Robolectric.buildActivity(ImagePreviewActivity::class.java,
            ImagePreviewActivity.createIntent(app, attachment)).setup().get()
        // Runs the mark-up menu action as a tap would. The preview then starts the editor, which
        // Robolectric records instead of launching.
        preview.getToolbar().menu.performIdentifierAction(com.oplus.note.R.id.preview_markup, 0)
        val intent = shadowOf(preview).nextStartedActivity
        assertEquals("com.oplus.screenshot.editor.ACTION_SHOT_EDIT", intent.action)
        val editor = Robolectric.buildActivity(EditorActivity::class.java, intent).setup().get()
        // Runs what was posted during setup, over up to two seconds of clock, before the tests
        // look up views.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        return editor
    }

    /** Taps save and waits for the save (on a worker thread) and the closing animation. */
    private fun saveAndWait(editor: EditorActivity) {
        // the save goes through the app-wide double-tap filter; a save of an earlier test at the same
        // (fake) time would count as a repeat, so the filter sees one tap, then the clock moves on
        MultiClickFilter.isEffectiveClick()
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        editor.findViewById<View>(R.id.editor_menu_save).performClick()
        // the closing animation needs the clock to move on, so each look moves it a second
        waitFor(5000, 50) { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); editor.isFinishing }
    }

    private fun drag(view: View, fromX: Float, fromY: Float, toX: Float, toY: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0))
        // Ten moves 16 ms apart each go a tenth of the way. From x 10 to 110, move 3 lands at 40
        // at time t+48. The tenth move reaches the end point before the up at t+200.
        for (i in 1..10) {
            val f = i / 10f
            view.dispatchTouchEvent(
                MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * f, fromY + (toY - fromY) * f, 0)
            )
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, toX, toY, 0))
        // Lets whatever the touch handling posted run before the caller asserts.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun mosaicIsSavedBackToTheCaller() {
        val editor = openEditor()
        editor.findViewById<View>(R.id.editor_menu_mosaic).performClick()
        val canvas = editor.findViewById<CanvasLayout>(R.id.editor_canvas)
        // The touches use imageRect's coordinates directly on the canvas view. The 5-pixel inset
        // keeps both ends of the stroke inside the picture.
        val image = canvas.mosaicCanvas.data!!.displayGraphics.imageRect
        drag(canvas, image.left + 5, image.centerY(), image.right - 5, image.centerY())
        assertTrue(editor.findViewById<View>(R.id.editor_menu_undo).isEnabled)

        saveAndWait(editor)
        val result = pictureFile.inputStream().use { BitmapFactory.decodeStream(it) }
        // A width of 200 means the file is saved at the picture's own size, not the size shown on
        // screen.
        assertEquals(200, result.width)
        // along the stroke the red and blue squares are now coarse cells
        val changed = (0 until 200).count { x -> result.getPixel(x, 150) != picture().getPixel(x, 150) }
        assertTrue("changed pixels: $changed", changed > 0)
        assertTrue(editor.isFinishing)
    }

    @Test
    fun penStrokeIsSavedInPictureCoordinates() {
        val editor = openEditor()
        // The pen stroke is dragged on the multi_layer view, while the mosaic stroke goes to the
        // canvas itself.
        editor.findViewById<View>(R.id.editor_menu_pen).performClick()
        val layers = editor.findViewById<View>(R.id.multi_layer)
        val image = editor.findViewById<CanvasLayout>(R.id.editor_canvas).mosaicCanvas.data!!.displayGraphics.imageRect
        drag(layers, image.left + 5, image.centerY(), image.right - 5, image.centerY())
        assertTrue(editor.findViewById<View>(R.id.editor_menu_undo).isEnabled)

        saveAndWait(editor)
        val result = pictureFile.inputStream().use { BitmapFactory.decodeStream(it) }
        // the pen's black line runs across the middle row of the picture
        assertTrue((0 until 200).count { x -> result.getPixel(x, 150) == Color.BLACK } > 100)
    }

    @Test
    fun undoTakesTheStrokeBack() {
        val editor = openEditor()
        editor.findViewById<View>(R.id.editor_menu_mosaic).performClick()
        val canvas = editor.findViewById<CanvasLayout>(R.id.editor_canvas)
        val info = canvas.mosaicCanvas.data!!
        val image = info.displayGraphics.imageRect
        drag(canvas, image.left + 5, image.centerY(), image.right - 5, image.centerY())
        assertEquals(2, info.editRecord.steps.size)

        editor.findViewById<View>(R.id.editor_menu_undo).performClick()
        assertEquals(1, info.editRecord.steps.size)
        // One step is still in the record after undo, yet the undo button is disabled, so that
        // step is not one undo can take back.
        assertTrue(!editor.findViewById<View>(R.id.editor_menu_undo).isEnabled)
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    fun menuLabelsStayWholeOnAPhone() {
        val editor = openEditor()
        for (id in intArrayOf(R.id.editor_menu_pen, R.id.editor_menu_mosaic, R.id.editor_menu_undo,
                R.id.editor_menu_cancel, R.id.editor_menu_save)) {
            val button = editor.findViewById<TextView>(id)
            // The message names the label, so a failure shows which button wrapped.
            assertEquals("${button.text} on one line", 1, button.lineCount)
        }
    }

    @Test
    fun aPictureThatCannotBeReadClosesTheEditor() {
        // The test writes nothing behind this content uri, so reading the picture fails.
        val intent = Intent("com.oplus.screenshot.editor.ACTION_SHOT_EDIT").putExtra("captureUri", Uri.parse("content://media/2"))
        val editor = Robolectric.buildActivity(EditorActivity::class.java, intent).setup().get()
        assertTrue(editor.isFinishing)
    }
}
