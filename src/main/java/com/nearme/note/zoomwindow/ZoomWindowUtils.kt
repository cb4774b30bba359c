/*
 * Reports whether an activity is in zoom window state by handing it to
 * AddonWrapper.OplusZoomWindowManager; the single function is deprecated in favour of calling that
 * directly.
 */
package com.nearme.note.zoomwindow

import android.app.Activity
import com.nearme.note.util.AddonWrapper

object ZoomWindowUtils {

    @Deprecated(
        message = "use AddonWrapper",
        replaceWith = ReplaceWith(
            expression = "AddonWrapper.OplusZoomWindowManager.isZoomWindowState()",
            imports = ["com.nearme.note.util.AddonWrapper"]
        )
    )
    fun getCurrentZoomWindowState(activity: Activity?): Boolean {
        return AddonWrapper.OplusZoomWindowManager.isZoomWindowState(activity)
    }
}
