/*
 * Handles each frame of a ValueAnimator according to a fixed type code. For the slide type, it
 * moves every view of an IvSlideAnimation sideways in step with the animated fraction. Any other
 * type hands the target and animator to AbsOperationView.a. IvSlideAnimation.start creates one
 * listener per run, so the target and type never change while it is in use.
 */
package com.oplus.richtext.editor.view.toolbar.animation.itemview

import android.animation.ValueAnimator
import com.oplus.note.logger.LoggerTags
import com.valberen.vfxsdk.doodleengine.toolkit.penviews.AbsOperationView

class AnimationUpdateListener(
    val target: Any,
    val animationType: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        when (animationType) {
            ANIMATION_IV_SLIDE -> {
                val animation = target as IvSlideAnimation
                val animatedFraction = valueAnimator.animatedFraction
                // A repeated fraction is skipped, so the views are not moved twice for the same
                // value.
                if (animation.progress == animatedFraction) {
                    LoggerTags.appDefault.log(5, TAG, "Ignore anim via same progress $animatedFraction.")
                } else {
                    animation.progress = animatedFraction
                    // Hiding runs the slide backwards.
                    val fraction = if (animation.visible) 1.0f - animatedFraction else animatedFraction
                    LoggerTags.appDefault.log(3, TAG, "Start do anim for progress $fraction.")
                    for (view in animation.views) {
                        val targetTransX = animation.slideDistance
                        // With slideDistance 100 and fraction 0.25, a hiding slide puts the view
                        // at 75 and a showing slide puts it at 25.
                        view.translationX = targetTransX * fraction
                        LoggerTags.appDefault.log(
                            3, TAG,
                            "targetTransX = $targetTransX,translationX = ${view.translationX}"
                        )
                    }
                    if (animatedFraction == 1.0f) {
                        LoggerTags.appDefault.log(3, TAG, "Do animation end callback.")
                        // Resetting to -1 means the next run's first fraction of 0 cannot match
                        // the stored progress.
                        animation.progress = -1.0f
                        animation.callback?.onAnimationEnd()
                    }
                }
            }

            // Any other type drives an operation view.
            else -> {
                AbsOperationView.a(target as AbsOperationView, valueAnimator)
            }
        }
    }

    companion object {
        const val ANIMATION_IV_SLIDE = 0
        private const val TAG = "IvSlideAnimation"
    }
}
