/*
 * Launches MainActivity on a phone-sized screen after seeding the database with the notebook Work,
 * two live notes and one note in the recycle bin. It then checks the note tab: the list's order
 * and bounds, a row tap that starts the editor only once, search and its highlight, the two-pane
 * detail pane, notebook picking and its memory, titles taken from text, and the settings menu.
 * Each test opens the screen through launch, which runs RepoProxyInitializer first; tapGap
 * advances the fake clock before any tap that must pass the double-tap filter.
 */
package com.nearme.note.main.note

import android.app.Activity
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.nearme.note.db.AppDatabase
import com.nearme.note.launchMain
import com.nearme.note.noteTitles
import com.nearme.note.pickNotebook
import com.nearme.note.repoproxy.RepoProxyInitializer
import com.nearme.note.util.MultiClickFilter
import com.nearme.note.setting.SettingsActivity
import com.nearme.note.waitFor
import com.oplus.note.R
import com.oplus.note.repo.note.entity.Folder
import com.oplus.note.repo.note.entity.RichNote
import com.nearme.note.model.RichNoteWithAttachments
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The note tab, started from the launcher: the list of the database's notes, search, the detail pane. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class NoteTabTest {

    /**
     * Created per test instance. Its guid files Meeting under it, and pickNotebook chooses it by
     * the name Work.
     */
    private val workFolder = Folder(name = "Work")

    @Before
    fun insertNotes() {
        val db = AppDatabase.getInstance()
        db.foldersDao().insert(workFolder)
        db.richNoteDao().insert(RichNote(title = "Shopping", text = "milk and eggs", updateTime = 1000L))
        // Meeting's updateTime of 2000 lists it above Shopping at 1000.
        db.richNoteDao().insert(RichNote(title = "Meeting", text = "agenda for monday", folderGuid = workFolder.guid, updateTime = 2000L))
        // Old draft has a recycleTime, so it lists only under Recently deleted.
        db.richNoteDao().insert(RichNote(title = "Old draft", text = "gone", recycleTime = 5000L))
    }

    @Test
    fun noteTabListsTheNotesAndTapOpensTheEditor() {
        launch().use { controller ->
            val activity = controller.get()
            val list = activity.findViewById<RecyclerView>(R.id.note_list)
            waitFor { noteTitles(list) == listOf("Meeting", "Shopping") }
            // the rows lie within the phone's screen
            val screen = activity.resources.displayMetrics.widthPixels
            for (i in 0 until list.childCount) {
                // getLocationInWindow fills the row's left edge into at[0]; the left edge and the
                // right edge, left plus width, must both fall within widthPixels.
                val at = IntArray(2).also { list.getChildAt(i).getLocationInWindow(it) }
                assertTrue(at[0] >= 0 && at[0] + list.getChildAt(i).width <= screen)
            }

            tapGap()
            // Row 1 is Shopping, the older note.
            val row = list.findViewHolderForAdapterPosition(1)!!.itemView
            row.performClick()
            val started = shadowOf(activity).nextStartedActivity
            // On a phone the tap starts EDITOR_ACTIVITY instead of filling a pane, with the note
            // passed as a parcelable extra.
            assertEquals(NoteListFragment.EDITOR_ACTIVITY, started.component?.className)
            val note = started.getParcelableExtra<RichNoteWithAttachments>(NoteListFragment.EXTRA_NOTE)
            assertEquals("Shopping", note?.richNote?.title)
            // A second tap right after the first opens nothing more.
            row.performClick()
            // nextStartedActivity removes the intent it returns, so null here means the second tap
            // started nothing.
            assertEquals(null, shadowOf(activity).nextStartedActivity)
        }
    }

    @Test
    fun searchShowsTheMatchingNotesOrNoResults() {
        launch().use { controller ->
            val activity = controller.get()
            val results = activity.findViewById<RecyclerView>(R.id.search_result_list)
            waitFor { noteTitles(activity.findViewById(R.id.note_list)).size == 2 }

            // MONDAY finds "monday" in Meeting's text, so the search ignores case.
            activity.findViewById<EditText>(R.id.search_view).setText("MONDAY")
            waitFor { noteTitles(results) == listOf("Meeting") }
            // the result marks the searched word in its text
            val text = results.getChildAt(0).findViewById<TextView>(R.id.note_content).text as Spanned
            // single() requires exactly one colored span, and it must cover the match in its
            // stored case, "monday".
            val marked = text.getSpans(0, text.length, ForegroundColorSpan::class.java).single()
            assertEquals("monday", text.substring(text.getSpanStart(marked), text.getSpanEnd(marked)))

            // "gone" appears only in the recycled note, which search does not return, so the
            // results empty out.
            activity.findViewById<EditText>(R.id.search_view).setText("gone")
            waitFor { results.adapter!!.itemCount == 0 }
            val empty = activity.findViewById<TextView>(R.id.empty_text)
            assertTrue(empty.isShown)
            // The empty view must be visible and show no_search_result.
            assertEquals(activity.getString(R.string.no_search_result), empty.text.toString())
        }
    }

    @Test
    @Config(qualifiers = "w1200dp-h800dp")
    fun twoPaneTapShowsTheNoteInTheDetailPane() {
        // At 1200dp the tab is two-pane: tapping row 0, Meeting, shows its text in the detail
        // pane, and no activity is started.
        launch().use { controller ->
            val activity = controller.get()
            val list = activity.findViewById<RecyclerView>(R.id.note_list)
            waitFor { noteTitles(list).size == 2 }

            tapGap()
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            waitFor { activity.findViewById<TextView>(R.id.note_detail_content)?.text?.toString() == "agenda for monday" }
            assertEquals(null, shadowOf(activity).nextStartedActivity)
        }
    }

    @Test
    fun notebookPanelPicksTheNotebookThatTheListShows() {
        launch().use { controller ->
            val activity = controller.get() as FragmentActivity
            val list = activity.findViewById<RecyclerView>(R.id.note_list)
            waitFor { noteTitles(list).size == 2 }

            pickNotebook(activity, "Work")
            // Picking Work narrows the list to Meeting and sets the toolbar title to the
            // notebook's name.
            waitFor { noteTitles(list) == listOf("Meeting") }
            assertEquals("Work", activity.findViewById<Toolbar>(R.id.toolbar).title.toString())
            // The next start opens on the notebook picked last.
            launch().use { next ->
                waitFor { noteTitles(next.get().findViewById(R.id.note_list)) == listOf("Meeting") }
                // A second launch opens on Work, so the pick has been stored.
                assertEquals("Work", next.get().findViewById<Toolbar>(R.id.toolbar).title.toString())
            }

            pickNotebook(activity, activity.getString(R.string.folder_recent_delete))
            // Recently deleted lists only the recycled note.
            waitFor { noteTitles(list) == listOf("Old draft") }
        }
    }

    @Test
    fun aNoteWithoutTitleShowsTheStartOfItsText() {
        val db = AppDatabase.getInstance()
        db.richNoteDao().insert(RichNote(text = "Groceries\n\nmilk\nbread", updateTime = 3000L))
        // Two untitled notes, at 4000 and 3000, are newer than the rest and take rows 0 and 1.
        db.richNoteDao().insert(RichNote(text = "Pack the tent, sleeping bags, stove, water filter and the map", updateTime = 4000L))
        launch().use { controller ->
            val list = controller.get().findViewById<RecyclerView>(R.id.note_list)
            waitFor { noteTitles(list).size == 4 }
            // With no title, a long single line is split into a title and content: here the title
            // ends at "filter" and the content is "and the map".
            assertEquals("Pack the tent, sleeping bags, stove, water filter", noteTitles(list)[0])
            assertEquals("and the map", list.getChildAt(0).findViewById<TextView>(R.id.note_content).text.toString())
            // For multi-line text the first line is the title and the next non-empty line is the
            // content: Groceries, then milk, with the blank line skipped.
            assertEquals("Groceries", noteTitles(list)[1])
            assertEquals("milk", list.getChildAt(1).findViewById<TextView>(R.id.note_content).text.toString())
        }
    }

    @Test
    fun aRememberedNotebookThatIsGoneOpensAllNotes() {
        // Stores a guid that matches no notebook as the last one picked. commit writes it before
        // launch reads it, and the tab falls back to All notes.
        RuntimeEnvironment.getApplication().getSharedPreferences("note_mode", 0).edit()
            .putString("last_folder_guid_key", "deleted-notebook").commit()
        launch().use { controller ->
            val activity = controller.get()
            waitFor { noteTitles(activity.findViewById(R.id.note_list)) == listOf("Meeting", "Shopping") }
            assertEquals(activity.getString(R.string.all_notes), activity.findViewById<Toolbar>(R.id.toolbar).title.toString())
        }
    }

    @Test
    fun toolbarMenuOpensTheSettings() {
        launch().use { controller ->
            val activity = controller.get()
            // performIdentifierAction runs the settings item as if it were tapped.
            activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_settings, 0)
            assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        }
    }

    /**
     * The app-wide double-tap filter drops a tap that follows the last one too quickly, an earlier
     * test's tap at the same fake time included: it sees one tap here, then the clock moves on.
     */
    private fun tapGap() {
        MultiClickFilter.isEffectiveClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    private fun launch(): ActivityController<out Activity> {
        // Application used for the repository set-up.
        val app = RuntimeEnvironment.getApplication()
        // The host's start registers the repositories (androidx startup, which runs once a process).
        RepoProxyInitializer().create(app)
        // Then launches the main activity with the repositories in place.
        return launchMain()
    }
}
