package com.oplus.richtext.editor.view.toolbar.view

import com.oplus.richtext.editor.view.toolbar.animation.itemview.AnimationEndCallback

/**
 * [AnimationEndCallback] that releases the item view animator of
 * [SlideToolbarView] once the animation has ended.
 */
class SlideAnimationEndListener(
    val slideToolbarView: SlideToolbarView,
) : AnimationEndCallback {
    /**
     * Cancels before dropping the reference so a running animator does not keep driving the view.
     */
    override fun onAnimationEnd() {
        with(slideToolbarView) {
            animator?.cancel()
            animator = null
        }
    }
}
