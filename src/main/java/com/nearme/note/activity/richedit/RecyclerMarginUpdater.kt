/*
 * Applies bottom margins to the rich-text recycler view and the paint view, reading Ref holders
 * that the caller shares, so their values are read when invoke runs. Unless FragmentStateChecker
 * reports the fragment state invalid and while the recycler is scaled up vertically, it first
 * enlarges the recycler margin. It then writes that margin into constraint-layout params and the
 * target margin into the paint params, reassigning layoutParams only when a value differs.
 */
package com.nearme.note.activity.richedit

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.oplus.note.logger.NoteLogger
import kotlin.jvm.internal.Ref

class RecyclerMarginUpdater(
    private val fragment: NoteViewEditFragment,
    private val recyclerParams: ViewGroup.LayoutParams,
    private val forceMargin: Boolean,
    private val heightOffset: Ref.IntRef,
    private val recyclerViewMargin: Ref.IntRef,
    private val paintParams: ViewGroup.LayoutParams,
    private val targetBottomMargin: Ref.IntRef
) : () -> Unit {
    override fun invoke() {
        if (!FragmentStateChecker.isStateInvalid(fragment)) {
            fragment.mRichRecyclerView?.let { recyclerView ->
                // Compensate the margin for the part hidden by the vertical scale
                if (recyclerView.scaleY > 1.0 && recyclerParams is ViewGroup.MarginLayoutParams) {
                    // Example: height 1200, target 300 and current bottomMargin 100 give 1000;
                    // with scaleY 1.2, offset is 1000 - 833.33, truncated to 166.
                    val adjustedHeight = recyclerView.height - (targetBottomMargin.element - recyclerParams.bottomMargin)
                    val offset = (adjustedHeight - adjustedHeight.toFloat() / recyclerView.scaleY).toInt()
                    recyclerViewMargin.element += offset
                }
            }
        }
        if (recyclerParams is ConstraintLayout.LayoutParams) {
            if (fragment.isDevicePad && !forceMargin) {
                // Each run subtracts heightOffset again, so repeated calls keep reducing the
                // height.
                recyclerParams.height -= heightOffset.element
            }
            NoteLogger.logger.info(
                "NoteViewEditFragment",
                "marginRecyclerParams.bottomMargin:" + recyclerParams.bottomMargin + "--recyclerViewMargin:" + recyclerViewMargin.element
            )
            if (recyclerParams.bottomMargin != recyclerViewMargin.element) {
                recyclerParams.bottomMargin = recyclerViewMargin.element
                // Reassigning layoutParams is what makes the view request a new layout; changing
                // the params object alone does not.
                fragment.mRichRecyclerView?.layoutParams = recyclerParams
            }
        }
        if (paintParams is ViewGroup.MarginLayoutParams && paintParams.bottomMargin != targetBottomMargin.element) {
            // On pads without forceMargin only the paint view's own margin changes; the editor's
            // initial paint margin is left as is.
            if (!fragment.isDevicePad || forceMargin) {
                fragment.mRichEditor?.setPaintViewInitMargin(targetBottomMargin.element)
            }
            paintParams.bottomMargin = targetBottomMargin.element
            fragment.mPaintView?.layoutParams = paintParams
        }
    }
}
