/*
 * Formats a millisecond duration into localized day, hour, minute, second and hundredths text.
 * getFormatTimeByMillisecond splits the value into fields and picks one of four string resources
 * by magnitude. getFormatTimeExclusiveMill calls it and cuts off the trailing fraction.
 */
package com.nearme.note.util

import android.text.TextUtils
import com.nearme.note.MyApplication
import com.oplus.note.R
import java.util.Locale

object TimeUtils {
    private const val TWENTY_FOUR_24 = 24
    /**
     * Serves both as the ten-hour threshold and as the divisor that turns the leftover
     * milliseconds into hundredths.
     */
    private const val HOUR_10 = 10
    private const val MINUTES_60 = 60
    const val TIME_ONE_SECOND = 1000 // 一秒代表的毫秒数
    const val TIME_MS_100 = 100
    private const val SECONDS_1000 = 1000
    private const val THREE = 3


    /**
     * convert millisecond into time format hh:mm:ss:ms
     *
     * @param ms                millisecond
     * @param leastOneSecond    whether a positive duration under one second is shown as one second
     * @return time format
     */
    @JvmStatic
    fun getFormatTimeByMillisecond(ms: Long, leastOneSecond: Boolean): String {
        // whole seconds
        val millisecond = ms / TIME_ONE_SECOND
        // minutes
        val minutes = ms % (MINUTES_60 * MINUTES_60 * TIME_ONE_SECOND) / (MINUTES_60 * TIME_ONE_SECOND)
        // hour
        val hour = ms % (TWENTY_FOUR_24 * MINUTES_60 * MINUTES_60 * TIME_ONE_SECOND) /
                (MINUTES_60 * MINUTES_60 * TIME_ONE_SECOND)
        // day
        val day = millisecond / (TWENTY_FOUR_24 * MINUTES_60 * MINUTES_60)
        // Worked example: 3,725,430 ms gives 3725 whole seconds, 2 minutes, hour 1 and day 0, so
        // the time_one_hour branch formats 1, 2, then 5 seconds (3725 % 60) and 43 hundredths.
        val locale: Locale = Locale.getDefault()
        val times: String
        // Branches go from the largest unit down, so only the first matching format is used; hour
        // is taken modulo a day, so it stays below 24 once day is positive.
        if (day > 0) {
            times = java.lang.String.format(
                locale,
                MyApplication.appContext
                    .getString(R.string.time_day),
                day,
                hour,
                minutes,
                millisecond % MINUTES_60,
                ms % TIME_ONE_SECOND / HOUR_10
            )
        } else if (hour >= HOUR_10) {
            times = java.lang.String.format(
                locale,
                MyApplication.appContext.getString(
                    R.string.time_ten_hour
                ),
                hour,
                minutes,
                millisecond % MINUTES_60,
                ms % TIME_ONE_SECOND / HOUR_10
            )
        } else if (hour > 0) {
            times = java.lang.String.format(
                locale,
                MyApplication.appContext.getString(
                    R.string.time_one_hour
                ),
                hour,
                minutes,
                millisecond % MINUTES_60,
                ms % TIME_ONE_SECOND / HOUR_10
            )
        } else if (ms > 0) {
            // With leastOneSecond, a positive duration under one second, such as 400 ms, is shown
            // as 0 minutes, 1 second and 0 hundredths instead of all zeros.
            times = if (leastOneSecond && 0L == minutes && 0L == millisecond % MINUTES_60) {
                java.lang.String.format(
                    locale, MyApplication.appContext.getString(
                        R.string.time_default
                    ), 0, 1, 0
                )
            } else java.lang.String.format(
                locale,
                MyApplication.appContext.getString(
                    R.string.time_default
                ),
                minutes,
                millisecond % MINUTES_60,
                ms % TIME_ONE_SECOND / HOUR_10
            )
        } else {
            // Zero and negative inputs both format as all zeros.
            times = java.lang.String.format(
                locale, MyApplication.appContext.getString(
                    R.string.time_default
                ), 0, 0, 0
            )
        }
        return times
    }


    /**
     * convert millisecond into time format hh:mm:ss exclusive of ms
     */
    @JvmStatic
    fun getFormatTimeExclusiveMill(time: Long, leastOneSecond: Boolean): String {
        val origin = getFormatTimeByMillisecond(time, leastOneSecond)
        // Drops the last three characters of the formatted text, taken to be the hundredths part;
        // the text must be at least three characters long, or substring throws.
        return if (!TextUtils.isEmpty(origin)) {
            origin.substring(0, origin.length - THREE)
        } else {
            ""
        }
    }
}
