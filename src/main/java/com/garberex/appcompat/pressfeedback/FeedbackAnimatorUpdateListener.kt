/*
 * Applies animation frames to a target chosen by kind. Two kinds forward the animator to a static
 * handler, and any other kind copies the animated value straight into a view's alpha.
 */
package com.garberex.appcompat.pressfeedback

import android.animation.ValueAnimator
import android.view.View
import com.nearme.note.remind.repeatend.EndRepeatFragment

/**
 * Feedback adapter for [ValueAnimator.AnimatorUpdateListener.onAnimationUpdate].
 */
class FeedbackAnimatorUpdateListener(
    val target: Any?,
    val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The else branch needs the animator to produce Float values. Any other animated value
        // type throws ClassCastException.
        when (kind) {
            0 -> COUICardFeedbackHelper.onFeedbackAnimationUpdate(target as COUICardFeedbackHelper, animation)
            1 -> EndRepeatFragment.onRepeatAnimationUpdate(target as EndRepeatFragment, animation)
            else -> (target as View).alpha = animation.animatedValue as Float
        }
    }
}
