/*
 * Covers how pictures reach an open new paint screen and what happens to the last one. Pictures
 * come either through the notes provider's insert URI, as the AI paint app sends them, or from the
 * image picker, and the last one can then go through the cut-out and enhancement screens, whose
 * results are fed back with Robolectric's activity shadow. Pictures are small solid PNGs written
 * to the cache directory, one color per stage, so stored files can be told apart by their bytes.
 * Each opened screen is tracked in paints for teardown.
 */
package com.nearme.note.paint

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.database.ContentObserver
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.nearme.note.db.AppDatabase
import com.nearme.note.db.NotesProvider
import com.nearme.note.model.Attachment
import com.nearme.note.model.absolutePath
import com.nearme.note.waitFor
import com.oplus.note.R
import com.oplus.note.ai_extract.cutout.CutoutActivity
import com.oplus.note.ai_extract.enhance_pic.EnhancePicActivity
import com.oplus.richtext.editor.view.CoverPaintView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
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
import kotlinx.coroutines.launch
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Pictures on the new paint screen (started with [NewPaintActivity.createNewIntent]) from the
 * AI paint app through the notes provider, and the last picture's cut-out and enhancement screens' results.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class NewPaintPicturesTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * A test that destroys a screen itself removes it from here first, so teardown does not
     * destroy it twice.
     */
    private val paints = mutableListOf<ActivityController<NewPaintActivity>>()

    /** A paint left open would keep taking AI paint pictures in the next tests. */
    @After
    fun closePaints() = paints.forEach { it.pause().stop().destroy() }

    /**
     * Writes a 40 by 30 ARGB picture filled with one color as a PNG in the cache directory,
     * overwriting any file of that name; PNG is lossless, so the quality of 100 changes nothing.
     */
    private fun png(name: String, color: Int): File = File(context.cacheDir, name).apply {
        outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
            .compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Starts the screen for folder1 and returns it with the note id the intent carries, so tests
     * can look the saved note up.
     */
    private fun openPaint(): Pair<NewPaintActivity, String> {
        val intent = NewPaintActivity.createNewIntent(context, true, "folder1")
        val activity = Robolectric.buildActivity(NewPaintActivity::class.java, intent).setup().also { paints.add(it) }.get()
        ShadowLooper.idleMainLooper()
        return activity to intent.getStringExtra("extra_note_id")!!
    }

    @Test
    fun aiPaintPictureLandsOnTheOpenPaintAndTheAppHearsHowItWent() {
        val (activity, noteId) = openPaint()
        val canvas = activity.findViewById<CoverPaintView>(R.id.paint_view)
        val answers = mutableListOf<Uri>()
        // The answer comes back as a change notification on the same URI, with the outcome in its
        // query parameters; notifications for descendant URIs count too.
        context.contentResolver.registerContentObserver(NotesProvider.CONTENT_URI_INSERT_ATTACHMENT_TO_EDITING_NOTE, true,
            object : ContentObserver(null) {
                override fun onChange(selfChange: Boolean, uri: Uri?) {
                    uri?.let { answers.add(it) }
                }
            })
        // Inserts a request naming the open note by its id, with the picture as a file URI and
        // paint as the sub scene.
        fun send(requestId: String, file: File) = context.contentResolver.insert(NotesProvider.CONTENT_URI_INSERT_ATTACHMENT_TO_EDITING_NOTE,
            ContentValues().apply {
                put("requestId", requestId)
                put("dataUri", Uri.fromFile(file).toString())
                put("noteId", noteId)
                put("subScene", "paint")
            })

        send("req-1", png("ai.png", Color.RED))
        waitFor { answers.isNotEmpty() }
        // A readable picture is accepted: the answer says success true, the canvas gains content
        // and Done turns on.
        assertEquals("true", answers.single().getQueryParameter("success"))
        assertFalse(canvas.isContentEmpty)
        assertTrue(activity.findViewById<View>(R.id.btn_done).isEnabled)

        // gone.png is never written, so the picture can't be read and the second answer reports
        // failure with a reason.
        send("req-2", File(context.cacheDir, "gone.png"))
        waitFor { answers.size == 2 }
        assertEquals("false", answers[1].getQueryParameter("success"))
        assertEquals("picture not readable", answers[1].getQueryParameter("error"))
    }

    @Test
    fun theLastPictureIsCutOutThenEnhancedAndSavedWithThePaint() {
        val (activity, noteId) = openPaint()
        val shadow = shadowOf(activity)
        val cutout = activity.findViewById<View>(R.id.menu_cutout)
        val enhance = activity.findViewById<View>(R.id.menu_enhance)
        // Cut-out stays off until a picture has been inserted.
        assertFalse(cutout.isEnabled)

        activity.findViewById<View>(R.id.menu_insert_image).performClick()
        // The picker's result is faked by answering the intent the screen started for a result
        // with the URI of a blue picture.
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setData(Uri.fromFile(png("picked.png", Color.BLUE))))
        waitFor { cutout.isEnabled }

        cutout.performClick()
        val toCutout = shadow.nextStartedActivityForResult.intent
        assertEquals(CutoutActivity::class.java.name, toCutout.component?.className)
        // The picture goes to the cut-out screen as a binder extra, not as a file path.
        assertTrue(toCutout.extras!!.getBinder(CutoutActivity.EXTRA_BITMAP) != null)
        shadow.receiveResult(toCutout, Activity.RESULT_OK,
            Intent().putExtra(CutoutActivity.EXTRA_RESULT_PATH, png("cutout.png", Color.GREEN).path))
        val fragment = activity.supportFragmentManager.findFragmentByTag("NewPaintFragment") as NewPaintFragment
        // The cut-out is added as a second inserted picture beside the picked one instead of
        // replacing it.
        waitFor { fragment.insertImageDatas.size == 2 }

        enhance.performClick()
        val toEnhance = shadow.nextStartedActivityForResult.intent
        assertEquals(EnhancePicActivity::class.java.name, toEnhance.component?.className)
        shadow.receiveResult(toEnhance, Activity.RESULT_OK,
            Intent().putExtra(EnhancePicActivity.EXTRA_RESULT_PATH, png("enhanced.png", Color.YELLOW).path))
        // Done is tapped only once the enhancement's toast has shown.
        waitFor { ShadowToast.getTextOfLatestToast() == "The picture is clearer now" }

        activity.findViewById<View>(R.id.btn_done).performClick()
        waitFor { activity.isFinishing }
        val attachments = AppDatabase.getInstance().richNoteDao().getByLocalId(noteId)!!.attachments.orEmpty()
        // the paint's own picture, the one picked, and its cut-out (enhanced in place)
        val pictures = attachments.filter { it.type == Attachment.TYPE_PICTURE }
        assertEquals(3, pictures.size)
        // The cut-out is the last inserted picture, so it is matched by that attachment id.
        val cutOut = pictures.single { it.attachmentId == fragment.insertImageDatas.last().attachmentId }
        val saved = File(cutOut.absolutePath(context)).readBytes()
        // Its stored bytes are the yellow enhanced picture's and not the green cut-out's; the
        // distinct colors are what make the two files differ.
        assertTrue(saved.contentEquals(File(context.cacheDir, "enhanced.png").readBytes()))
        assertFalse(saved.contentEquals(File(context.cacheDir, "cutout.png").readBytes()))
    }

    @Test
    fun aLoadingDialogStillHeldUpWhenThePaintClosesGoesWithIt() {
        val (activity, _) = openPaint()
        val fragment = activity.supportFragmentManager.findFragmentByTag("NewPaintFragment") as NewPaintFragment
        val loading = fragment.insertBatchImageUtils
        // as a drop of one picture onto the canvas: the dialog comes after 300 ms and stays 500 ms
        fragment.lifecycleScope.launch { loading.showBitchImageDialogIfNeed(activity, fragment.viewLifecycleOwner, 1, true) }
        // 300 ms of fake time is enough for the dialog to appear.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        fragment.lifecycleScope.launch { loading.dismissBatchPaintImageLoadingIfNeed() }
        ShadowLooper.idleMainLooper()
        // Dismissing right away does not close it yet.
        assertTrue(dialog.isShowing)

        // Removed from paints so teardown skips it; destroying the screen closes the dialog with
        // it.
        paints.removeAt(0).pause().stop().destroy()
        assertFalse(dialog.isShowing)
    }
}
