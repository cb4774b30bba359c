package com.oplus.note.utils

import android.content.Context
import android.text.format.DateUtils

/** Dates and times as the app shows and logs them. */
object DateTimeUtils {
    /** [time] as date and time ([withYear] adds the year); "-" for no time (0 or less). */
    @JvmStatic
    fun formatDateTime(context: Context, time: Long, withYear: Boolean): String {
        if (time <= 0) {
            return "-"
        }
        var flags = DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME
        if (withYear) {
            flags = flags or DateUtils.FORMAT_SHOW_YEAR
        }
        // Neither hour flag is passed, so the time of day follows the device's 12/24-hour setting.
        return DateUtils.formatDateTime(context, time, flags)
    }
}
