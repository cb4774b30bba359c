package com.nearme.note.main.note

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nearme.note.db.AppDatabase
import com.nearme.note.main.MainActivity
import com.oplus.note.R
import com.oplus.note.repo.note.entity.Folder
import com.oplus.note.repo.note.entity.RichNote
import com.nearme.note.model.RichNoteWithAttachments
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The note tab, started from the launcher: the list of the database's notes, search, the detail pane. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class NoteTabTest {

    private val workFolder = Folder(name = "Work")

    @Before
    fun insertNotes() {
        val db = AppDatabase.getInstance()
        db.foldersDao().insert(workFolder)
        db.richNoteDao().insert(RichNote(title = "Shopping", text = "milk and eggs", updateTime = 1000L))
        db.richNoteDao().insert(RichNote(title = "Meeting", text = "agenda for monday", folderGuid = workFolder.guid, updateTime = 2000L))
        db.richNoteDao().insert(RichNote(title = "Old draft", text = "gone", recycleTime = 5000L))
    }

    @Test
    fun noteTabListsTheNotesAndTapOpensTheEditor() {
        launch().use { controller ->
            val activity = controller.get()
            val list = activity.findViewById<RecyclerView>(R.id.note_list)
            waitFor { titles(list) == listOf("Meeting", "Shopping") }

            list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(NoteListFragment.EDITOR_ACTIVITY, started.component?.className)
            val note = started.getParcelableExtra<RichNoteWithAttachments>(NoteListFragment.EXTRA_NOTE)
            assertEquals("Shopping", note?.richNote?.title)
        }
    }

    @Test
    fun searchShowsTheMatchingNotesOrNoResults() {
        launch().use { controller ->
            val activity = controller.get()
            val results = activity.findViewById<RecyclerView>(R.id.search_result_list)
            waitFor { titles(activity.findViewById(R.id.note_list)).size == 2 }

            activity.findViewById<EditText>(R.id.search_view).setText("MONDAY")
            waitFor { titles(results) == listOf("Meeting") }

            activity.findViewById<EditText>(R.id.search_view).setText("gone")
            waitFor { results.adapter!!.itemCount == 0 }
            val empty = activity.findViewById<TextView>(R.id.empty_text)
            assertTrue(empty.isShown)
            assertEquals(activity.getString(R.string.no_search_result), empty.text.toString())
        }
    }

    @Test
    @Config(qualifiers = "w1200dp-h800dp")
    fun twoPaneTapShowsTheNoteInTheDetailPane() {
        launch().use { controller ->
            val activity = controller.get()
            val list = activity.findViewById<RecyclerView>(R.id.note_list)
            waitFor { titles(list).size == 2 }

            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            waitFor { activity.findViewById<TextView>(R.id.note_detail_content)?.text?.toString() == "agenda for monday" }
            assertEquals(null, shadowOf(activity).nextStartedActivity)
        }
    }

    private fun launch(): ActivityController<out Activity> {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        ShadowLooper.idleMainLooper()
        return controller
    }

    private fun titles(list: RecyclerView): List<String> {
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.note_title).text.toString() }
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
