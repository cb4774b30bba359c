package com.oplus.richtext.editor.view.toolbar.animation.toolbar

import android.animation.ValueAnimator
import com.valberen.vfxsdk.doodleengine.toolkit.internal.DeToolkitCheckedTextView

/**
 * The target must match the type: a BaseToolbarAnimation for type 0, a DeToolkitCheckedTextView
 * otherwise, or the cast fails at update time.
 */
internal class AnimationUpdateListener(
    private val target: Any,
    private val type: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Type 0 drives the toolbar animation; any other type updates a checked text view.
        when (type) {
            0 -> {
                val target = target as BaseToolbarAnimation
                // Passing -100, the unknown-height sentinel, makes the toolbar take the height
                // from the live IME visibility: the stored maximum while it shows, else 0.
                target.doAnimation(
                    -100,
                    animation.animatedFraction,
                    target.imeVisible,
                    true
                )
            }

            else -> DeToolkitCheckedTextView.handleAnimationUpdate(
                target as DeToolkitCheckedTextView,
                animation
            )
        }
    }
}
