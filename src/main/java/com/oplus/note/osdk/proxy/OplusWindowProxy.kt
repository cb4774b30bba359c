package com.oplus.note.osdk.proxy

import android.app.Activity
import android.app.WindowConfiguration

/** The vendor OS's window states of an activity. */
object OplusWindowProxy {

    /** The activity shows in a free-form (floating) window. */
    @JvmStatic
    fun isInFreeformMode(activity: Activity?): Boolean =
        activity != null && WindowingModeProxy.getWindowingMode(activity) == WindowConfiguration.WINDOWING_MODE_FREEFORM
}
