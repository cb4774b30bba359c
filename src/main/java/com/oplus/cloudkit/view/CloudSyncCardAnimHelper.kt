/*
 * Animates the card's height open and closed with spring interpolators. Each function first
 * measures the view at its current width with an unbounded height. It then animates from 0 to the
 * measured height plus bottomMargin, or back, writing the values into the view's layout params.
 * Those params must be MarginLayoutParams or the cast fails. onEnd runs when the animation
 * finishes.
 */
package com.oplus.cloudkit.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import com.garberex.appcompat.animation.COUISpringInterpolator
import com.oplus.note.logger.LoggerTags

object CloudSyncCardAnimHelper {
    @JvmStatic
    @JvmOverloads
    fun hideAnimation(view: View, bottomMargin: Int, showOnly: Boolean, onEnd: (() -> Unit)? = null) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(widthSpec, heightSpec)
        LoggerTags.APP_DEFAULT.d("CloudSyncCardAnimHelper", "hideAnim, height: ${view.measuredHeight}")
        // Example: a measured height of 200 px with a 24 px margin animates from 224 down to 0.
        val anim = ValueAnimator.ofInt(view.measuredHeight + bottomMargin, 0)
        anim.setDuration(850)
        anim.interpolator = COUISpringInterpolator(0.4, 0.0)
        anim.addUpdateListener(HeightUpdateListener(bottomMargin, showOnly, view))
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                onEnd?.invoke()
            }

            override fun onAnimationEnd(animation: Animator) {
                onEnd?.invoke()
            }
        })
        anim.start()
    }

    @JvmStatic
    @JvmOverloads
    fun showAnimation(bottomMargin: Int, view: View, onEnd: (() -> Unit)? = null) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(widthSpec, heightSpec)
        LoggerTags.APP_DEFAULT.d("CloudSyncCardAnimHelper", "showAnim, height: ${view.measuredHeight}")
        // Captured before the animation starts, so the end listener restores the content height
        // and not the last animated value.
        val contentHeight = view.measuredHeight
        val anim = ValueAnimator.ofInt(0, view.measuredHeight + bottomMargin)
        anim.setDuration(650)
        anim.interpolator = COUISpringInterpolator(0.25, 0.0)
        anim.addUpdateListener { animation: ValueAnimator ->
            val value = animation.animatedValue as Int
            val marginParams = view.layoutParams as ViewGroup.MarginLayoutParams
            marginParams.height = value
            view.layoutParams = marginParams
        }
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // These params are assigned back to the view so they take effect right away.
                val marginParams = view.layoutParams as ViewGroup.MarginLayoutParams
                marginParams.height = contentHeight
                marginParams.bottomMargin = 0
                view.layoutParams = marginParams
                onEnd?.invoke()
            }
        })
        anim.start()
    }
}
