package com.nearme.note.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Reminder time helpers: alarm times fall on whole minutes.
 */
public final class OppoDateUtils {
    private OppoDateUtils() {
    }

    /**
     * "yyyy-MM-dd HH:mm" of a time in milliseconds, or "" for a negative (no alarm) time.
     */
    public static String timeMillsSwitchSimpleTimeStr(long timeMillis) {
        if (timeMillis < 0) {
            return "";
        }
        // A new formatter each call, as SimpleDateFormat is not thread-safe; it uses the device's
        // time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(timeMillis));
    }

    /**
     * A copy of the calendar with seconds and milliseconds cleared.
     */
    public static Calendar calendarSwitchByMinute(Calendar calendar) {
        // Cloned so the caller's calendar stays unchanged.
        Calendar result = (Calendar) calendar.clone();
        result.set(Calendar.SECOND, 0);
        result.set(Calendar.MILLISECOND, 0);
        return result;
    }

    /**
     * Example: 10:15:42 becomes 10:16:00; 10:15:00 exactly also becomes 10:16:00.
     */
    public static Calendar calendarSwitchByMinuteAddOneMinute(Calendar calendar) {
        Calendar result = calendarSwitchByMinute(calendar);
        result.add(Calendar.MINUTE, 1);
        return result;
    }
}
