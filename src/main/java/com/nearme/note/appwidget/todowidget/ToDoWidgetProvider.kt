package com.nearme.note.appwidget.todowidget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.nearme.note.appwidget.WidgetUtils

/** The to-do widget on the launcher. */
class ToDoWidgetProvider : AppWidgetProvider() {

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action == WidgetUtils.ACTION_TODO_DATA_CHANGED) {
            val manager = AppWidgetManager.getInstance(context) ?: return
            onUpdate(context, manager, manager.getAppWidgetIds(ComponentName(context, ToDoWidgetProvider::class.java)))
        }
    }
}
