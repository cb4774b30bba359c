/*
 * Fades a view in or out over 400 ms instead of switching its visibility at once, keeping at most
 * one running alpha animator per view in a shared map. Each request first cancels that view's
 * running fade, then returns if the view already has the requested visibility. VISIBLE starts at
 * alpha 0 and fades to 1, and GONE fades from 1 to 0 and only sets GONE when the animator ends or
 * is cancelled. Any other value is applied directly.
 */
package com.oplus.support.dmp.aiask.utils

import android.animation.Animator
import android.view.View
import com.garberex.appcompat.animation.COUIMoveEaseInterpolator

// Running alpha animator per view, so a new visibility request can cancel the previous one.
private val cachedAnimatorView: MutableMap<View, Animator> = mutableMapOf()

fun View.setSafeAlphaAnimatorVisibility(visibility: Int) {
    // Cancelling the running fade first runs its onCancel, so a pending fade-out still sets GONE
    // and alpha 1 before the request is compared with the view's visibility.
    if (cachedAnimatorView.containsKey(this) && (cachedAnimatorView[this]?.isRunning == true)) {
        cachedAnimatorView[this]?.cancel()
        cachedAnimatorView.remove(this)
    }
    // For example, cancelling a half-done fade-out leaves the view GONE, so a second GONE request
    // returns here without animating.
    if (this.visibility == visibility) return
    if (View.VISIBLE == visibility) {
        this.visibility = View.VISIBLE
        // Alpha is set to 0 before the animator starts, so the view does not show at full opacity
        // for a frame.
        alpha = 0f
        cachedAnimatorView[this] = AnimatorUtils.startAnimators(
            arrayOf(
                AnimatorUtils.createFloatAnimator(
                    this,
                    "alpha",
                    0f,
                    1f,
                    0L,
                    ANIMATION_DURATION_400MS.toLong(),
                    COUIMoveEaseInterpolator()
                )
            ),
            onEnd = {
                alpha = 1f
                cachedAnimatorView.remove(this)
            },
            onCancel = {
                alpha = 1f
                cachedAnimatorView.remove(this)
            }
        )
    } else if (View.GONE == visibility) {
        // The view stays VISIBLE during the fade-out, so it still takes layout space until the end
        // or cancel callback hides it.
        cachedAnimatorView[this] = AnimatorUtils.startAnimators(
            arrayOf(
                AnimatorUtils.createFloatAnimator(
                    this,
                    "alpha",
                    1f,
                    0f,
                    0L,
                    ANIMATION_DURATION_400MS.toLong(),
                    COUIMoveEaseInterpolator()
                )
            ),
            onEnd = {
                alpha = 1f
                this.visibility = View.GONE
                cachedAnimatorView.remove(this)
            },
            onCancel = {
                alpha = 1f
                this.visibility = View.GONE
                cachedAnimatorView.remove(this)
            }
        )
    } else {
        // INVISIBLE, for example, is applied with no animation and leaves alpha unchanged.
        this.visibility = visibility
    }
}

private const val ANIMATION_DURATION_400MS: Int = 400
