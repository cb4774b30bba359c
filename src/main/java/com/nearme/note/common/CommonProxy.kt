package com.nearme.note.common

import android.content.Context
import android.content.Intent
import com.heytap.baselib.database.utils.CalendarFeature

/**
 * The app's calendar agent: the calendar takes over to-dos when an installed calendar app handles
 * the to-do insert intent.
 */
class CommonProxy : CalendarFeature {
    /**
     * True only when an activity of another package handles the to-do insert; the app's own
     * handler does not count, and flags 0 adds no filter.
     */
    override fun isCalendarSupportTodo(context: Context): Boolean {
        val intent = Intent(Intent.ACTION_INSERT).setType(CALENDAR_TODO_TYPE)
        return context.packageManager.queryIntentActivities(intent, 0).any { it.activityInfo.packageName != context.packageName }
    }

    companion object {
        private const val CALENDAR_TODO_TYPE = "vnd.android.cursor.item/todo"
    }
}
