package com.oplus.richtext.editor.view

import android.animation.ValueAnimator
import android.graphics.Rect

/**
 * Moves the crop area of [paintView] from [startRect] to [endRect] as the animation runs: the
 * visible rect and the handles follow, and the canvas size listener hears each step.
 */
class CropAnimUpdateListener(
    private val startRect: Rect,
    private val endRect: Rect,
    private val paintView: CoverPaintView
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Each edge moves linearly: left 0 to 100 at f 0.25 gives 25, and toInt drops the
        // fraction.
        val f = animation.animatedValue as Float
        val rect = Rect(
            (startRect.left + (endRect.left - startRect.left) * f).toInt(),
            (startRect.top + (endRect.top - startRect.top) * f).toInt(),
            (startRect.right + (endRect.right - startRect.right) * f).toInt(),
            (startRect.bottom + (endRect.bottom - startRect.bottom) * f).toInt()
        )
        paintView.paintVisibleRect = rect
        paintView.updateHandlePosition(rect, onlyUpdatePos = true)
        // The third argument tells a growing bottom from a shrinking or unchanged one.
        paintView.onCanvasSizeChangeListener?.invoke(rect, true, endRect.bottom > startRect.bottom, paintView.paintScale)
    }
}
