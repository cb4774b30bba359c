/*
 * Starts the cut-out and enhancement activities, each with a 40 by 30 bitmap. Each test expects
 * the activity's unavailable toast and the activity finishing. runUntilFinishing drives the main
 * looper until that happens. An activity started with no picture must show the unreadable-picture
 * toast and finish during setup.
 */
package com.oplus.note.ai_extract.cutout

import android.app.Activity
import android.graphics.Bitmap
import com.oplus.note.R
import com.oplus.note.ai_extract.enhance_pic.EnhancePicActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** Paint hands a picture to cut-out or enhancement; with no AI unit app each says so and closes. */
@RunWith(RobolectricTestRunner::class)
class CutoutEnhanceActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)

    /**
     * Up to 100 rounds. Each round runs 300 ms of main-looper time and then sleeps 20 ms of real
     * time so work on other threads can move on. That is at most 30 s of looper time, and the loop
     * stops early once the activity is finishing.
     */
    private fun runUntilFinishing(activity: Activity) {
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
            if (activity.isFinishing) break
            Thread.sleep(20)
        }
    }

    @Test
    fun cutoutWithoutAiUnitSaysUnavailableAndCloses() {
        val activity = Robolectric.buildActivity(CutoutActivity::class.java, CutoutActivity.createIntent(app, picture)).setup().get()
        runUntilFinishing(activity)
        assertEquals(app.getString(R.string.cutout_unavailable), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun enhanceWithoutAiUnitSaysUnavailableAndCloses() {
        val activity = Robolectric.buildActivity(EnhancePicActivity::class.java, EnhancePicActivity.createIntent(app, picture)).setup().get()
        runUntilFinishing(activity)
        assertEquals(app.getString(R.string.enhance_pic_unavailable), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun noPictureSaysUnreadable() {
        // The intent has no extras, so there is no picture. The checks follow setup at once, so
        // the toast and the finish must already have happened during setup.
        val activity = Robolectric.buildActivity(CutoutActivity::class.java).setup().get()
        assertEquals(app.getString(R.string.ocr_picture_unreadable), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }
}
