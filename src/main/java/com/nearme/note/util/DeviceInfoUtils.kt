package com.nearme.note.util

import android.content.Context
import android.content.pm.PackageManager

/** Facts about the device and the apps on it. */
object DeviceInfoUtils {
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
