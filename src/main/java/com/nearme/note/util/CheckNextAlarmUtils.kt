package com.nearme.note.util

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/** What a reminder needs before it can ring: notifications, exact alarms and full-screen alerts. */
object CheckNextAlarmUtils {
    /** The tips dialogs that send the user to a permission's settings page. */
    private val SPECIAL_PERMISSION_DIALOGS = setOf(
        DIALOG_OVERLAY, DIALOG_NOTIFICATION, DIALOG_SCHEDULE_ALARM, DIALOG_SCREEN_ON, DIALOG_SCREEN_ON_TODO
    )

    /**
     * const values are inlined at compile time, so the set above sees them even though it is
     * declared first.
     */
    const val DIALOG_OVERLAY = 18
    const val DIALOG_NOTIFICATION = 102
    const val DIALOG_SCHEDULE_ALARM = 103
    const val DIALOG_SCREEN_ON = 104
    const val DIALOG_SCREEN_ON_TODO = 106

    @JvmStatic
    fun getNotificationsEnabled(context: Context): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()

    @JvmStatic
    fun isSpecialPermission(dialogType: Int): Boolean = dialogType in SPECIAL_PERMISSION_DIALOGS

    /**
     * True only when notifications, exact alarms and screen-on are all granted; the overlay
     * permission is not checked.
     */
    @JvmStatic
    fun permisionNotifyAlarmScreenOnGranded(context: Context): Boolean =
        getNotificationsEnabled(context) && CommonPermissionUtils.getScheduleAlarmEnabled(context) &&
            CommonPermissionUtils.getScreenOnEnabled(context)
}
