/*
 * Update listener for the hide animation that splits each animated value between the view's height
 * and its bottom margin.
 */
package com.oplus.cloudkit.view

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import kotlin.math.max
import kotlin.math.min

class HeightUpdateListener(private val bottomMargin: Int, private val showOnly: Boolean, private val view: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Int
        val marginParams = view.layoutParams as ViewGroup.MarginLayoutParams
        // Example with bottomMargin 24 and value 100: showOnly gives height 100, otherwise height
        // 76, and the margin is min(24, 100) = 24. At value 10 without showOnly, the margin is 10
        // and the height is 0.
        if (showOnly) {
            //只包含view的高度
            marginParams.height = value
        } else {
            //包含view的高度 + margin
            marginParams.height = max(0, value - bottomMargin)
        }
        marginParams.bottomMargin = min(bottomMargin, value)
        view.layoutParams = marginParams
    }
}
