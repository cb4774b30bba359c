/*
 * Each test starts the OCR converter screen through its own createIntent with a picture URI, then
 * reads back the latest toast and how the screen ended. The screen gets a real PNG in one test and
 * a path to no file in the other, so each expected message can be tied to one cause.
 */
package com.nearme.note.ocr

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import com.oplus.note.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The editor hands a picture to the text-from-picture screen; with no OCR engine it says so and returns nothing. */
@RunWith(RobolectricTestRunner::class)
class OcrConverterActivityTest {

    /**
     * setup() runs create, start and resume before returning, so any toast or finish done while
     * starting is already visible to the assertions.
     */
    private fun launch(picture: Uri) = Robolectric.buildActivity(
        OcrConverterActivity::class.java,
        OcrConverterActivity.createIntent(RuntimeEnvironment.getApplication(), picture)
    ).setup().get()

    @Test
    fun pictureIsScannedAndTheMissingEngineIsReported() {
        val app = RuntimeEnvironment.getApplication()
        val file = File(app.cacheDir, "page.png")
        // A real 40 by 20 PNG is written so the picture can be read, which leaves the missing
        // engine as the reported cause.
        file.outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val activity = launch(Uri.fromFile(file))
        assertEquals(app.getString(R.string.ocr_unavailable), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun missingPictureIsReported() {
        // The path names no file, so the expected toast is the unreadable-picture message, not the
        // engine one.
        val activity = launch(Uri.parse("file:///no/such/picture.png"))
        assertEquals(activity.getString(R.string.ocr_picture_unreadable), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }
}
