package com.oplus.notes.aikit.util

import android.content.Context

/**
 * The cloud switch for AI Kit writing, kept in the app's preferences. Cloud items with the export
 * suffix are the only ones read for export builds; until the cloud says otherwise AI Kit counts as
 * available (the device check decides).
 */
object AiKitConfigUtil {
    private const val PREFS = "aikit_config"
    private const val KEY_AVAILABLE = "aikit_available"
    private const val EXPORT_SUFFIX = "_export"

    @JvmStatic
    fun getIsAvailableAiKit(context: Context): Boolean =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_AVAILABLE, true)

    @JvmStatic
    fun parseCloudAIKitConfig(context: Context, key: String?, value: String?, isExport: Boolean) {
        val name = if (isExport) key?.takeIf { it.endsWith(EXPORT_SUFFIX) }?.removeSuffix(EXPORT_SUFFIX) else key
        if (name != KEY_AVAILABLE) return
        val available = value?.trim()?.toBooleanStrictOrNull() ?: return
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_AVAILABLE, available).apply()
    }
}
