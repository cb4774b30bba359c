package com.nearme.note.main.todo

import android.content.DialogInterface
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import android.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.bottomnavigation.COUINavigationView
import com.garberex.appcompat.toolbar.COUIToolbar
import com.nearme.note.activity.list.TodoAdapter
import com.nearme.note.activity.list.TodoItemTouchHelperCallBack
import com.nearme.note.launchMain
import com.nearme.note.main.MainActivity
import com.nearme.note.model.ToDo
import com.nearme.note.model.ToDoRepository
import com.nearme.note.util.PrivacyPolicyHelper
import com.nearme.note.view.ColorEditTextWrapper
import com.nearme.note.waitFor
import com.oplus.note.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.Date
import java.util.concurrent.TimeUnit

/** The to-do tab, started from the launcher: a to-do is added, completed and deleted, in the list and the database. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class TodoTabTest {

    /** The user agreed to the privacy notice on an earlier start. */
    @Before
    fun agreePrivacyNotice() {
        PrivacyPolicyHelper.agreeAll(RuntimeEnvironment.getApplication())
    }

    @Test
    fun todoTabAddsCompletesAndDeletesTodos() {
        launchMain().use { controller ->
            val activity = controller.get()
            // Selecting the navigation item switches to the to-do tab; idling lets the switch
            // finish before the list is read.
            activity.findViewById<COUINavigationView>(R.id.main_navigation).selectedItemId = R.id.navigation_todo
            ShadowLooper.idleMainLooper()
            val list = activity.findViewById<RecyclerView>(R.id.todo_list)
            // Seeing the empty-state text among the shown views proves the tab has loaded and
            // holds no to-dos.
            waitFor { texts(activity.window.decorView).contains(activity.getString(R.string.todo_sync_toast_no_todo)) }

            // The floating button opens the edit dialog; saving writes the to-do.
            userPause()
            (activity as MainActivity).binding!!.floatingButton.performClick()
            ShadowLooper.idleMainLooper()
            // The edit dialog is the latest dialog shown. Typing and saving writes the to-do, and
            // the list is polled until its only row shows it.
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<ColorEditTextWrapper>(R.id.edit_text).setText("Buy milk")
            dialog.findViewById<Button>(R.id.todo_save).performClick()
            waitFor { rows(list) == listOf("Buy milk") }
            assertEquals("Buy milk", ToDoRepository.getInstance().allData.single().content)
            // The subtitle counts the to-dos through the n_todo plural, here for one.
            assertEquals(activity.resources.getQuantityString(R.plurals.n_todo, 1, 1), activity.findViewById<TextView>(R.id.cloud_sync_subtitle_text).text.toString())

            // Ticking it completes it: it moves under "Completed (1)".
            userPause()
            // Ticking the box moves the to-do under a single completed header with count 1 and
            // sets isComplete in the database.
            row(list, "Buy milk").findViewById<CheckBox>(R.id.check_box).performClick()
            waitFor { groupTitles(list) == listOf(activity.getString(R.string.todo_completed_with_count, 1)) }
            assertTrue(ToDoRepository.getInstance().allData.single().isComplete)

            // Edit mode from the menu, select it, delete and confirm: the list is empty again.
            val toolbar = activity.findViewById<android.view.View>(R.id.coordinator).findViewById<COUIToolbar>(R.id.toolbar)
            userPause()
            // The menu item turns on edit mode, in which tapping a row selects it for delete.
            toolbar.menu.performIdentifierAction(R.id.edit_todo, 0)
            ShadowLooper.idleMainLooper()
            row(list, "Buy milk").performClick()
            ShadowLooper.idleMainLooper()
            // The delete button is found under the coordinator; confirming with the alert's
            // positive button deletes the selection.
            activity.findViewById<android.view.View>(R.id.coordinator).findViewById<android.view.View>(R.id.todo_delete).performClick()
            ShadowLooper.idleMainLooper()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // The list loses both the row and the header, and every to-do still returned by
            // allData must be flagged deleted.
            waitFor { rows(list).isEmpty() && groupTitles(list).isEmpty() }
            waitFor { ToDoRepository.getInstance().allData.all { it.isDelete } }
        }
    }

    @Test
    fun anExpiredReminderLooksOtherThanAComingOne() {
        // One reminder lies two days in the past and one a day ahead, each with nextAlarmTime
        // equal to alarmTime; both are inserted before launch.
        val now = System.currentTimeMillis()
        val day = 24 * 3600 * 1000L
        for ((text, at) in listOf("Pay rent" to now - 2 * day, "Call mum" to now + day)) {
            ToDoRepository.getInstance().insertSync(ToDo().apply { content = text; alarmTime = Date(at); nextAlarmTime = alarmTime })
        }
        launchMain().use { controller ->
            val activity = controller.get()
            activity.findViewById<COUINavigationView>(R.id.main_navigation).selectedItemId = R.id.navigation_todo
            val list = activity.findViewById<RecyclerView>(R.id.todo_list)
            waitFor { rows(list).size == 2 }
            // The expired reminder's alarm_time text must be drawn in a different color from the
            // coming one's.
            fun alarmColor(text: String) = row(list, text).findViewById<TextView>(R.id.alarm_time).currentTextColor
            assertNotEquals(alarmColor("Call mum"), alarmColor("Pay rent"))
        }
    }

    @Test
    fun aDraggedTodoStaysAboveTheCompletedGroup() {
        // A finish time makes "Pack bags" completed. The list then shows one open row, the
        // completed header and the completed row, so two rows and one title.
        ToDoRepository.getInstance().insertSync(ToDo().apply { content = "Book flights" })
        ToDoRepository.getInstance().insertSync(ToDo().apply { content = "Pack bags"; finishTime = Date() })
        launchMain().use { controller ->
            val activity = controller.get()
            activity.findViewById<COUINavigationView>(R.id.main_navigation).selectedItemId = R.id.navigation_todo
            val list = activity.findViewById<RecyclerView>(R.id.todo_list)
            waitFor { rows(list).size == 2 && groupTitles(list).size == 1 }
            val adapter = list.adapter as TodoAdapter
            // The adapter's order is recorded before the drag, to compare with afterwards.
            val order = adapter.data.map { it.toDo.content }
            val open = list.getChildViewHolder(row(list, "Book flights"))
            val group = list.getChildViewHolder((0 until list.childCount).map { list.getChildAt(it) }.first { it.id == R.id.todo_group_title })

            // Dragging the open to-do onto the "Completed" header does not move it into that group.
            assertFalse(TodoItemTouchHelperCallBack(adapter).onMove(list, open, group))
            // onMove above refuses the drop, and the adapter's order still matches the one taken
            // before.
            assertEquals(order, adapter.data.map { it.toDo.content })
        }
    }

    /** The user takes a second between taps (taps closer together count as one). */
    private fun userPause() = ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

    /**
     * Measuring and laying the list out in a 1000 by 2000 box makes the RecyclerView create and
     * bind its visible children.
     */
    private fun layout(list: RecyclerView) {
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
    }

    private fun rows(list: RecyclerView): List<String> {
        layout(list)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.todo_text_view)?.text?.toString() }
    }

    /**
     * Unlike rows, this does not lay the list out first, so it sees the children from the last
     * layout; first throws if no child has that text.
     */
    private fun row(list: RecyclerView, text: String) =
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.todo_text_view)?.text == text }

    private fun groupTitles(list: RecyclerView): List<String> {
        layout(list)
        // Only direct children that are TextViews with the group title id count as headers.
        return (0 until list.childCount).mapNotNull { (list.getChildAt(it) as? TextView)?.takeIf { v -> v.id == R.id.todo_group_title }?.text?.toString() }
    }

    /**
     * Collects the text of every shown TextView under the view; a hidden view drops its whole
     * subtree.
     */
    private fun texts(view: android.view.View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
