/*
 * Drives per-frame animation updates for a sprite or a color picker through one listener type,
 * with the caller choosing how target is used through kind.
 */
package com.oplus.note.ai_extract.cutout

import android.animation.ValueAnimator
import com.oplus.cutoutEffect.Sprite
import com.valberen.vfxsdk.doodleengine.toolkit.internal.DeToolkitColorPicker

// kind 0 animates a single sprite; any other kind forwards to the color picker.
internal class AnimationUpdateListener(
    private val target: Any,
    private val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            // Requires target to be a Sprite and animatedValue a Float here, or the cast throws
            // ClassCastException on the first frame.
            0 -> (target as Sprite).apply {
                setScale(animator.animatedValue as Float)
                update()
            }

            else -> DeToolkitColorPicker.onAnimatorUpdate(target as DeToolkitColorPicker, animator)
        }
    }
}
