/*
 * A one-shot layout listener waits for the container's first nonzero width, then resets up to
 * three text views to a single wrap-content line with no width cap. It then posts a
 * TextWidthAdjustTask carrying that width, and nothing is posted when thirdTextView is null.
 */
package com.oplus.richtext.editor.view.toolbar.view

import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams

class TextWidthResetListener(
    val container: ConstraintLayout,
    val firstTextView: TextView?,
    val secondTextView: TextView?,
    val thirdTextView: TextView?,
    val toolbarView: AigcTextToolbarView,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val containerWidth = container.width
        // Returning keeps the listener registered, so a later layout pass retries.
        if (containerWidth == 0) return

        // The listener is removed before the relayouts requested below, which would otherwise call
        // back into it.
        container.viewTreeObserver?.removeOnGlobalLayoutListener(this)

        val textViews = listOf(firstTextView, secondTextView, thirdTextView)
        for (tv in textViews) {
            tv?.updateLayoutParams {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            tv?.maxLines = 1
            tv?.maxWidth = Int.MAX_VALUE
            tv?.requestLayout()
        }

        thirdTextView?.post(
            TextWidthAdjustTask(
                toolbarView,
                textViews,
                containerWidth,
                firstTextView,
                secondTextView,
                thirdTextView,
            ),
        )
    }
}
