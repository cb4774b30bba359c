/*
 * Exercises the note list's edit mode on a Robolectric activity started by launchMain, with two
 * notes and one extra notebook put into the app database before each test. Each test finds a row
 * by its title, long-presses it to enter selection, taps an action in the bottom edit menu, then
 * waits on the shown titles and reads the stored RichNote back through the DAO to check what the
 * action wrote. Every row lookup first lets a second of fake time pass, so the next tap is not
 * filtered out. Dialog panels are found by walking the fragment managers recursively and forcing a
 * layout so their rows exist as children.
 */
package com.nearme.note.main.note

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.poplist.COUIPopupListWindow
import com.nearme.note.db.AppDatabase
import com.nearme.note.launchMain
import com.nearme.note.noteTitles
import com.nearme.note.pickNotebook
import com.nearme.note.util.MultiClickFilter
import com.nearme.note.waitFor
import com.oplus.note.R
import com.oplus.note.repo.note.entity.Folder
import com.oplus.note.repo.note.entity.RichNote
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The list's edit mode, from the launcher: long press, then the bottom menu's actions and what they store. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class NoteListEditModeTest {

    /**
     * Shopping is newer by creation (3000 against 1000) but Meeting is newer by update (4000
     * against 3000), so the two orderings the tests check put them in opposite orders.
     */
    private val workFolder = Folder(name = "Work")
    private val shopping = RichNote(title = "Shopping", text = "milk", createTime = 3000L, updateTime = 3000L)
    private val meeting = RichNote(title = "Meeting", text = "agenda", createTime = 1000L, updateTime = 4000L)
    /**
     * A getter, so each use asks the database singleton for its DAO again instead of holding one
     * from class setup.
     */
    private val dao get() = AppDatabase.getInstance().richNoteDao()

    @Before
    fun insertNotes() {
        AppDatabase.getInstance().foldersDao().insert(workFolder)
        dao.insert(shopping)
        dao.insert(meeting)
    }

    @Test
    fun deleteGoesToRecentlyDeletedWhereNotesAreRecoveredOrDeletedForGood() {
        launchMain().use { controller ->
            val activity = controller.get() as FragmentActivity
            val list = activity.findViewById<RecyclerView>(R.id.note_list)
            // In the default order Meeting comes first, matching its later update time of 4000.
            waitFor { noteTitles(list) == listOf("Meeting", "Shopping") }

            row(list, "Shopping").performLongClick()
            assertEquals("1 selected", activity.findViewById<Toolbar>(R.id.toolbar).title.toString())
            tapEditMenu(activity, R.id.note_edit_delete)
            waitFor { noteTitles(list) == listOf("Meeting") }
            // A deleted note keeps its row; a positive recycleTime is what takes it out of the
            // main list.
            assertTrue(dao.getByLocalId(shopping.localId)!!.richNote.recycleTime > 0)
            // Finishing the action ends edit mode, so the bottom menu is hidden before the next
            // long press.
            assertEquals(View.GONE, activity.findViewById<View>(R.id.note_list_edit_menu).visibility)

            row(list, "Meeting").performLongClick()
            tapEditMenu(activity, R.id.note_edit_delete)
            waitFor { noteTitles(list).isEmpty() }

            // The recently deleted notebook is picked by its localized name; both deleted notes
            // show there, again Meeting first.
            pickNotebook(activity, activity.getString(R.string.folder_recent_delete))
            waitFor { noteTitles(list) == listOf("Meeting", "Shopping") }
            row(list, "Shopping").performLongClick()
            tapEditMenu(activity, R.id.note_edit_recover)
            waitFor { noteTitles(list) == listOf("Meeting") }
            // Recovering clears recycleTime back to 0, so Shopping leaves the recently deleted
            // list.
            assertEquals(0L, dao.getByLocalId(shopping.localId)!!.richNote.recycleTime)

            row(list, "Meeting").performLongClick()
            tapEditMenu(activity, R.id.note_edit_delete_completely)
            waitFor { noteTitles(list).isEmpty() }
            // Deleting for good removes the row itself, so the lookup by local id comes back null.
            assertNull(dao.getByLocalId(meeting.localId))
        }
    }

    @Test
    fun moveToNotebookPinAndSort() {
        launchMain().use { controller ->
            val activity = controller.get() as FragmentActivity
            val list = activity.findViewById<RecyclerView>(R.id.note_list)
            waitFor { noteTitles(list) == listOf("Meeting", "Shopping") }

            // Sorting by creation time flips the order, since Shopping was created at 3000 and
            // Meeting at 1000.
            activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_sort_by_create_time, 0)
            waitFor { noteTitles(list) == listOf("Shopping", "Meeting") }

            row(list, "Meeting").performLongClick()
            tapEditMenu(activity, R.id.note_edit_top)
            // Pinning sets a positive topTime, which puts Meeting ahead of the newer-created
            // Shopping even under this sort.
            waitFor { noteTitles(list) == listOf("Meeting", "Shopping") }
            assertTrue(dao.getByLocalId(meeting.localId)!!.richNote.topTime > 0)

            row(list, "Shopping").performLongClick()
            tapEditMenu(activity, R.id.note_edit_move)
            val panel = waitForPanel(activity, R.id.choose_folder_list)
            // The panel lists the uncategorized entry first, then the one notebook inserted before
            // each test.
            assertEquals(listOf(activity.getString(R.string.folder_uncategorized), "Work"), texts(panel))
            rowWithText(panel, "Work")!!.performClick()
            // The move is checked in the stored folderGuid, which must become the Work folder's
            // guid.
            waitFor { dao.getByLocalId(shopping.localId)!!.richNote.folderGuid == workFolder.guid }
            waitFor { activity.findViewById<View>(R.id.note_list_edit_menu).visibility == View.GONE }

            pickNotebook(activity, "Work")
            // Only Shopping was moved, so the Work notebook shows just that note.
            waitFor { noteTitles(list) == listOf("Shopping") }
        }
    }

    @Test
    fun moveToNotebookPanelClosesWhenTheScreenIsRecreated() {
        launchMain().use { controller ->
            val activity = controller.get() as FragmentActivity
            val list = activity.findViewById<RecyclerView>(R.id.note_list)
            waitFor { noteTitles(list) == listOf("Meeting", "Shopping") }
            row(list, "Shopping").performLongClick()
            tapEditMenu(activity, R.id.note_edit_move)
            waitForPanel(activity, R.id.choose_folder_list)

            // Recreating replaces the activity, so fragments are read from the new instance's
            // manager; a panel still showing would be found there as a dialog holding the folder
            // list.
            controller.recreate()
            ShadowLooper.idleMainLooper()
            val recreated = controller.get() as FragmentActivity
            val shownPanels = allFragments(recreated.supportFragmentManager.fragments).filterIsInstance<DialogFragment>()
                .filter { it.dialog?.isShowing == true }
                .mapNotNull { it.dialog?.findViewById<RecyclerView>(R.id.choose_folder_list) }
            assertEquals(emptyList<RecyclerView>(), shownPanels)
        }
    }

    @Test
    fun longPressOnASearchResultOffersItsMenu() {
        launchMain().use { controller ->
            val activity = controller.get() as FragmentActivity
            val results = activity.findViewById<RecyclerView>(R.id.search_result_list)
            waitFor { noteTitles(activity.findViewById(R.id.note_list)).size == 2 }

            activity.findViewById<EditText>(R.id.search_view).setText("milk")
            // Only Shopping's text contains milk, so it is the one result.
            waitFor { noteTitles(results) == listOf("Shopping") }
            row(results, "Shopping").performLongClick()
            ShadowLooper.idleMainLooper()
            // A long press in the search results opens a popup list window rather than the edit
            // menu; the application shadow hands back the latest popup shown.
            val popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow as COUIPopupListWindow
            assertEquals(
                listOf(R.string.note_move, R.string.set_encrypted_to_folder, R.string.option_note_top, R.string.delete_button)
                    .map { activity.getString(it) },
                popup.itemList.map { it.title }
            )
            // Position 3 is the fourth item, delete_button in the list above; the note drops out
            // of the results and gets a positive recycleTime.
            popup.listView.performItemClick(null, 3, 0)
            waitFor { noteTitles(results).isEmpty() }
            assertTrue(dao.getByLocalId(shopping.localId)!!.richNote.recycleTime > 0)
        }
    }

    /**
     * Clicks an action inside the edit menu container, then runs the main looper so work the click
     * posts is done before the caller checks anything.
     */
    private fun tapEditMenu(activity: Activity, id: Int) {
        activity.findViewById<View>(R.id.note_list_edit_menu).findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Returns the list with id listId from the first dialog fragment that has one, once ready
     * accepts it; by default that is as soon as the list has a child row.
     */
    private fun waitForPanel(activity: FragmentActivity, listId: Int, ready: (RecyclerView) -> Boolean = { it.childCount > 0 }): RecyclerView {
        ShadowLooper.idleMainLooper()
        var panel: RecyclerView? = null
        waitFor {
            // Dialog fragments can sit in child fragment managers, so the whole tree is searched;
            // fragments with no dialog or no such list are skipped.
            panel = allFragments(activity.supportFragmentManager.fragments).filterIsInstance<DialogFragment>()
                .mapNotNull { it.dialog?.findViewById<RecyclerView>(listId) }.firstOrNull()
            // A found list is laid out on each check, since its rows appear as children only after
            // layout; a null panel makes the check false.
            panel?.let { layout(it); ready(it) } == true
        }
        // Non-null here because the check above is true only for a found panel.
        return panel!!
    }

    /**
     * Depth-first: the given fragments, then the fragments of each one's child manager in turn, to
     * any depth.
     */
    private fun allFragments(fragments: List<Fragment>): List<Fragment> =
        fragments + fragments.flatMap { allFragments(it.childFragmentManager.fragments) }

    /**
     * Only rows that are TextViews themselves give a text; other rows are dropped, not reported as
     * empty.
     */
    private fun texts(panel: RecyclerView): List<String> =
        (0 until panel.childCount).mapNotNull { (panel.getChildAt(it) as? TextView)?.text?.toString() }

    /**
     * Matches a row that is itself a TextView with that text, or a row holding a
     * notebook_item_name view with it; null when no row matches.
     */
    private fun rowWithText(panel: RecyclerView, name: String): View? = (0 until panel.childCount).map { panel.getChildAt(it) }
        .firstOrNull { (it as? TextView)?.text?.toString() == name || it.findViewById<TextView>(R.id.notebook_item_name)?.text?.toString() == name }

    /**
     * The app-wide double-tap filter drops a tap that follows the last one too quickly, an earlier
     * test's tap at the same fake time included: it sees one tap here, then the clock moves on.
     */
    private fun tapGap() {
        MultiClickFilter.isEffectiveClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    private fun layout(list: RecyclerView) {
        // Measure specs of 0 are unspecified, so the list is not sized by a parent before the
        // fixed 1000 by 2000 pixel layout below.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
    }

    /** The row titled [title], after a second of fake time (a tap that follows another quickly is dropped). */
    private fun row(list: RecyclerView, title: String): View {
        tapGap()
        layout(list)
        // first throws when no row's note_title has that text.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.note_title).text.toString() == title }
    }
}
