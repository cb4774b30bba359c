/*
 * Reacts to horizontal scrolling of the mark strip by hiding a showing selection popup. It then
 * sets the left and right fade alphas for three cases: scrolled to either end, or in between.
 */
package com.oplus.note.view.textselect

import android.view.View
import kotlin.jvm.internal.Ref

internal class MarkScrollChangeListener(
    private val popup: TextSelectHandleView,
    private val atEdgeFlag: Ref.BooleanRef
) : View.OnScrollChangeListener {

    override fun onScrollChange(
        v: View?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        val pop = popup.selectPopup
        if (pop != null && !pop.contentHidden && pop.isShowing) {
            pop.hide(false)
        }

        val range = popup.scrollRange
        if (range <= 0) return
        // In RTL the left edge is at the far scroll end, e.g. a range of 300 puts it at scrollX
        // 300.
        val leftEdge = if (popup.isRtl) range else 0
        val rightEdge = if (popup.isRtl) 0 else range
        when {
            scrollX == leftEdge -> {
                TextSelectHandleView.setFadeAlpha(popup.leftFade, 0f)
                TextSelectHandleView.setFadeAlpha(popup.rightFade, 1f)
                atEdgeFlag.element = false
            }

            scrollX == rightEdge -> {
                TextSelectHandleView.setFadeAlpha(popup.leftFade, 1f)
                TextSelectHandleView.setFadeAlpha(popup.rightFade, 0f)
                atEdgeFlag.element = false
            }

            // A true flag means the in-between alphas are already applied, so later mid-range
            // events skip this branch; either edge branch clears it so the next mid-range scroll
            // applies them again.
            scrollX in 1..<range && !atEdgeFlag.element -> {
                TextSelectHandleView.setFadeAlpha(popup.leftFade, 1f)
                TextSelectHandleView.setFadeAlpha(popup.rightFade, 1f)
                atEdgeFlag.element = true
            }
        }
    }
}
