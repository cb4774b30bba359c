/*
 * Asks PackageManager whether another app is installed or disabled. Any lookup failure is logged
 * through ErrorLogHelper and reported as false.
 */
package com.nearme.note.util

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.oplus.note.logger.AppLog
import com.nearme.note.activity.edit.ErrorLogHelper
import com.oplus.note.osdk.proxy.OplusFeatureConfigManagerProxy
import ij.AppFrozenHelper

private const val TAG = "PackageInfoUtil"

fun isPackageDisabled(pkgName: String, context: Context): Boolean {
    return runCatching {
        val applicationInfo = context.packageManager.getApplicationInfo(pkgName, PackageManager.MATCH_DISABLED_COMPONENTS)
        // MATCH_DISABLED_COMPONENTS lets the lookup find disabled packages. A disabled app that is
        // frozen still reports false.
        !applicationInfo.enabled && !isPackageFrozen(context, applicationInfo)
    }.onFailure {
        ErrorLogHelper.logError("isPackageDisabled failed: ", it.message, AppLog.logger, TAG)
    }.getOrDefault(false)
}

private fun isPackageFrozen(context: Context, info: ApplicationInfo): Boolean {
    // Frozen state is checked only when the feature config reports support for it.
    return if (OplusFeatureConfigManagerProxy.isSupportAppFrozen) {
        AppFrozenHelper.isAppFrozen(context, info)
    } else {
        false
    }
}

fun isPackageInstall(context: Context?, pkgName: String): Boolean {
    if (context == null) {
        return false
    }
    return runCatching {
        // For an unknown package the lookup fails, and the failure branch returns false.
        context.applicationContext.packageManager.getPackageInfo(pkgName, 0) != null
    }.onFailure {
        ErrorLogHelper.logError("isPackageInstall failed: ", it.message, AppLog.logger, TAG)
    }.getOrDefault(false)
}
