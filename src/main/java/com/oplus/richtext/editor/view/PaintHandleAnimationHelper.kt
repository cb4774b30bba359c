package com.oplus.richtext.editor.view

import android.view.View

/**
 * Shows and hides the two resize handles of the paint canvas together, with a short fade.
 */
class PaintHandleAnimationHelper {
    fun showPaintHandles(top: PaintHandleView, bottom: PaintHandleView) {
        listOf(top, bottom).forEach { handle ->
            if (handle.visibility != View.VISIBLE) {
                // A hidden handle starts transparent, so it fades in rather than popping up.
                handle.alpha = 0f
                handle.visibility = View.VISIBLE
            }
            // Cancelling first stops a running fade before a new one starts.
            handle.animate().cancel()
            handle.animate().alpha(1f).setDuration(DURATION).start()
        }
    }

    fun hidePaintHandles(top: PaintHandleView, bottom: PaintHandleView) {
        listOf(top, bottom).forEach { handle ->
            handle.animate().cancel()
            // Hiding is immediate, with no fade.
            handle.visibility = View.GONE
        }
    }

    companion object {
        private const val DURATION = 150L
    }
}
