/*
 * Builds a CacheRecycleParams snapshot from the system typeface setting, the night-mode bits of
 * the UI mode and the screen density. If reading any of these throws, it logs a warning and
 * returns null instead.
 */
package com.oplus.notes.webview.container.common

import android.content.Context
import android.content.res.Configuration
import android.provider.Settings
import android.util.Log
import com.oplus.note.logger.LoggerTags
import com.oplus.notes.webview.data.CacheRecycleParams

internal object ConfigUtils2 {
    @JvmStatic
    fun getCacheRecycleParams(context: Context): CacheRecycleParams? {
        LoggerTags.appDefault.log(Log.DEBUG, "ConfigUtils", "getWebViewCacheRecycleParams: ")
        return runCatching {
            // A missing typeface setting becomes an empty string. The UI mode is masked so that
            // only the night-mode bits are kept and the UI type bits are dropped.
            CacheRecycleParams(
                Settings.System.getString(
                    context.contentResolver,
                    "current_typeface_name"
                ) ?: "",
                context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK,
                context.resources.displayMetrics.densityDpi
            )
        }.onFailure {
            LoggerTags.appDefault.log(
                Log.WARN,
                "ConfigUtils",
                "getWebViewCacheRecycleParams fail:${it.message}"
            )
        }.getOrNull()
    }
}
