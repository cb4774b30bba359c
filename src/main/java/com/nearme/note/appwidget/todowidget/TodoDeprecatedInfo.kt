package com.nearme.note.appwidget.todowidget

import android.content.Context
import com.heytap.baselib.database.utils.CalendarFeatureHolder
import com.oplus.note.logger.AppLogger

private const val TAG = "TodoDeprecatedInfo"

/**
 * Where to-dos moved to the calendar app (outside China, OS 16 on): asks, off the main thread,
 * whether the calendar here takes the to-dos, and notes it in the log of the offline page.
 */
fun TodoOfflineInfoActivity.loadTodoDeprecatedInfo(context: Context): Boolean {
    // A missing calendar feature counts as not taking to-dos.
    val supported = CalendarFeatureHolder.calendarFeature?.isCalendarSupportTodo(context) ?: false
    AppLogger.BASIC.d(TAG, "calendar takes to-dos: $supported")
    return supported
}
