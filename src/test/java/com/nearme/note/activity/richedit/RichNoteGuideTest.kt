package com.nearme.note.activity.richedit

import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.garberex.appcompat.button.COUIButton
import com.nearme.note.main.MainActivity
import com.oplus.note.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The main screen shows the upgrade guide over itself while old notes are converted (J53). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class RichNoteGuideTest {

    @Test
    fun guideShowsTransformPageAndBackClosesHost() {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val dialogFragment = RichNoteGuideDialogFragment()
            dialogFragment.show(activity.supportFragmentManager, "guide")
            ShadowLooper.idleMainLooper()
            Thread.sleep(200)
            ShadowLooper.idleMainLooper()

            val root = dialogFragment.requireDialog().window!!.decorView
            val pager = root.findViewById<ViewPager2>(R.id.guide_viewpager)
            // a phone shows the single transform page, with its button in place of "next"
            assertEquals(1, pager.adapter!!.itemCount)
            pager.measure(View.MeasureSpec.makeMeasureSpec(411, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
            pager.layout(0, 0, 411, 600)
            val page = (pager.getChildAt(0) as androidx.recyclerview.widget.RecyclerView).getChildAt(0)
            assertEquals(activity.getString(R.string.guide_title_transform),
                page.findViewById<TextView>(R.id.guide_text_view_title).text.toString())
            val guideButton = root.findViewById<COUIButton>(R.id.guideButton)
            assertEquals(View.VISIBLE, guideButton.visibility)
            assertEquals(View.INVISIBLE, root.findViewById<View>(R.id.nextButton).visibility)
            // no old notes to convert: the button offers to start using the app
            assertEquals(activity.getString(R.string.use_immediate), guideButton.text.toString())

            // back before any conversion closes the host screen
            assertFalse(activity.isFinishing)
            dialogFragment.requireDialog().onBackPressed()
            assertTrue(activity.isFinishing)
        }
    }
}
