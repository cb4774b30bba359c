/*
 * Slides a set of item views sideways by slideDistance over 300 ms. AnimationUpdateListener does
 * the per-frame work: it reads views, visible, progress and callback from this object and calls
 * the callback on the last frame.
 */
package com.oplus.richtext.editor.view.toolbar.animation.itemview

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.PathInterpolator
import com.oplus.note.logger.LoggerTags

class IvSlideAnimation(
        val slideDistance: Float
): ItemViewAnimation {
    val views = ArrayList<View>()

    var visible = false

    var callback: AnimationEndCallback? = null

    var progress = -1f

    fun start(
            views: List<View>,
            ivVisible: Boolean,
            callback: AnimationEndCallback
    ) {
        LoggerTags.appDefault.log(3, TAG, "init ivVisible:$ivVisible, view size :${views.size} .")
        // Views are appended rather than replaced, so views from an earlier run stay in the list
        // until release clears them.
        this.views.addAll(views)
        visible = ivVisible
        this.callback = callback
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 300L
        animator.interpolator = interpolator
        animator.addUpdateListener(AnimationUpdateListener(this, AnimationUpdateListener.ANIMATION_IV_SLIDE))
        animator.start()
    }

    /**
     * Progress is left as it is; the listener sets it back to -1 on the last frame.
     */
    override fun release() {
        LoggerTags.appDefault.log(3, TAG, "release")
        views.clear()
        callback = null
    }

    companion object {
        private const val TAG = "IvSlideAnimation"
        private val interpolator = PathInterpolator(0.3f, 0.0f, 0.1f, 1.0f)
    }
}
