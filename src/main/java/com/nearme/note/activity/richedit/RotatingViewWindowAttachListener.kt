/*
 * Plays the rotating animation view while its window is attached and pauses it on detach, so the
 * animation follows the window's attach state.
 */
package com.nearme.note.activity.richedit

import android.view.ViewTreeObserver
import com.oplus.anim.EffectiveAnimationView

class RotatingViewWindowAttachListener(
    private val rotatingView: EffectiveAnimationView
) : ViewTreeObserver.OnWindowAttachListener {

    override fun onWindowAttached() {
        rotatingView?.playAnimation()
    }

    override fun onWindowDetached() {
        rotatingView.pauseAnimation()
    }
}
