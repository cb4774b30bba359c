package com.nearme.note.util

import android.content.Context
import com.oplus.note.osdk.proxy.OplusFeatureConfigManagerProxy

/** The state of a flip phone's small outer screen. */
object ContinueUtils {
    /**
     * Both must hold: a flip device, and a smallest width under 400dp. The unfolded inner screen
     * is wider.
     */
    private const val SMALL_SCREEN_WIDTH_DP = 400

    /** Whether the app shows on the small outer screen of a flip phone (folded). */
    @JvmStatic
    fun isFlamingoSmallScreen(context: Context): Boolean =
        OplusFeatureConfigManagerProxy.isDeviceFlip && context.resources.configuration.smallestScreenWidthDp < SMALL_SCREEN_WIDTH_DP
}
