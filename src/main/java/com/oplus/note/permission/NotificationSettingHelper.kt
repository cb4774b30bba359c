/*
 * Builds one settings intent per call and starts it from the given activity.
 */
package com.oplus.note.permission

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.util.Log
import com.oplus.note.logger.AppLog

/** Opens the notification settings of the app. */
object NotificationSettingHelper {
    @JvmStatic
    fun open(activity: Activity) {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
        // Any failure to start, such as no activity for the intent, is logged at ERROR and not
        // thrown.
        runCatching { activity.startActivity(intent) }
            .onFailure { AppLog.logger.log(Log.ERROR, "NotificationSettingHelper", "open: ${it.message}") }
    }
}
