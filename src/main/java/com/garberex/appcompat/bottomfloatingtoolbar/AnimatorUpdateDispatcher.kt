/*
 * Routes each animation frame to one of several receivers, chosen by the kind fixed at
 * construction, so one listener class can serve unrelated animations. Three kinds pass the
 * animator to a static handler on the target's class. Kind 2 passes the animated float to a sprite
 * and then calls refresh. Kind 3 turns the animated float into relative vertical scrolling of a
 * web view.
 */
package com.garberex.appcompat.bottomfloatingtoolbar

import android.animation.ValueAnimator
import androidx.activity.y
import com.nearme.note.main.note.SearchViewAnimatorHelper
import com.oplus.cutoutEffect.Sprite
import com.oplus.notes.webview.container.web.WVJBWebView
import com.valberen.vfxsdk.doodleengine.toolkit.internal.DeToolkitColorPicker

/**
 * Dispatcher for [ValueAnimator.AnimatorUpdateListener.onAnimationUpdate].
 */
class AnimatorUpdateDispatcher(
    val target: Any?,
    val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The target's type must match the kind, or the cast throws ClassCastException on the
        // first frame. Every kind above 3 goes to the color picker branch.
        when (kind) {
            0 -> ItemViewAnimatorImpl.onItemAnimationUpdate(target as ItemViewAnimatorImpl, animation)
            1 -> SearchViewAnimatorHelper.onSearchViewAnimationUpdate(target as SearchViewAnimatorHelper, animation)
            2 -> {
                val sprite = target as Sprite
                sprite.setAnimatedValue(
                    y.b(animation, "animator", "null cannot be cast to non-null type kotlin.Float") as Float
                )
                sprite.refresh()
            }
            3 -> {
                val view = target as WVJBWebView
                val value = y.b(animation, "valueAnimator", "null cannot be cast to non-null type kotlin.Float") as Float
                // Scrolling is relative, so each frame applies only the change since the value
                // stored on the view, and then stores the new value.
                val delta = value - view.lastAnimatedValue
                view.lastAnimatedValue = value
                // Scroll by whole pixels and carry the fractional part over to the next frame.
                val offset = view.scrollRemainder + delta
                // toInt truncates toward zero, so the remainder keeps the sign of the motion. For
                // example, 2.7 scrolls 2 and keeps 0.7, and -1.4 scrolls -1 and keeps -0.4.
                val step = offset.toInt()
                view.scrollRemainder = offset - step
                // Frames that move less than a pixel skip scrollBy, and their movement stays in
                // the remainder.
                if (step != 0) {
                    view.scrollBy(0, step)
                }
            }
            else -> DeToolkitColorPicker.onColorPickerAnimationUpdate(target as DeToolkitColorPicker, animation)
        }
    }
}
