/*
 * Robolectric tests of CropActivity. One helper draws a single stroke on a CoverPaintView and
 * saves it as an attachment's paint data and picture. Another starts the crop from a fragment
 * inside a bare host activity, then builds CropActivity from the intent that was started for a
 * result. The tests press Done and read the note, attachment, new paint, mixture and crop extras
 * from the result intent. One test instead drags the bottom handle and uses undo and redo. The
 * class config fixes a 411 by 891 dp xhdpi screen, so layouts are the same in every run.
 */
package com.nearme.note.paint

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.robolectric.RuntimeEnvironment
import com.nearme.note.model.Attachment
import com.nearme.note.model.absolutePath
import com.oplus.note.R
import com.oplus.richtext.editor.view.CoverPaintView
import com.oplus.richtext.editor.view.PaintHandleView
import com.valberen.vfxsdk.doodleengine.data.SaveParamData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/**
 * The editor starts the crop of a paint attachment for a result; Done saves the cropped
 * picture and a new paint and hands them back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class CropActivityTest {

    /**
     * The Robolectric application, used to build the paint view and to resolve paths under the
     * files dir.
     */
    private val context = RuntimeEnvironment.getApplication()

    /** A paint of one stroke, saved where the editor keeps the attachment's data and picture. */
    private fun savePaint(noteId: String, attachId: String) {
        // The view is measured and laid out at exactly 800 by 1200 pixels, so the touch
        // coordinates below fall inside it.
        val view = CoverPaintView(context)
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 800, 1200)
        val t = SystemClock.uptimeMillis()
        // Down, move and up make one stroke from (100,300) through (400,500) to (600,700); all
        // three events share downTime t.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 300f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 400f, 500f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 600f, 700f, 0))
        // The two save paths come from Attachment objects with the same ids that differ only in
        // the third argument; CropActivity later finds these files from the note and attachment
        // ids alone.
        view.save(SaveParamData(Attachment(attachId, noteId, 0).absolutePath(context),
            Attachment(attachId, noteId, 1).absolutePath(context), ""))
    }

    private fun startCrop(noteId: String, attachId: String): CropActivity {
        // A plain FragmentActivity hosts the fragment, because startWithPaintDataAndSkin starts
        // the crop for a result from a fragment.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment()
        // commitNow attaches the fragment synchronously, so it already has a host when it starts
        // an activity.
        host.supportFragmentManager.beginTransaction().add(fragment, "editor").commitNow()
        CropActivity.startWithPaintDataAndSkin(fragment, attachId, noteId, "", "", "empty", 7, 800, 1200)
        // Robolectric records the start instead of launching anything; the intent is taken from
        // the host's shadow and must name CropActivity.
        val intent: Intent = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(CropActivity::class.java.name, intent.component?.className)
        // The crop screen is built from that same intent, so its extras are exactly the ones
        // startWithPaintDataAndSkin put in.
        val crop = Robolectric.buildActivity(CropActivity::class.java, intent).setup().get()
        // Idling the main looper runs posted work, such as loading the saved paint, before the
        // test reads the view.
        shadowOf(Looper.getMainLooper()).idle()
        return crop
    }

    @Test
    fun doneReturnsTheCroppedPaint() {
        savePaint("note1", "paint1")
        val crop = startCrop("note1", "paint1")
        val paintView = crop.findViewById<CoverPaintView>(R.id.paint_view)
        assertFalse(paintView.isContentEmpty)
        assertEquals(1f, paintView.alpha)

        crop.findViewById<View>(R.id.btn_done).performClick()
        // Done's work is posted, so the looper is idled before the finish state and result are
        // read.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(crop.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(crop).resultCode)
        val result = shadowOf(crop).resultIntent
        assertEquals("note1", result.getStringExtra(CropActivity.RESULT_NOTE_ID))
        assertEquals("paint1", result.getStringExtra(CropActivity.RESULT_ATTACH_ID))
        val picture = result.getStringExtra(CropActivity.RESULT_CROPPED_PAINT_IMAGE_PATH)
        assertNotNull(picture)
        val bitmap = BitmapFactory.decodeFile(picture)
        // The decoded cropped picture must be as wide as the width extra reported beside it.
        assertEquals(result.getIntExtra(CropActivity.RESULT_NEW_ATTACHMENT_WIDTH, 0), bitmap.width)
        // The relative path is the note folder, the new attachment id, then _thumb.png; for
        // example /note1/<id>_thumb.png.
        assertEquals("/note1/" + result.getStringExtra(CropActivity.RESULT_NEW_ATTACHMENT_ID) + "_thumb.png",
            result.getStringExtra(CropActivity.RESULT_NEW_IMAGE_RELATIVE_PATH))
        // The bottom crop ratio must exceed the top one, so the kept band has a positive height.
        assertTrue(result.getFloatExtra(CropActivity.RESULT_PAINT_CROP_BOTTOM_RATIO, 0f) >
            result.getFloatExtra(CropActivity.RESULT_PAINT_CROP_TOP_RATIO, 1f))
    }

    @Test
    fun doneNamesTheNewPaintAndItsMixture() {
        savePaint("note4", "paint4")
        val crop = startCrop("note4", "paint4")

        crop.findViewById<View>(R.id.btn_done).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val result = shadowOf(crop).resultIntent
        val paintId = result.getStringExtra(CropActivity.RESULT_NEW_PAINT_ID)
        // Paths are relative to the files dir, such as /note4/<paintId>.paint, and both the .paint
        // file and the .mixture file named by the returned ids must exist on disk.
        assertEquals("/note4/$paintId.paint", result.getStringExtra(CropActivity.RESULT_NEW_PAINT_DATA_PATH))
        assertTrue(File(context.filesDir, "note4/$paintId.paint").isFile)
        assertTrue(File(context.filesDir, "note4/${result.getStringExtra(CropActivity.RESULT_NEW_MIXTURE_ID)}.mixture").isFile)
    }

    @Test
    fun aPaintWhoseFilesAreGoneIsNotReturned() {
        // No paint is saved for these ids, so the crop screen finds no files and the canvas loads
        // empty.
        val crop = startCrop("note2", "missing")
        assertTrue(crop.findViewById<CoverPaintView>(R.id.paint_view).isContentEmpty)

        crop.findViewById<View>(R.id.btn_done).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Done on an empty paint keeps the screen open and writes no .paint file; listFiles
        // returns null when the note folder was never made, and the elvis operator counts that as
        // no paint.
        assertFalse(crop.isFinishing)
        assertEquals(false, File(context.filesDir, "note2").listFiles()?.any { it.name.endsWith(".paint") } ?: false)
    }

    @Test
    fun draggingTheBottomHandleCropsAndUndoBringsItBack() {
        savePaint("note3", "paint3")
        val crop = startCrop("note3", "paint3")
        val paintView = crop.findViewById<CoverPaintView>(R.id.paint_view)
        // A copy is taken so that the check after undo compares against today's values, not
        // against a rect the view could update.
        val before = android.graphics.Rect(paintView.paintVisibleRect)
        val rendBefore = paintView.rendRect
        // Handle events use the handle's own coordinates, so moving from y 0 to y -100 drags it
        // 100 pixels up.
        val handle = crop.findViewById<PaintHandleView>(R.id.paint_handle_bottom)
        val undo = crop.findViewById<View>(R.id.menu_undo)
        // Undo starts disabled because nothing has been cropped yet.
        assertFalse(undo.isEnabled)

        val t = SystemClock.uptimeMillis()
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 0f, 0))
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10f, -100f, 0))
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10f, -100f, 0))
        // The visible bottom becomes the render bottom minus the 100-pixel drag; for example, a
        // render bottom of 900 gives a visible bottom of 800.
        assertEquals((rendBefore.bottom - 100).toInt(), paintView.paintVisibleRect!!.bottom)
        assertTrue(undo.isEnabled)

        undo.performClick()
        // Undo's work is delayed, so the looper is advanced by 500 ms instead of only running what
        // is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(before, paintView.paintVisibleRect)
        assertEquals(rendBefore.bottom, paintView.rendRect.bottom)
        assertFalse(paintView.isContentEmpty)
        assertTrue(crop.findViewById<View>(R.id.menu_redo).isEnabled)

        crop.findViewById<View>(R.id.btn_done).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // After the undo, Done reports the original bottom as the crop bottom, so undo restored
        // the crop itself and not just the display.
        assertEquals(before.bottom, shadowOf(crop).resultIntent.getIntExtra(CropActivity.RESULT_PAINT_CROP_BOTTOM, 0))
    }
}
