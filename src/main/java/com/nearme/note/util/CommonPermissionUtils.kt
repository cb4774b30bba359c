/*
 * Checks whether the alarm, screen-on and overlay permissions that reminders use are granted, and
 * opens the settings page of the alarm or screen-on permission. Each call builds a fresh
 * permission object and asks it. The settings pages go through toSetting, which starts the page
 * for a result, so the caller's activity gets it back with its request code.
 */
package com.nearme.note.util

import android.app.Activity
import android.content.Context
import android.util.Log
import com.oplus.note.logger.AppLog
import com.oplus.note.permission.AlarmPermission
import com.oplus.note.permission.OverlayPermission
import com.oplus.note.permission.PermissionRequestState
import com.oplus.note.permission.ScreenOnPermission

/** The special permissions of reminders, and their settings pages. */
object CommonPermissionUtils {
    private const val TAG = "CommonPermissionUtils"

    @JvmStatic
    fun getScheduleAlarmEnabled(context: Context): Boolean = AlarmPermission().isGranted(context)

    @JvmStatic
    fun getScreenOnEnabled(context: Context): Boolean = ScreenOnPermission().isGranted(context)

    @JvmStatic
    fun getOverlayEnabled(context: Context): Boolean = OverlayPermission().isGranted(context)

    @JvmStatic
    fun toScheduleAlarmSetting(activity: Activity?, requestCode: Int) = toSetting(activity, AlarmPermission(), requestCode)

    @JvmStatic
    fun toScreenOnSetting(activity: Activity?, requestCode: Int) = toSetting(activity, ScreenOnPermission(), requestCode)

    private fun toSetting(activity: Activity?, permission: PermissionRequestState, requestCode: Int) {
        // A null activity means nothing is opened. A failure to start the settings page, such as
        // no activity answering its intent, is logged and not thrown.
        activity ?: return
        runCatching { activity.startActivityForResult(permission.settingsIntent(activity), requestCode) }
            .onFailure { AppLog.logger.log(Log.ERROR, TAG, "no settings page for $permission: ${it.message}") }
    }
}
