package com.nearme.note.appwidget.todowidget

import android.appwidget.AppWidgetManager
import android.widget.TextView
import com.nearme.note.appwidget.WidgetUtils
import com.nearme.note.model.ToDo
import com.nearme.note.model.ToDoRepository
import com.nearme.note.waitFor
import com.oplus.note.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Date

/** The to-do widget placed on the launcher: it shows the to-dos not done, and again after they change. */
@RunWith(RobolectricTestRunner::class)
class ToDoWidgetProviderTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun widgetShowsUndoneTodosAndFollowsChanges() {
        val repository = ToDoRepository.getInstance()
        repository.insertSync(ToDo().apply { content = "Pay rent"; sortTime = 2 })
        repository.insertSync(ToDo().apply { content = "Old task"; finishTime = Date() })
        val manager = shadowOf(AppWidgetManager.getInstance(context))
        val id = manager.createWidget(ToDoWidgetProvider::class.java, R.layout.widget_todo)
        val one = context.resources.getQuantityString(R.plurals.n_todo, 1, 1)
        waitFor { text(manager.getViewFor(id), R.id.todo_widget_title) == one && text(manager.getViewFor(id), R.id.todo_widget_item_1) == "Pay rent" }

        // A new to-do: the app tells the widget, which shows it first.
        repository.insertSync(ToDo().apply { content = "Call the bank"; sortTime = 3 })
        WidgetUtils.sendTodoDataChangedBroadcast(context)
        // The widget host applies the update on its own thread, so the whole update is awaited.
        val two = context.resources.getQuantityString(R.plurals.n_todo, 2, 2)
        waitFor {
            val view = manager.getViewFor(id)
            text(view, R.id.todo_widget_title) == two && text(view, R.id.todo_widget_item_1) == "Call the bank" &&
                text(view, R.id.todo_widget_item_2) == "Pay rent"
        }
    }

    private fun text(view: android.view.View, id: Int) = view.findViewById<TextView>(id).text.toString()
}
