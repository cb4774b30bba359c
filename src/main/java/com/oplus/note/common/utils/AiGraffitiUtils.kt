package com.oplus.note.common.utils

import android.content.Context
import android.content.pm.PackageManager

/**
 * Whether a feature of the AI services is offered on this build: the app's manifest names it in its
 * application meta-data.
 */
object AiGraffitiUtils {
    private const val META_AI_GRAFFITI = "com.oplus.note.ai_graffiti"

    /** True when the application meta-data holds [key], or else [fallbackKey], with a non-empty value. */
    @JvmStatic
    fun checkSupport(context: Context, key: String, fallbackKey: String): Boolean {
        val metaData = try {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        } catch (e: PackageManager.NameNotFoundException) {
            // A package that can't be found counts as having no meta-data, so the feature reads as
            // unsupported.
            null
        } ?: return false
        // A key present with an empty value counts as absent, and the fallback key is checked
        // next.
        return !metaData.get(key)?.toString().isNullOrEmpty() || !metaData.get(fallbackKey)?.toString().isNullOrEmpty()
    }

    /**
     * With the same key passed twice, the fallback check repeats the first.
     */
    @JvmStatic
    fun isAiGraffitiSupported(context: Context): Boolean = checkSupport(context, META_AI_GRAFFITI, META_AI_GRAFFITI)
}
