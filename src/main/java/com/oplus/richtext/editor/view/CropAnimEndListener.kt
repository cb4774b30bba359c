package com.oplus.richtext.editor.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Runs [endAction] once the crop animation ends or is cancelled.
 */
class CropAnimEndListener(private val endAction: Runnable) : AnimatorListenerAdapter() {
    /**
     * onAnimationEnd also runs after a cancel, so the end action always runs.
     */
    override fun onAnimationEnd(animation: Animator) {
        endAction.run()
    }
}
