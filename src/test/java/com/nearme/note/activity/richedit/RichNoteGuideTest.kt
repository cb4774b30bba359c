/*
 * Seeds the old note tables with Note and NotesAttribute rows, launches the main screen, agrees to
 * the privacy dialog and drives the RichNoteGuideDialogFragment that then appears.
 * agreeAndShowGuide returns a lookup function rather than the fragment, because the fragment can
 * be removed or replaced, and every later check asks the fragment manager afresh. The tests cover
 * the guide's single page and back button, the upgrade of an old note with a picture file, and
 * recreating the activity during the final step while recording main-thread crashes.
 */
package com.nearme.note.activity.richedit

import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.garberex.appcompat.button.COUIButton
import com.nearme.note.db.AppDatabase
import com.nearme.note.db.entities.Note
import com.nearme.note.db.entities.NotesAttribute
import com.nearme.note.launchMain
import com.nearme.note.model.Attachment
import com.nearme.note.model.absolutePath
import com.nearme.note.noteTitles
import com.nearme.note.waitFor
import com.oplus.note.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/** With old plain notes in the database, the main screen shows the upgrade guide once the privacy statement is agreed. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class RichNoteGuideTest {

    /** The first start asks for the privacy statement; once agreed, the guide shows. */
    private fun agreeAndShowGuide(activity: FragmentActivity): () -> RichNoteGuideDialogFragment? {
        // Yields null when no guide fragment is attached, and singleOrNull also yields null if two
        // are attached.
        val guide = { activity.supportFragmentManager.fragments.filterIsInstance<RichNoteGuideDialogFragment>().singleOrNull() }
        // The privacy dialog's agree button is found by its text, searching the dialog's whole
        // view tree with click.
        click(ShadowDialog.getLatestDialog().window!!.decorView, activity.getString(R.string.privacy_agree))
        waitFor { guide()?.dialog?.isShowing == true }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return guide
    }

    @Test
    fun firstStartWithOldNotesShowsUpgradeGuideAfterPrivacyAgree() {
        val db = AppDatabase.getInstance()
        db.noteDao().insert(Note().apply { guid = "old-1"; updated = 1000L })
        db.noteAttributeDao().insert(NotesAttribute().apply { noteGuid = "old-1"; type = 2; filename = "Shopping list" })

        launchMain().use { controller ->
            val activity = controller.get()
            val guide = agreeAndShowGuide(activity)
            val root = guide()!!.requireDialog().window!!.decorView
            val pager = root.findViewById<ViewPager2>(R.id.guide_viewpager)
            // a phone shows the single transform page, with its button in place of "next"
            assertEquals(1, pager.adapter!!.itemCount)
            // The pager is measured and laid out by hand at 411 by 600, because ViewPager2's inner
            // RecyclerView creates the first page's view only after a layout pass.
            pager.measure(View.MeasureSpec.makeMeasureSpec(411, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
            pager.layout(0, 0, 411, 600)
            // ViewPager2's first child is its internal RecyclerView, and that view's first child
            // is the page at position 0.
            val page = (pager.getChildAt(0) as androidx.recyclerview.widget.RecyclerView).getChildAt(0)
            assertEquals(activity.getString(R.string.guide_title_transform),
                page.findViewById<TextView>(R.id.guide_text_view_title).text.toString())
            val button = root.findViewById<COUIButton>(R.id.guideButton)
            assertEquals(View.INVISIBLE, root.findViewById<View>(R.id.nextButton).visibility)
            assertEquals(activity.getString(R.string.rich_note_guide_start), button.text.toString())

            // back before the upgrade closes the host screen
            assertFalse(activity.isFinishing)
            guide()!!.requireDialog().onBackPressed()
            assertTrue(activity.isFinishing)
        }
    }

    @Test
    fun upgradeKeepsTheOldPictureAndTheListShowsTheNoteAtOnce() {
        val db = AppDatabase.getInstance()
        db.noteDao().insert(Note().apply { guid = "old-2"; updated = 1000L })
        // As the upgrade test shows, a type 2 row's filename becomes the note title and a type 3
        // row names a picture file of the note.
        db.noteAttributeDao().insert(NotesAttribute().apply { noteGuid = "old-2"; type = 2; filename = "Holiday" })
        db.noteAttributeDao().insert(NotesAttribute().apply { noteGuid = "old-2"; type = 3; filename = "beach.png" })
        val app = RuntimeEnvironment.getApplication()
        // The file sits in filesDir under the note's guid and the type 3 filename. Its text is
        // read back after the upgrade to show the content was carried over.
        File(app.filesDir, "old-2/beach.png").apply { parentFile!!.mkdirs() }.writeText("picture")
        // Robolectric's windows never show, so the guide's animations run only as with the system's animations off: each ends at once
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)

        launchMain().use { controller ->
            val activity = controller.get()
            val guide = agreeAndShowGuide(activity)
            // The same button object is kept for the whole test, because its label changes later
            // and it is clicked a second time.
            val button = guide()!!.requireDialog().findViewById<COUIButton>(R.id.guideButton)
            button.performClick()
            // the list behind the guide shows the upgraded note as soon as it is stored
            waitFor { noteTitles(activity.findViewById(R.id.note_list)) == listOf("Holiday") }
            // The upgraded rich note keeps the old guid as its localId, so it can be looked up by
            // it.
            val upgraded = db.richNoteDao().getByLocalId("old-2")!!
            val picture = upgraded.attachments!!.single()
            assertEquals(Attachment.TYPE_PICTURE, picture.type)
            assertEquals("picture", File(picture.absolutePath(app)).readText())
            // The picture is referenced at the very end of rawText by an img tag whose src is the
            // attachment id.
            assertTrue(upgraded.richNote.rawText.endsWith("<img src=\"${picture.attachmentId}\"/>"))

            // the guide's last step shows for a second, then its button closes it
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            // After a second the same button shows the use_immediate label, which is the step
            // where clicking closes the guide.
            assertEquals(activity.getString(R.string.use_immediate), button.text.toString())
            button.performClick()
            waitFor { guide() == null }
            // Closing the guide after the upgrade leaves the main screen running, unlike back
            // before it.
            assertFalse(activity.isFinishing)
        }
    }

    @Test
    fun turningTheScreenWhileTheUpgradesLastStepWaitsKeepsTheAppRunning() {
        val db = AppDatabase.getInstance()
        db.noteDao().insert(Note().apply { guid = "old-3"; updated = 1000L })
        db.noteAttributeDao().insert(NotesAttribute().apply { noteGuid = "old-3"; type = 2; filename = "Trip" })
        Settings.Global.putFloat(RuntimeEnvironment.getApplication().contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)

        // a crash on the main thread would end the app
        val crashes = ArrayList<Throwable>()
        // The main thread's handler is replaced by one that only records each throwable. The
        // finally block restores the old handler, so later tests keep normal crash handling.
        val mainThread = Thread.currentThread()
        val crashHandler = mainThread.uncaughtExceptionHandler
        mainThread.setUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            launchMain().use { controller ->
                val guide = agreeAndShowGuide(controller.get())
                guide()!!.requireDialog().findViewById<COUIButton>(R.id.guideButton).performClick()
                // The view model is taken from the activity's store, which outlives recreate. It
                // is used to wait until transform is true, the point where the recreate below
                // happens.
                val viewModel = ViewModelProvider(controller.get())[RichNoteGuideViewModel::class.java]
                waitFor { viewModel.transform.value == true }
                // the screen turns within the second that the last step is held on screen
                controller.recreate()
                // Idling a second runs the work the last step had scheduled, now against the
                // recreated activity. Any exception it throws lands in crashes instead of ending
                // the run.
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
                assertEquals(emptyList<Throwable>(), crashes)
            }
        } finally {
            mainThread.uncaughtExceptionHandler = crashHandler
        }
    }

    /**
     * Depth-first search for a shown TextView whose text matches exactly. any() stops at the first
     * match, so at most one view is clicked. It returns false when nothing matches, and callers
     * here ignore the result.
     */
    private fun click(view: View, text: String): Boolean = when {
        view is TextView && view.text.toString() == text && view.isShown -> view.performClick().let { true }
        view is android.view.ViewGroup -> (0 until view.childCount).any { click(view.getChildAt(it), text) }
        else -> false
    }
}
