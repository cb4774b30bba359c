package com.nearme.note.main

import android.content.Context
import com.oplus.note.os.OsUtils

/** The state of the screen the app shows on. */
object UIConfigMonitor {
    private const val UNFOLDED_WIDTH_DP = 600

    /** Whether the device is a foldable, opened out to its large screen. */
    @JvmStatic
    fun isFoldingModeOpen(context: Context?): Boolean {
        // With no context the screen counts as folded.
        context ?: return false
        // Both checks must hold: a screen of 600 dp or more that is not on a foldable gives false,
        // and so does a folded foldable.
        return OsUtils.isFoldDevice(context) && context.resources.configuration.screenWidthDp >= UNFOLDED_WIDTH_DP
    }
}
