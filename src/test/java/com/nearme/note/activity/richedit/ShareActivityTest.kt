package com.nearme.note.activity.richedit

import android.content.Intent
import android.widget.EditText
import android.widget.RadioButton
import androidx.appcompat.widget.Toolbar
import com.nearme.note.db.AppDatabase
import com.oplus.note.R
import com.oplus.note.repo.note.entity.RichNote
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** J15: text shared from another app (ACTION_SEND) is saved as a note. */
@RunWith(RobolectricTestRunner::class)
class ShareActivityTest {

    private val dao get() = AppDatabase.getInstance().richNoteDao()

    private fun share(text: String?) = Intent(Intent.ACTION_SEND).setType("text/plain")
        .putExtra(Intent.EXTRA_SUBJECT, "Link").apply { if (text != null) putExtra(Intent.EXTRA_TEXT, text) }

    @Test
    fun sharedTextIsSavedAsANewNote() {
        val app = RuntimeEnvironment.getApplication()
        val intent = share("read this\nlater")
        val target = app.packageManager.queryIntentActivities(intent.setPackage(app.packageName), 0).single()
        assertEquals(ShareActivity::class.java.name, target.activityInfo.name)

        val activity = Robolectric.buildActivity(ShareActivity::class.java, intent).setup().get()
        waitFor { activity.findViewById<EditText>(R.id.share_content)?.text?.toString() == "read this\nlater" }
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_save, 0)
        waitFor { activity.isFinishing }

        val note = dao.getAllRichNoteWithAttachments().single().richNote
        assertEquals("Link", note.title)
        assertEquals("read this\nlater", note.text)
        assertEquals("Saved to notes", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun sharedTextCanBeAddedToTheNoteChangedLast() {
        dao.insert(RichNote(title = "Old", text = "old", updateTime = 1000L))
        val recent = RichNote(title = "Reading list", text = "first", rawText = "<div>first</div>", updateTime = 2000L)
        dao.insert(recent)
        val activity = Robolectric.buildActivity(ShareActivity::class.java, share("second")).setup().get()
        waitFor { activity.findViewById<RadioButton>(R.id.share_append_note)?.text?.toString() == "Add to \"Reading list\"" }
        activity.findViewById<RadioButton>(R.id.share_append_note).isChecked = true
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_save, 0)
        waitFor { activity.isFinishing }

        assertEquals(2, dao.getAllRichNoteWithAttachments().size)
        val note = dao.getByLocalId(recent.localId)!!.richNote
        assertEquals("first\nsecond", note.text)
        assertEquals("<div>first</div><div>second</div>", note.rawText)
    }

    @Test
    fun aShareWithNothingToSaveClosesWithANotice() {
        val activity = Robolectric.buildActivity(ShareActivity::class.java, share(null)).setup().get()
        waitFor { activity.isFinishing }
        assertEquals("Nothing to save", ShadowToast.getTextOfLatestToast())
        assertTrue(dao.getAllRichNoteWithAttachments().isEmpty())
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(10)
            ShadowLooper.idleMainLooper()
        }
    }
}
