package com.nearme.note.util

import java.util.Calendar

/** Reminder times are whole minutes: the seconds of a picked time are dropped. */
object OplusDateUtils {
    /** A copy of [calendar] with seconds and milliseconds set to zero. */
    @JvmStatic
    fun calendarSwitchByMinute(calendar: Calendar): Calendar = (calendar.clone() as Calendar).apply {
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    /** [time] cut to its minute, plus one minute: a reminder never rings before the time asked for. */
    @JvmStatic
    fun calendarSwitchByMinuteAddOneMinute(time: Long): Long = calendarSwitchByMinute(
        Calendar.getInstance().apply { timeInMillis = time }
    ).apply { add(Calendar.MINUTE, 1) }.timeInMillis
}
