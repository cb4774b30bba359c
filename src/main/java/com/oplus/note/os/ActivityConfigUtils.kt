package com.oplus.note.os

import android.app.Activity

/** What every screen sets from the device's configuration when it starts and when that changes. */
object ActivityConfigUtils {

    /** The screen's orientation rule for this device (upright on phones, free on large screens). */
    @JvmStatic
    fun applyConfiguration(activity: Activity) {
        ScreenOrientationHelper.setScreenOrientation(activity)
    }
}
