/*
 * Draws a scan line whose position comes from an animator: startScan runs an endlessly repeating
 * 0→1 animation, and each frame stores the value in progress and redraws. onDraw turns progress
 * into a full-width horizontal line at that fraction of the height. stopScan cancels, clears and
 * hides it, and detaching calls it.
 */
package com.nearme.note.ocr

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** The scan line that runs down over a picture while its text is being recognized. */
class ScannerLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(0x2A, 0x8C, 0xF4)
        // LINE_WIDTH is in dp; at density 3 the stroke is 2 × 3 = 6 px.
        strokeWidth = LINE_WIDTH * resources.displayMetrics.density
    }
    private var progress = 0f
    private var animator: ValueAnimator? = null

    fun startScan() {
        // A repeated call while scanning is ignored, so only one animator runs.
        if (animator != null) return
        visibility = VISIBLE
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = SCAN_DURATION
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun stopScan() {
        animator?.cancel()
        animator = null
        visibility = GONE
    }

    override fun onDetachedFromWindow() {
        stopScan()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        // For example, progress 0.5 on a 800 px tall view draws at y = 400.
        val y = progress * height
        canvas.drawLine(0f, y, width.toFloat(), y, paint)
    }

    private companion object {
        const val LINE_WIDTH = 2f
        const val SCAN_DURATION = 1500L
    }
}
