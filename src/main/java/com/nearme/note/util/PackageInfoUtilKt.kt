package com.nearme.note.util

import android.content.Context
import android.content.pm.PackageManager

/** Facts about installed packages. */
object PackageInfoUtilKt {
    /** Whether [packageName] is installed but disabled by the user. */
    @JvmStatic
    fun isPackageDisabled(packageName: String, context: Context): Boolean = try {
        !context.packageManager.getApplicationInfo(packageName, 0).enabled
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
