/*
 * Robolectric tests that start the super-text screen from an intent carrying a bitmap wrapped in a
 * BitmapBinder and a JSON rect for where the picture lies on screen. Recognition ends
 * asynchronously, so the first test drives the main looper until the activity finishes. The second
 * test checks how the picture view is sized and placed when the rect starts above the top of the
 * screen.
 */
package com.oplus.note.ai_extract.ui.SuperTextPaint

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.FrameLayout
import com.oplus.note.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Paint hands a picture to the super-text screen; with no OCR engine it says no text was found and closes. */
@RunWith(RobolectricTestRunner::class)
class SuperTextActivityTest {

    @Test
    fun pictureWithoutOcrEngineEndsWithNoTextRecognized() {
        val app = RuntimeEnvironment.getApplication()
        val extras = Bundle().apply {
            // The rect's width and height match the 60 by 30 bitmap.
            putBinder("ocr_bitmap_paint", BitmapBinder(Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888)))
            putString("super_text_rect", """{"x":10,"y":20,"width":60,"height":30}""")
        }
        val activity = Robolectric.buildActivity(
            SuperTextActivity::class.java,
            Intent(app, SuperTextActivity::class.java).putExtras(extras)
        ).setup().get()
        // The loop runs up to 100 rounds. Each round idles 300 ms of main-looper time and sleeps
        // 20 ms of real time so that background work can post back. It stops as soon as the
        // activity is finishing, and the checks below fail if that never happens.
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS)
            if (activity.isFinishing) break
            Thread.sleep(20)
        }
        assertEquals(app.getString(R.string.ai_no_text_recognized), ShadowToast.getTextOfLatestToast())
        // The screen closes by itself once it has shown the toast.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun picturePartlyAboveTheScreenShowsOnlyItsVisiblePartWhereItLies() {
        val app = RuntimeEnvironment.getApplication()
        val extras = Bundle().apply {
            putBinder("ocr_bitmap_paint", BitmapBinder(Bitmap.createBitmap(60, 300, Bitmap.Config.ARGB_8888)))
            // With y = -100, the top 100 px of the 300 px picture lie above the screen, which
            // leaves 300 - 100 = 200 px visible.
            putString("super_text_rect", """{"x":10,"y":-100,"width":60,"height":300}""")
            putBoolean("is_need_density", false)
        }
        val activity = Robolectric.buildActivity(
            SuperTextActivity::class.java,
            Intent(app, SuperTextActivity::class.java).putExtras(extras)
        ).setup().get()
        // Posted work settles before the layout params are read.
        ShadowLooper.idleMainLooper()

        // the lower 200 px stay on screen: the picture view covers them, from the screen's top
        val content = IntArray(2).also { activity.findViewById<FrameLayout>(android.R.id.content).getLocationOnScreen(it) }
        val params = activity.getScaleImageView().layoutParams as FrameLayout.LayoutParams
        // The height matches only the 200 visible pixels, not the picture's 300.
        assertEquals(200, params.height)
        assertEquals(0, content[1] + params.topMargin)
    }
}
