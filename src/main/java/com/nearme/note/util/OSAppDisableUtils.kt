/*
 * Decides whether an installed package is disabled while excluding packages the system has frozen.
 * A package with enabled false but a FROZEN freeze state counts as not disabled. Freeze support is
 * read once from a platform feature flag and cached, and freeze checks are skipped when it is
 * absent.
 */
package com.nearme.note.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import appfreeze.AppFreezeHelper
import appfreeze.FreezeState
import com.coloros.cloud.logging.AppLogger
import com.oplus.content.OplusFeatureConfigManager
import compaterror.CompatException

class OSAppDisableUtils {
    companion object {
        private const val TAG = "OSAppDisableUtils"

        private const val FEATURE_PMS_APP_FROZEN = "oplus.software.pms_app_frozen"

        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { OSAppDisableUtils() }

        private val isSupportFrozen by lazy { hasSupportFrozen() }

        fun isAppDisabled(packageName: String, context: Context): Boolean {
            return try {
                // MATCH_DISABLED_COMPONENTS lets disabled packages still return info instead of
                // throwing NameNotFoundException.
                val info = context.packageManager.getApplicationInfo(packageName, PackageManager.MATCH_DISABLED_COMPONENTS)
                !info.enabled && !isOplusFreezed(info)
            } catch (e: PackageManager.NameNotFoundException) {
                AppLogger.BASIC.e(TAG, "not found $packageName")
                // An uninstalled or unknown package counts as not disabled.
                false
            }
        }

        @SuppressLint("NewApi")
        private fun isOplusFreezed(info: ApplicationInfo?): Boolean {
            // Without the feature, nothing counts as frozen, so isAppDisabled falls back to the
            // enabled flag alone.
            if (!isSupportFrozen || info == null) {
                return false
            }
            try {
                return AppFreezeHelper.getOplusFreezeState(info) == FreezeState.FROZEN
            } catch (e: CompatException) {
                // A failed freeze query is logged and treated as not frozen.
                AppLogger.BASIC.e(TAG, "getOplusFreezeState error: $e")
            }
            return false
        }

        private fun hasSupportFrozen(): Boolean =
            OplusFeatureConfigManager.getInstance().hasFeature(FEATURE_PMS_APP_FROZEN)
    }
}
