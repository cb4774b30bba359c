package com.nearme.note.appwidget.todowidget

import android.appwidget.AppWidgetManager
import android.widget.TextView
import com.nearme.note.appwidget.WidgetUtils
import com.nearme.note.main.MainActivity
import com.nearme.note.model.ToDo
import com.nearme.note.model.ToDoRepository
import com.nearme.note.util.MultiClickFilter
import com.nearme.note.util.PrivacyPolicyHelper
import com.nearme.note.view.ColorEditTextWrapper
import com.nearme.note.waitFor
import com.oplus.note.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.Date
import java.util.concurrent.TimeUnit

/** The to-do widget placed on the launcher: it shows the to-dos not done, and again after they change. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ToDoWidgetProviderTest {

    /**
     * The test class reads strings and resources through this application context.
     */
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun widgetShowsUndoneTodosAndFollowsChanges() {
        val repository = ToDoRepository.getInstance()
        // The widget puts a higher sortTime first: this to-do has 2, and the one added later has
        // 3.
        repository.insertSync(ToDo().apply { content = "Pay rent"; sortTime = 2 })
        // This to-do has a finish time, so it is done and left out of the count and the rows.
        repository.insertSync(ToDo().apply { content = "Old task"; finishTime = Date() })
        val manager = shadowOf(AppWidgetManager.getInstance(context))
        val id = manager.createWidget(ToDoWidgetProvider::class.java, R.layout.widget_todo)
        // The title is a plural resource. Taking the expected text from the same resource keeps
        // the check locale-independent.
        val one = context.resources.getQuantityString(R.plurals.n_todo, 1, 1)
        // The widget fills itself after it is created, so the check polls until it shows the title
        // and the first row.
        waitFor { text(manager.getViewFor(id), R.id.todo_widget_title) == one && text(manager.getViewFor(id), R.id.todo_widget_item_1) == "Pay rent" }

        // A new to-do: the app tells the widget, which shows it first.
        repository.insertSync(ToDo().apply { content = "Call the bank"; sortTime = 3 })
        // The test sends this broadcast after the insert, and waits for the widget to show the new
        // to-do.
        WidgetUtils.sendTodoDataChangedBroadcast(context)
        // The widget host applies the update on its own thread, so the whole update is awaited.
        val two = context.resources.getQuantityString(R.plurals.n_todo, 2, 2)
        waitFor {
            val view = manager.getViewFor(id)
            // Count 2 and this order hold only when the update has fully landed.
            text(view, R.id.todo_widget_title) == two && text(view, R.id.todo_widget_item_1) == "Call the bank" &&
                text(view, R.id.todo_widget_item_2) == "Pay rent"
        }
    }

    @Test
    fun addButtonOpensANewTodoInTheTodoTab() {
        // The privacy policy is agreed before the tap, so the tap can start MainActivity directly.
        PrivacyPolicyHelper.agreeAll(context)
        val manager = shadowOf(AppWidgetManager.getInstance(context))
        val id = manager.createWidget(ToDoWidgetProvider::class.java, R.layout.widget_todo)
        // With no to-dos, the title is the zero form of the same plural.
        waitFor { text(manager.getViewFor(id), R.id.todo_widget_title) == context.resources.getQuantityString(R.plurals.n_todo, 0, 0) }

        manager.getViewFor(id).findViewById<android.view.View>(R.id.todo_widget_add).performClick()
        val open = shadowOf(context).nextStartedActivity
        assertEquals(MainActivity::class.java.name, open.component!!.className)
        MultiClickFilter.isEffectiveClick() // an earlier tap of this JVM may sit at this fake time
        // One second of fake time passes, so taps inside the opened activity are not dropped as
        // double taps.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        Robolectric.buildActivity(MainActivity::class.java, open).setup().use {
            // The to-do tab reads where it was opened from a moment after it shows.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)
            // A to-do opened from the widget's add button starts with an empty text field.
            assertEquals("", dialog.findViewById<ColorEditTextWrapper>(R.id.edit_text).text.toString())
        }
    }

    /**
     * A missing view id fails here with a null pointer.
     */
    private fun text(view: android.view.View, id: Int) = view.findViewById<TextView>(id).text.toString()
}
