/*
 * Runs one alpha animation at a time on the overlay's root view. Each start cancels the one
 * before, so an exit can take over from an enter that is still running, and release stops whatever
 * is running. Only the exit reports its end, so the caller can act once the view has faded out.
 */
package com.oplus.note.ai_extract.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View

/** Fades the text-recognition overlay in when it opens and out before it closes. */
class OcrOverlayHelper {

    /**
     * The running animation, kept so the next one or release can cancel it. It is null before the
     * first start and after release.
     */
    private var animator: ObjectAnimator? = null

    fun startEnterAnimation(rootView: View) {
        // Always starts from 0, so an enter jumps the view to transparent first, whatever its
        // alpha was.
        animate(rootView, 0f, 1f, null)
    }

    fun startExitAnimation(rootView: View, onEnd: () -> Unit) {
        // Starts from the view's current alpha. An exit that interrupts a half-done enter at 0.6
        // fades from 0.6 to 0 without a jump.
        animate(rootView, rootView.alpha, 0f, onEnd)
    }

    private fun animate(view: View, from: Float, to: Float, onEnd: (() -> Unit)?) {
        // Animator.cancel also calls onAnimationEnd on the listeners, so cancelling an exit still
        // runs its onEnd.
        animator?.cancel()
        animator = ObjectAnimator.ofFloat(view, View.ALPHA, from, to).apply {
            duration = DURATION
            if (onEnd != null) {
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) = onEnd()
                })
            }
            start()
        }
    }

    fun release() {
        animator?.cancel()
        animator = null
    }

    private companion object {
        const val DURATION = 250L
    }
}
