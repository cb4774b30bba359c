package com.nearme.note.util

import android.app.Activity

/** The app's view of the system's window add-ons (zoom windows). */
object AddonWrapper {
    /**
     * Both answer false for any activity, null included, so callers never take the zoom-window
     * path.
     */
    object OplusScreenShotManager {
        /** Whether [activity] shows in a zoom (floating) window; this system has none. */
        @JvmStatic
        fun isCurrentAcitivityInZoomState(activity: Activity?): Boolean = false
    }

    object OplusZoomWindowManager {
        /** Whether [activity] shows in a zoom (floating) window; this system opens none. */
        @JvmStatic
        fun isZoomWindowState(activity: Activity?): Boolean = false
    }
}
