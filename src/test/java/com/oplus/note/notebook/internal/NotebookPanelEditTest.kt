/*
 * Drives the notebook panel of MainActivity against the app's database. A folder and a note in it
 * are inserted, and the panel is opened from the toolbar menu. A notebook is then added after a
 * duplicate name is refused, and renamed through the selection navigation. The first folder is
 * deleted so its note goes to the recycle bin, and the note, recovered from recently deleted, must
 * end with no folder guid. The helpers find rows by laying out the RecyclerViews by hand, and find
 * the panel by searching every fragment, nested ones included, for a dialog holding the notebook
 * list.
 */
package com.oplus.note.notebook.internal

import com.nearme.note.waitFor
import java.util.concurrent.TimeUnit
import com.nearme.note.util.MultiClickFilter
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.nearme.note.data.FolderInfo
import com.nearme.note.db.AppDatabase
import com.nearme.note.main.MainActivity
import com.oplus.note.R
import com.oplus.note.repo.note.entity.Folder
import com.oplus.note.repo.note.entity.RichNote
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The notebook panel from the notes tab: a new notebook, a refused name, rename, delete with its notes, their recovery. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class NotebookPanelEditTest {

    @Test
    fun createRenameAndDeleteANotebook() {
        // The host creates the app's providers at start (the start-up one registers the repositories).
        RuntimeEnvironment.getApplication().contentResolver.acquireContentProviderClient("com.oplus.note.androidx-startup")!!.close()
        val db = AppDatabase.getInstance()
        val travel = Folder(name = "Travel")
        db.foldersDao().insert(travel)
        val note = RichNote(title = "Tickets", folderGuid = travel.guid)
        db.richNoteDao().insert(note)
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().use { controller ->
            val activity = controller.get() as FragmentActivity
            ShadowLooper.idleMainLooper()
            activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_notebook, 0)
            val panel = waitForPanel(activity) { row(it, "Travel") != null }

            // A name that a notebook has already is refused and the dialog stays.
            panel.findViewById<View>(R.id.notebook_item_new).performClick()
            // The trailing space still counts as the taken name: the test expects the exists toast
            // and the dialog left open.
            nameDialog("Travel ").let { dialog ->
                (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.note_folder_name_exists_new) }
                assertTrue(dialog.isShowing)
                dialog.findViewById<EditText>(R.id.notebook_name_edit)!!.setText("Ideas")
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            }
            waitFor { row(panel, "Ideas") != null }
            // Only one not-deleted folder is named Ideas, though the positive button was tapped
            // twice in this dialog.
            assertEquals(1, db.foldersDao().findNotDeletedFolderByName("Ideas").size)

            // The long click selects the row, and only then does the test tap the navigation bar
            // through tapNavigation.
            row(panel, "Ideas")!!.performLongClick()
            ShadowLooper.idleMainLooper()
            tapNavigation(panel, R.id.notebook_navi_edit)
            nameDialog("Plans").let { (it as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
            waitFor { row(panel, "Plans") != null && row(panel, "Ideas") == null }

            row(panel, "Travel")!!.performLongClick()
            ShadowLooper.idleMainLooper()
            tapNavigation(panel, R.id.notebook_navi_delete)
            val confirm = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals(activity.getString(R.string.notebook_delete_local), confirm.findViewById<TextView>(android.R.id.message)!!.text.toString())
            // The neutral button is the one the test uses for deleting the notebook with its
            // notes. Afterwards the note's recycleTime must be above zero, and getByLocalId still
            // finds the note.
            confirm.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
            waitFor { row(panel, "Travel") == null }
            assertTrue(db.richNoteDao().getByLocalId(note.localId)!!.richNote.recycleTime > 0)

            // Recovered, a note whose notebook is gone goes to uncategorized.
            row(panel, activity.getString(R.string.folder_recent_delete))!!.performClick()
            ShadowLooper.idleMainLooper()
            val list = activity.findViewById<RecyclerView>(R.id.note_list)
            waitFor { noteRow(list, "Tickets") != null }
            MultiClickFilter.isEffectiveClick() // the app-wide double-tap filter sees one tap, then the clock moves on
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            noteRow(list, "Tickets")!!.performLongClick()
            activity.findViewById<View>(R.id.note_list_edit_menu).findViewById<View>(R.id.note_edit_recover).performClick()
            waitFor { db.richNoteDao().getByLocalId(note.localId)!!.richNote.recycleTime == 0L }
            assertEquals(FolderInfo.FOLDER_GUID_NO_GUID, db.richNoteDao().getByLocalId(note.localId)!!.richNote.folderGuid)
        }
    }

    /** The latest dialog is the name dialog: types [name] into it. */
    private fun nameDialog(name: String): Dialog {
        // Runs pending main-thread work first, so the dialog opened by the last click is shown and
        // is the latest one.
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.notebook_name_edit)!!.setText(name)
        return dialog
    }

    /**
     * The navigation bar is reached from the list's parent view, not from inside the list. A
     * looper run follows the tap so its dialog or change is shown.
     */
    private fun tapNavigation(panel: RecyclerView, id: Int) {
        (panel.parent as View).findViewById<View>(R.id.notebook_navigation).findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Searches every fragment, nested ones too, for a DialogFragment whose dialog holds the
     * notebook list, and repeats until ready accepts it. panel is set again on each try, so once
     * the condition holds it is the list that was checked.
     */
    private fun waitForPanel(activity: FragmentActivity, ready: (RecyclerView) -> Boolean): RecyclerView {
        ShadowLooper.idleMainLooper()
        var panel: RecyclerView? = null
        waitFor {
            panel = allFragments(activity.supportFragmentManager.fragments).filterIsInstance<DialogFragment>()
                .mapNotNull { it.dialog?.findViewById<RecyclerView>(R.id.notebook_list) }.firstOrNull()
            panel?.let(ready) == true
        }
        return panel!!
    }

    /**
     * Each level comes before its children: fragments A and B, with C a child of A, give A, B, C.
     */
    private fun allFragments(fragments: List<Fragment>): List<Fragment> =
        fragments + fragments.flatMap { allFragments(it.childFragmentManager.fragments) }

    private fun row(panel: RecyclerView, name: String): View? {
        // RecyclerView makes its row views only in layout, so the list is measured and laid out by
        // hand at 1000 by 3000 px. Only rows that fit in that height are searched.
        panel.measure(0, 0)
        panel.layout(0, 0, 1000, 3000)
        return (0 until panel.childCount).map { panel.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.notebook_item_name)?.text?.toString() == name }
    }

    private fun noteRow(list: RecyclerView, title: String): View? {
        // Same as row, with a 2000 px high note list matched on each row's title view.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.note_title)?.text?.toString() == title }
    }
}
