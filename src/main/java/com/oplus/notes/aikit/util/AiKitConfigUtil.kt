package com.oplus.notes.aikit.util

import android.content.Context

/**
 * The cloud switch for AI Kit writing, kept in the app's preferences by the cloud control; until
 * the cloud says otherwise AI Kit counts as available (the device check decides).
 */
object AiKitConfigUtil {
    private const val PREFS = "aikit_config"
    private const val KEY_AVAILABLE = "aikit_available"

    /**
     * A missing key reads as true, so before any cloud value arrives the switch is on.
     */
    @JvmStatic
    fun getIsAvailableAiKit(context: Context): Boolean =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_AVAILABLE, true)
}
