/*
 * Small device and window helpers: tablet detection through the pad system feature, the unfolded
 * check built on it, edge-to-edge layout, trace sections and the tag test for saving unedited
 * images.
 */
package com.oplus.screenshot.common.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import com.oplus.screenshot.common.feature.SystemFeatures

object DeviceUtils {
    @JvmStatic
    fun isTablet(context: Context): Boolean = SystemFeatures.Features.DEVICE_CATEGORY_PAD.isSupported(context)
}

val Context.isTablet: Boolean
    get() = DeviceUtils.isTablet(this)

/** A foldable's large screen is open: a screen whose smaller side is 600dp or more that is no tablet. */
fun Context.isUnfolded(): Boolean {
    val configuration: Configuration = resources.configuration
    // A pad is ruled out first, so only a wide screen on a non-pad device counts; a smallest width
    // of 700dp on such a device gives true.
    return !isTablet && configuration.smallestScreenWidthDp >= 600
}

/** Lays the editor out from edge to edge, behind the system bars. */
class ScreenHelper(private val activity: Activity) {
    fun apply() {
        androidx.core.view.WindowCompat.setDecorFitsSystemWindows(activity.window, false)
    }
}

object TraceUtils {
    @JvmStatic
    inline fun <T> trace(name: String, block: () -> T): T {
        android.os.Trace.beginSection(name)
        try {
            // endSection runs in finally, so the section closes even when block throws.
            return block()
        } finally {
            android.os.Trace.endSection()
        }
    }
}

/**
 * isSaveDisabled compares the tag exactly; a null tag or any other value gives false.
 */
object UriHelper {
    /** The editor's tag of a source whose unedited image may not be saved again. */
    const val TAG_NO_UNEDITED_SAVE = "noUneditedSave"

    /** Whether an image without any edit may not be saved, for the source with [tag]. */
    @JvmStatic
    fun isSaveDisabled(context: Context, tag: String?): Boolean = tag == TAG_NO_UNEDITED_SAVE
}
