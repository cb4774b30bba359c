package com.nearme.note.paint

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloros.note.R
import com.oplus.note.logger.core.LogPrinter
import com.valberen.vfxsdk.doodleengine.PaintView

/**
 * LayoutManager that computes its own vertical scroll metrics from the page height.
 *
 * Design:
 * - Page height comes from the first laid-out item, else from the PaintView, else from the cached base height
 * - Uses an IntArray single-element array as shared storage for the cached base visible height
 */
class HandPaintNoteLayoutManager(
    context: Context,
    private val recyclerView: RecyclerView,
    // Cached base visible height (IntArray single-element array shared reference)
    private val cachedBaseVisibleHeightRef: IntArray,
    private val scrollAndScaleHelper: HandPaintScrollAndScaleHelper,
    private val paintView: PaintView?,
) : LinearLayoutManager(context) {
    companion object {
        const val TAG = "HandPaintNoteLayoutManager"
    }

    private var isHigherVersion = false
    private var tipsOffsetHeight = 0

    /**
     * Find the first item child view in the current layout.
     */
    private fun findFirstItemChild(): android.view.View? {
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val pos = getPosition(child)
            val adapter = recyclerView.adapter as? HandPaintNoteBgAdapter ?: continue
            // Positions outside 0 until dataSize are skipped so a non-data row is never used as
            // the page.
            if (pos in 0 until adapter.dataSize) {
                return child
            }
        }
        return null
    }

    /**
     * Get item height: prefer measuredHeight from layout, fall back to paintView height, then cached base height.
     */
    private fun getItemHeight(): Int {
        val firstChild = findFirstItemChild()
        if (firstChild != null) {
            return getDecoratedMeasuredHeight(firstChild)
        }
        // With no page laid out yet, the PaintView height is used; the cached base height is used
        // only when there is no PaintView.
        return paintView?.height ?: cachedBaseVisibleHeightRef[0]
    }

    /**
     * The extent is fixed at the base height and ignores zoom.
     */
    override fun computeVerticalScrollExtent(state: RecyclerView.State): Int {
        // Extent is the cached base visible height
        return cachedBaseVisibleHeightRef[0]
    }

    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int {
        if (childCount == 0) {
            return super.computeVerticalScrollOffset(state)
        }

        val firstChild = findFirstItemChild()
        if (firstChild == null) {
            return super.computeVerticalScrollOffset(state)
        }

        val firstPos = getPosition(firstChild)
        val canvasH = getItemHeight()
        if (canvasH <= 0) return super.computeVerticalScrollOffset(state)

        // computedScrollY = firstPos * canvasH - top_of_first_item
        val computedScrollY = (firstPos * canvasH) - getDecoratedTop(firstChild)

        // Upper bound clamping
        val maxScroll = computeVerticalScrollRange(state)
        // Cap at the range only when it is known; the result never goes below zero.
        return computedScrollY.let {
            if (maxScroll > 0) it.coerceAtMost(maxScroll) else it
        }.coerceAtLeast(0)
    }

    override fun computeVerticalScrollRange(state: RecyclerView.State): Int {
        if (state.itemCount == 0) return 0

        val canvasH = getItemHeight()
        if (canvasH <= 0) {
            return super.computeVerticalScrollRange(state)
        }

        val adapter = recyclerView.adapter as? HandPaintNoteBgAdapter
        val bottomPadding = adapter?.bottomPadding ?: 0
        val extraSpace = recyclerView.context.resources.getDimensionPixelSize(R.dimen.dp_108)
        // Prefer the adapter's data count over state.itemCount
        val dataCount = adapter?.dataSize ?: state.itemCount

        // Range is all pages stacked plus a fixed extra and the adapter's bottom padding, e.g. 3
        // pages of 1000 plus 108dp plus padding.
        return canvasH * dataCount + extraSpace + bottomPadding
    }

    /**
     * Extra layout space grows with the default-to-current scale ratio, capped at twice the base height.
     */
    override fun getExtraLayoutSpace(state: RecyclerView.State): Int {
        val base = this.cachedBaseVisibleHeightRef[0]
        val currentScale = scrollAndScaleHelper.getRunScale()
        val defaultScale = scrollAndScaleHelper.getDefaultScale()
        // Zooming out (run scale below default) widens layout space; a ratio of 0.5 doubles base,
        // and the ratio never exceeds 2.
        val factor = if (currentScale > 0f && defaultScale > 0f) {
            (defaultScale / currentScale).coerceAtMost(2.0f)
        } else 1f
        return (base * factor).toInt()
    }

    override fun getHeight(): Int {
        // Only with the flag set does the reported height follow the scale; otherwise the
        // RecyclerView height is returned as is.
        if (isHigherVersion) {
            val height = super.getHeight()
            var base = this.cachedBaseVisibleHeightRef[0]
            // Unified scaling factor: use the same clamped ratio
            val currentScale = scrollAndScaleHelper.getRunScale()
            val defaultScale = scrollAndScaleHelper.getDefaultScale()
            val factor = if (currentScale > 0f && defaultScale > 0f) {
                (defaultScale / currentScale).coerceAtMost(2.0f)
            } else 1f
            // Same clamped ratio as the extra layout space, and never taller than the real height.
            base = (base * factor).toInt().coerceAtMost(height)
            // The tips offset is subtracted in both branches, so the reported height is always at
            // least tipsOffsetHeight shorter than the chosen value.
            return if (height > base) base - tipsOffsetHeight else height - tipsOffsetHeight
        }
        return super.getHeight()
    }

    fun setIsHigherVersion(higherVision: Boolean, diffTipsHeight: Int) {
        LogPrinter.print(
            3,
            TAG,
            "higherVision:$higherVision,diffTipsHeight:$diffTipsHeight"
        )
        this.isHigherVersion = higherVision
        this.tipsOffsetHeight = diffTipsHeight
    }
}
