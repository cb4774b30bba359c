package com.oplus.note.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A vertical scrollbar drawn beside a view that scrolls by itself (the web editor, the paint
 * canvas). The view tells its sizes through a [ScrollbarCallback]; dragging the thumb goes
 * through [scrollBar] and comes back to the callback as scroll steps.
 */
class WVScrollbarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    interface ScrollbarCallback {
        fun computeVerticalScrollExtent(): Int
        fun computeVerticalScrollOffset(): Int
        fun computeVerticalScrollRange(): Int
        fun getScrollViewScrollX(): Int
        fun getScrollViewScrollY(): Int
        fun onCOUIScrollStart(view: View?, helper: ScrollBarHelper?)
        fun onCOUIScrolled(view: View?, helper: ScrollBarHelper?, dx: Int, dy: Int, scrollingDelta: Float)
        fun onCOUIScrollEnd(view: View?, helper: ScrollBarHelper?)
    }

    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY }
    private var callback: ScrollbarCallback? = null
    private var callbackType = 0

    /** The helper that the scrolled view sends its touches to; it exists once a callback is set. */
    var scrollBar: ScrollBarHelper? = null
        private set

    fun setScrollbarCallback(callback: ScrollbarCallback?, type: Int) {
        this.callback = callback
        callbackType = type
        // A new callback gets a new helper, which drops any drag in progress; null removes the
        // helper.
        scrollBar = callback?.let { ScrollBarHelper(this, it) }
        invalidate()
    }

    /** The thumb's top and bottom in this view, or null when everything fits. */
    fun thumbBounds(): Pair<Float, Float>? {
        val cb = callback ?: return null
        val range = cb.computeVerticalScrollRange()
        val extent = cb.computeVerticalScrollExtent()
        // No thumb when the range is empty or the content fits in the view.
        if (range <= 0 || extent >= range) return null
        // Length is the visible share of the bar, at least 24 dp: height 1000, extent 500 and
        // range 2000 give 250.
        val length = maxOf(height * extent / range.toFloat(), MIN_THUMB * resources.displayMetrics.density)
        // Maps offsets 0 to range - extent onto 0 to height - length; in that example, offset 750
        // puts the top at 375.
        val top = (height - length) * cb.computeVerticalScrollOffset() / (range - extent).toFloat()
        // Clamped so that an offset past either end keeps the whole thumb inside the view.
        return top.coerceIn(0f, height - length) to top.coerceIn(0f, height - length) + length
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val (top, bottom) = thumbBounds() ?: return
        // The thumb is drawn 4 dp wide against the right edge.
        canvas.drawRect(width - THUMB_WIDTH * resources.displayMetrics.density, top, width.toFloat(), bottom, thumbPaint)
    }

    companion object {
        private const val MIN_THUMB = 24f
        private const val THUMB_WIDTH = 4f
    }
}
