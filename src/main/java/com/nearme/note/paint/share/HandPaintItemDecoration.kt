/*
 * Sets spacing for grid items in a RecyclerView. Every item gets the same left and right inset,
 * which is computed once per available width and cached. Items also get half of dp_12 above and
 * below, except the first row gets nothing on top and the last row nothing below. Other layout
 * managers and views with no adapter position keep the default offsets.
 */
package com.nearme.note.paint.share

import android.content.Context
import android.graphics.Rect
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloros.note.R
import com.nearme.note.util.Injector
import com.oplus.note.logger.LoggerTags

class HandPaintItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    companion object {
        private const val TAG = "HandPaintItemDecoration"
        private const val DOUBLE = 2
    }

    private val verticalSpacing: Int = context.resources.getDimensionPixelSize(R.dimen.dp_12)
    private var cachedSpacingPerEdge: Int = 0
    private var cachedAvailableWidth: Int = 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        val manager = parent.layoutManager
        // Any layout manager other than GridLayoutManager returns here.
        val gridLayoutManager = if (manager is GridLayoutManager) manager else null ?: return

        val spanCount = gridLayoutManager.spanCount
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            LoggerTags.appDefault.log(Log.WARN, TAG, "getItemOffsets position:$position is illegal position.")
            return
        }

        // column is only logged; row decides the vertical insets.
        val column = position % spanCount
        val row = position / spanCount
        // The row count is itemCount divided by spanCount, rounded up; e.g. 7 items in 3 spans
        // give 3 rows, so row 2 is the last.
        val isLastRow = row == (state.itemCount + spanCount - 1) / spanCount - 1

        val availableWidth = parent.width - (parent.paddingLeft + parent.paddingRight)
        // A new usable width, such as after a resize, clears the cache so the spacing is computed
        // again.
        if (cachedAvailableWidth != availableWidth) {
            cachedSpacingPerEdge = 0
            cachedAvailableWidth = availableWidth
        }

        // A cached value of 0 counts as empty, so the spacing is computed again whenever it comes
        // out as 0.
        val cachedSpacingPerEdge = if (this.cachedSpacingPerEdge > 0) {
            this.cachedSpacingPerEdge
        } else {
            val dimen = Injector.getContext().resources.getDimensionPixelSize(R.dimen.dp_12)
            val totalGaps = spanCount
            val totalGapWidth = dimen * totalGaps
            // Width left over after splitting evenly among the columns, spread over both edges of every item
            val remainder = (availableWidth - totalGapWidth) - ((availableWidth - totalGapWidth) / spanCount) * spanCount
            // Half of dp_12, plus the width left over from an even split shared across 2*spanCount
            // edges; e.g. width 1000, dp_12 of 36 and 3 spans: 892 - 297*3 = 1, 1/6 = 0, so 18 per
            // edge.
            val spacingPerEdge = dimen / 2 + if (DOUBLE * spanCount > 0) remainder / (DOUBLE * spanCount) else 0
            this.cachedSpacingPerEdge = spacingPerEdge
            spacingPerEdge
        }

        outRect.left = cachedSpacingPerEdge
        outRect.right = cachedSpacingPerEdge

        val verticalOffset = verticalSpacing / 2
        // Inner rows get two halves between them, which makes a full dp_12 gap.
        outRect.top = if (row == 0) 0 else verticalOffset
        outRect.bottom = if (isLastRow) 0 else verticalOffset

        LoggerTags.appDefault.log(Log.DEBUG, TAG,
            "getItemOffsets position:$position column:$column left:$cachedSpacingPerEdge right:$cachedSpacingPerEdge sum:${cachedSpacingPerEdge + cachedSpacingPerEdge} spacingPerEdge:$cachedSpacingPerEdge")
    }
}
