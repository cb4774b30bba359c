package com.oplus.note.utils

import android.content.Context
import android.text.format.DateUtils

/** Times as the reminders show them. */
object TimeUtils {
    /** The reminder time [time] as date and time of day (with the year when [withYear]). */
    @JvmStatic
    fun formatRemind(context: Context, time: Long, withYear: Boolean): String {
        // Unlike DateTimeUtils.formatDateTime, no time is treated as unset; the year shows only
        // when asked.
        var flags = DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME
        if (withYear) {
            flags = flags or DateUtils.FORMAT_SHOW_YEAR
        }
        return DateUtils.formatDateTime(context, time, flags)
    }
}
