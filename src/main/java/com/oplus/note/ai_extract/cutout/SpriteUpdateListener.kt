/*
 * Applies the animator's current Float value as the scale of one fixed sprite and refreshes it on
 * each frame.
 */
package com.oplus.note.ai_extract.cutout

import android.animation.ValueAnimator
import com.oplus.cutoutEffect.Sprite

internal class SpriteUpdateListener(private val sprite: Sprite) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        sprite.setScale(valueAnimator.animatedValue as Float)
        sprite.update()
    }
}
