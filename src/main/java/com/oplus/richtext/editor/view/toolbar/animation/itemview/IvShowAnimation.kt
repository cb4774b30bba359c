/*
 * Holds the views, target views, visibility flag, progress and end callback for a show animation
 * of item views. Release empties both lists and drops the callback.
 */
package com.oplus.richtext.editor.view.toolbar.animation.itemview

import android.view.View
import com.oplus.note.logger.LoggerTags

class IvShowAnimation : ItemViewAnimation {
    val views = ArrayList<View>()

    val targets = ArrayList<View>()

    var visible = false

    var progress = PROGRESS_INIT

    var callback: AnimationEndCallback? = null

    override fun release() {
        LoggerTags.appDefault.log(3, TAG, "release")
        views.clear()
        targets.clear()
        callback = null
    }

    companion object {
        private const val PROGRESS_INIT = -1f
        private const val TAG = "IvShowAnimation"
    }
}
