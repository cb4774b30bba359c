/*
 * Scales every sprite the activity holds on each animation frame, mapping progress through
 * Sprite.scaleOf to the same scale on both axes.
 */
package com.oplus.note.ai_extract.cutout

import android.animation.ValueAnimator
import com.oplus.cutoutEffect.Sprite

internal class SpriteListUpdateListener(private val activity: CutoutActivity) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val progress = valueAnimator.animatedValue as Float
        // Does nothing while the activity's sprites list is null.
        activity.sprites?.forEach { sprite ->
            sprite.scaleX = Sprite.scaleOf(progress)
            sprite.scaleY = Sprite.scaleOf(progress)
            sprite.update()
        }
    }
}
