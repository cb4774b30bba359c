package com.oplus.note.utils

import android.content.Context
import android.text.format.DateUtils

/** Formats times for the user's locale. */
object TimeFormatUtils {
    /** The date of [time], with the time of day when [withTime]. */
    @JvmStatic
    fun formatTime(context: Context, time: Long, withTime: Boolean): String {
        // The year always shows here, and a time of 0 is formatted like any other.
        var flags = DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR
        if (withTime) {
            flags = flags or DateUtils.FORMAT_SHOW_TIME
        }
        return DateUtils.formatDateTime(context, time, flags)
    }
}
