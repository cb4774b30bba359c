/*
 * Drives NoteBookEditActivity through its intent extras against the app database's folder DAO.
 * Saving goes through the toolbar's save item and completes later, so each test polls with waitFor
 * for a toast or for the activity to finish. A new notebook is saved with the cover picked by
 * touch and returned in the result by guid. A name already taken shows an error toast and keeps
 * the activity open. A given name and guid open a rename that stores the trimmed name.
 */
package com.nearme.note.activity.notebook

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.nearme.note.db.AppDatabase
import com.nearme.note.waitFor
import com.oplus.note.R
import com.oplus.note.repo.note.entity.Folder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The older notebook editor, started by its intent: a new notebook with a cover, a taken name, a rename. */
@RunWith(RobolectricTestRunner::class)
class NoteBookEditActivityTest {

    /**
     * A getter, so each use asks AppDatabase for its current instance.
     */
    private val dao get() = AppDatabase.getInstance().foldersDao()

    @Test
    fun savesANewNotebookWithItsCoverAndRefusesATakenName() {
        // Seeds a notebook named Work, so the first save hits the taken-name check.
        dao.insert(Folder(name = "Work"))
        val intent = Intent(RuntimeEnvironment.getApplication(), NoteBookEditActivity::class.java)
            .putExtra("key_request_code", 7)
        Robolectric.buildActivity(NoteBookEditActivity::class.java, intent).setup().use { controller ->
            val activity = controller.get()
            val name = activity.findViewById<EditText>(R.id.notebook_name)

            name.setText("Work")
            save(activity)
            waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.note_folder_name_exists_new) }
            assertFalse(activity.isFinishing)

            val covers = activity.findViewById<RecyclerView>(R.id.cover_list)
            covers.measure(0, 0)
            covers.layout(0, 0, 1000, 200)
            // The row at position 2 gets a down and an up event 5 px inside its left edge; the
            // assert on pureCover below expects this to pick the green cover.
            activity.getBinding().coverList.findViewHolderForAdapterPosition(2)!!.itemView.let { cover ->
                val down = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, cover.left + 5f, 5f, 0)
                val up = android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, cover.left + 5f, 5f, 0)
                covers.dispatchTouchEvent(down)
                covers.dispatchTouchEvent(up)
            }
            name.setText("Trips")
            save(activity)
            waitFor { activity.isFinishing }
            val saved = dao.findNotDeletedFolderByName("Trips").single()
            assertEquals("notebook_cover_green", saved.extra?.pureCover)
            val result = shadowOf(activity).resultIntent
            assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
            assertEquals(saved.guid, result.getStringExtra("key_folder_guid"))
        }
    }

    @Test
    fun renamesTheNotebookItWasGiven() {
        val travel = Folder(name = "Travel")
        dao.insert(travel)
        val intent = Intent(RuntimeEnvironment.getApplication(), NoteBookEditActivity::class.java)
            .putExtra("key_folder_name", "Travel")
            .putExtra("key_folder_guid", travel.guid)
        Robolectric.buildActivity(NoteBookEditActivity::class.java, intent).setup().use { controller ->
            val activity = controller.get()
            assertEquals("Travel", activity.findViewById<EditText>(R.id.notebook_name).text.toString())
            // Spaces around the name are trimmed before saving, so the stored name is Holidays.
            activity.findViewById<EditText>(R.id.notebook_name).setText("  Holidays ")
            save(activity)
            waitFor { activity.isFinishing }
            assertEquals("Holidays", dao.findByGuid(travel.guid)!!.name)
        }
    }

    private fun save(activity: NoteBookEditActivity) {
        // Runs pending work so the save item's enabled state reflects the current name before it
        // is checked.
        ShadowLooper.idleMainLooper()
        val menu = activity.getBinding().toolbar.menu
        assertTrue(menu.findItem(R.id.menu_save).isEnabled)
        menu.performIdentifierAction(R.id.menu_save, 0)
    }
}
