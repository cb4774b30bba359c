// Stand-in for the vendor base library's calendar-feature holder (outside code, not served): the app
// registers its agent at start, and screens ask it whether the calendar app takes over to-dos.
package com.heytap.baselib.database.utils

import android.content.Context

interface CalendarFeature {
    fun isCalendarSupportTodo(context: Context): Boolean
}

object CalendarFeatureHolder {
    @JvmStatic
    var agent: CalendarFeature? = null

    @JvmStatic
    val calendarFeature: CalendarFeature?
        get() = agent
}
