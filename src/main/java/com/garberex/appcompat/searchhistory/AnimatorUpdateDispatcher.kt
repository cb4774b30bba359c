/*
 * Routes animation frames from one ValueAnimator listener to a handler chosen by the integer type
 * fixed at construction, so a single class serves several animated views.
 */
package com.garberex.appcompat.searchhistory

import android.animation.ValueAnimator
import android.view.View
import com.garberex.appcompat.seekbar.COUIVerticalSeekBar

/**
 * Animator update listener shared by several views; [type] selects the handler run for [view].
 */
class AnimatorUpdateDispatcher(
    val view: View,
    val type: Int,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator?) {
        when (type) {
            0 -> COUIFlowLayout.onExpandAnimationUpdate(view as COUIFlowLayout, animation)
            1 -> COUIVerticalSeekBar.onProgressAnimationUpdate(view as COUIVerticalSeekBar, animation)
            else -> {
                // Any other type fades the view; a null animation throws here, as does an animated
                // value that is not a Float.
                view.alpha = animation!!.animatedValue as Float
            }
        }
    }
}
