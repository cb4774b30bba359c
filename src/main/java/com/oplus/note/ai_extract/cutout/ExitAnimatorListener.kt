/*
 * Ends the cutout screen by calling exitCutout once the exit animation finishes, which includes
 * when it is cancelled.
 */
package com.oplus.note.ai_extract.cutout

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

internal class ExitAnimatorListener(private val activity: CutoutActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        activity.exitCutout()
    }
}
