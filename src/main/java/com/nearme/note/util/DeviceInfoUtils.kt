package com.nearme.note.util

import android.content.Context
import android.content.Intent

/** Facts about the device and the apps on it. */
object DeviceInfoUtils {
    /** Whether some activity on the device answers [action]. */
    @JvmStatic
    fun checkActionIsSupport(context: Context?, action: String): Boolean {
        context ?: return false
        // From Android 11, package visibility limits which activities this query can see.
        return context.packageManager.queryIntentActivities(Intent(action), 0).isNotEmpty()
    }

    @JvmStatic
    fun isAppInstalled(context: Context?, packageName: String): Boolean = isPackageInstall(context, packageName)
}
