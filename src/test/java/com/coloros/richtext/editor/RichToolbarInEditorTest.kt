/*
 * Drives the whole note editor activity to check that styles chosen on the toolbar reach storage.
 * The test types into the first rich text item and selects the first word. It opens the toolbar,
 * applies bold and numbering, and then presses back so the editor saves. The single stored note
 * must hold HTML in rawText and only the characters in text.
 */
package com.coloros.richtext.editor

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.coloros.richtext.editor.view.RichEditText
import com.nearme.note.activity.richedit.NoteViewRichEditActivity
import com.nearme.note.db.AppDatabase
import com.nearme.note.waitFor
import com.oplus.note.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** From the note editor: the formatting toolbar styles the typed text, and the note keeps it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class RichToolbarInEditorTest {

    @Test
    fun typedTextMadeBoldAndNumberedThroughTheToolbarIsStoredAsHtml() {
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(
            NoteViewRichEditActivity::class.java, NoteViewRichEditActivity.createIntent(app, null, null, null)
        ).setup()
        ShadowLooper.idleMainLooper()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)
        // The list is measured and laid out by hand so that its first view holder exists before it
        // is looked up.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        val text = list.findViewHolderForAdapterPosition(0)!!.itemView as RichEditText
        text.requestFocus()
        "milk eggs".forEach { text.text!!.insert(text.selectionEnd, it.toString()) }

        fun click(id: Int) = activity.findViewById<View>(id).performClick()
        // Offsets 0 to 4 cover "milk", so bold goes on that word only, while numbering wraps the
        // whole paragraph.
        text.setSelection(0, 4)
        click(R.id.mOpenToolbarBtn)
        // each style button shows its word over its placeholder art
        fun word(id: Int) = ((activity.findViewById<View>(id).parent as ViewGroup).getChildAt(1) as TextView).text.toString()
        assertEquals(listOf("Bold", "Numbers"), listOf(word(R.id.mBoldBtn), word(R.id.mNumberBtn)))
        click(R.id.mBoldBtn)
        click(R.id.mNumberBtn)

        // The note is saved on the way out of the editor. Waiting for isFinishing lets that finish
        // before the database is read.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { activity.isFinishing }
        val saved = AppDatabase.getInstance().richNoteDao().getAllRichNoteWithAttachments().single().richNote
        assertEquals("<div><ol><li><span class=\"text-weight-bold\">milk</span> eggs</li></ol></div>", saved.rawText)
        assertEquals("milk eggs", saved.text)
    }
}
