/*
 * Redraws the to-do widget from the to-do repository. A broadcast with
 * WidgetUtils.ACTION_TODO_DATA_CHANGED reaches onReceive, which looks up every placed widget of
 * this provider and runs onUpdate on them. The system's own update broadcasts reach onUpdate
 * through the superclass. onUpdate holds the broadcast open with goAsync, reads and sorts the
 * to-dos on the provider's background thread, builds views for each widget in buildViews, and then
 * finishes the broadcast. buildViews points the clicks either at the offline page or, through
 * openTodoTab, at MainActivity.
 */
package com.nearme.note.appwidget.todowidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import com.nearme.note.appwidget.WidgetUtils
import com.nearme.note.main.MainActivity
import com.nearme.note.model.ToDo
import com.nearme.note.model.ToDoRepository
import com.nearme.note.model.ToDoSortUtils
import com.nearme.note.util.ConfigUtils
import com.oplus.note.R
import java.util.concurrent.Executors

/**
 * The to-do widget on the launcher: how many to-dos are not done, the first three of them, and a
 * button that opens the to-do tab with a new to-do. It is drawn again each time the to-dos change.
 */
class ToDoWidgetProvider : AppWidgetProvider() {

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // AppWidgetProvider's own onReceive ignores this custom action, so onUpdate, and with it
        // goAsync, runs only once for this broadcast.
        if (intent.action == WidgetUtils.ACTION_TODO_DATA_CHANGED) {
            val manager = AppWidgetManager.getInstance(context) ?: return
            onUpdate(context, manager, manager.getAppWidgetIds(ComponentName(context, ToDoWidgetProvider::class.java)))
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // With no placed widget this returns before goAsync, so there is no pending result left to
        // finish.
        if (appWidgetIds.isEmpty()) {
            return
        }
        val pending = goAsync()
        // The task outlives this call to the receiver, so it keeps the application context instead
        // of the receiver's.
        val appContext = context.applicationContext
        executor.execute {
            try {
                // Only to-dos that are neither deleted nor done are kept. The list is made mutable
                // for sortBySortTime, and the order it gives decides which three show.
                val undone = ToDoRepository.getInstance().allData.filter { !it.isDelete && !it.isComplete }.toMutableList()
                ToDoSortUtils.sortBySortTime(undone)
                for (id in appWidgetIds) {
                    appWidgetManager.updateAppWidget(id, buildViews(appContext, undone))
                }
            } finally {
                // This sits in finally so the broadcast still ends when reading the to-dos throws.
                pending?.finish()
            }
        }
    }

    private fun buildViews(context: Context, undone: List<ToDo>): RemoteViews {
        val views = RemoteViews(context.packageName, R.layout.widget_todo)
        // The size both picks the plural form and fills in the count, so 1 gives the singular form
        // with the number 1.
        views.setTextViewText(R.id.todo_widget_title,
            context.resources.getQuantityString(R.plurals.n_todo, undone.size, undone.size))
        // There are three slots. With two undone to-dos, slots 1 and 2 show their text and slot 3
        // is hidden with empty text.
        ITEM_IDS.forEachIndexed { index, viewId ->
            val toDo = undone.getOrNull(index)
            views.setViewVisibility(viewId, if (toDo == null) View.GONE else View.VISIBLE)
            views.setTextViewText(viewId, toDo?.content ?: "")
        }
        if (ConfigUtils.isToDoDeprecated()) {
            // The to-dos moved to the calendar app: the widget tells how to go on.
            val offline = PendingIntent.getActivity(context, REQUEST_OFFLINE,
                Intent(context, TodoOfflineInfoActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            views.setOnClickPendingIntent(R.id.todo_widget_root, offline)
            views.setOnClickPendingIntent(R.id.todo_widget_add, offline)
            // Returning here keeps the to-do tab intents below from being set.
            return views
        }
        views.setOnClickPendingIntent(R.id.todo_widget_root, openTodoTab(context, REQUEST_OPEN, null))
        // Different request codes keep the two PendingIntents apart. Both target MainActivity and
        // differ only in extras, which PendingIntent matching ignores, so one shared code would
        // let FLAG_UPDATE_CURRENT merge them into one.
        views.setOnClickPendingIntent(R.id.todo_widget_add, openTodoTab(context, REQUEST_NEW, ACTION_FROM_NEW))
        return views
    }

    /** The to-do tab of the app; [actionFrom] tells it what to do there (such as a new to-do). */
    private fun openTodoTab(context: Context, requestCode: Int, actionFrom: String?): PendingIntent {
        val intent = Intent(context, MainActivity::class.java)
            .putExtra(MainActivity.EXTRA_FROM_NOTIFICATION, true)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        actionFrom?.let { intent.putExtra(EXTRA_ACTION_FROM, it) }
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    companion object {
        private const val EXTRA_ACTION_FROM = "action_from"
        private const val ACTION_FROM_NEW = "app_todo_card_new"
        private const val REQUEST_OPEN = 1
        private const val REQUEST_NEW = 2
        private const val REQUEST_OFFLINE = 3
        private val ITEM_IDS = intArrayOf(R.id.todo_widget_item_1, R.id.todo_widget_item_2, R.id.todo_widget_item_3)
        /**
         * This one thread lives in the companion and is shared by every receiver instance the
         * system creates, so redraws run one after another in the order they were asked for.
         */
        private val executor = Executors.newSingleThreadExecutor { Thread(it, "ToDoWidget") }
    }
}
