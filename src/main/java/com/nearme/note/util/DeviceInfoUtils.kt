package com.nearme.note.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

/** Facts about the device and the apps on it. */
object DeviceInfoUtils {
    /** Whether some activity on the device answers [action]. */
    @JvmStatic
    fun checkActionIsSupport(context: Context?, action: String): Boolean {
        context ?: return false
        return context.packageManager.queryIntentActivities(Intent(action), 0).isNotEmpty()
    }

    @JvmStatic
    fun isAppInstalled(context: Context?, packageName: String): Boolean {
        context ?: return false
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
