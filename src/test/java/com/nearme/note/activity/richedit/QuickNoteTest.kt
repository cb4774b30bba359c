/*
 * Opens the quick-note activity directly by component, with one note in the quick-note folder and
 * one outside it, and checks that only the quick one is listed. It then creates a note from the
 * toolbar, types a title and backs out. Finally it waits for the list to show the new note ahead
 * of the older one, and checks that the stored row carries the quick-note folder guid.
 */
package com.nearme.note.activity.richedit

import android.content.ComponentName
import android.content.Intent
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.nearme.note.data.FolderInfo
import com.nearme.note.db.AppDatabase
import com.nearme.note.noteTitles
import com.nearme.note.waitFor
import com.oplus.note.R
import com.oplus.note.repo.note.entity.RichNote
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The quick-note window lists the quick notes and makes a new one in the quick-note folder. */
@RunWith(RobolectricTestRunner::class)
class QuickNoteTest {

    @Test
    fun quickNoteWindowListsQuickNotesAndAddsOne() {
        val dao = AppDatabase.getInstance().richNoteDao()
        // "Other" is the newer note (2000 against 1000), so only its folder keeps it out of the
        // quick-note list.
        dao.insert(RichNote(title = "Call mom", text = "", folderGuid = FolderInfo.FOLDER_GUID_QUICK, updateTime = 1000L))
        dao.insert(RichNote(title = "Other", text = "not quick", updateTime = 2000L))
        val app = RuntimeEnvironment.getApplication()
        // A bare intent naming only the component, with no extras, as a direct launch of the
        // window would send.
        val intent = Intent().setComponent(ComponentName(app.packageName, QuickNoteViewRichEditActivity::class.java.name))
        Robolectric.buildActivity(QuickNoteViewRichEditActivity::class.java, intent).setup().use { controller ->
            val activity = controller.get()
            waitFor { noteTitles(activity.findViewById(R.id.quick_note_list)) == listOf("Call mom") }

            activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_new_quick_note, 0)
            waitFor { activity.findViewById<EditText>(R.id.note_title_edit) != null }
            activity.findViewById<EditText>(R.id.note_title_edit).setText("Buy stamps")
            // Back saves the new note and returns to the list inside the same activity. The list
            // view can be absent while that happens, which is why the wait below uses a safe call.
            activity.onBackPressedDispatcher.onBackPressed()

            waitFor { activity.findViewById<RecyclerView>(R.id.quick_note_list)?.let { noteTitles(it) } == listOf("Buy stamps", "Call mom") }
            assertEquals(FolderInfo.FOLDER_GUID_QUICK, dao.getAllRichNoteWithAttachments().single { it.richNote.title == "Buy stamps" }.richNote.folderGuid)
        }
    }
}
