/*
 * Records one crop change as an old and a new rectangle and replays it in either direction.
 * processUndoRedo sets the listener's state, picks start and end rectangles by direction, and
 * calls the paint view's own undo or redo at once only when the bottom edge does not move down. It
 * then runs a 300 ms decelerating animation from start to end, with the crop listeners doing the
 * per-frame and end work.
 */
package com.oplus.richtext.editor.undo

import android.animation.ValueAnimator
import android.graphics.Rect
import android.util.Log
import android.view.animation.DecelerateInterpolator
import com.oplus.note.logger.LoggerTags
import com.oplus.richtext.editor.view.CoverPaintView
import com.oplus.richtext.editor.view.CropAnimEndListener
import com.oplus.richtext.editor.view.CropAnimUpdateListener

class CropCommand(val paintView: CoverPaintView?, val oldRect: Rect, val newRect: Rect, callback: UndoManager) {

    val callback: CommandStateListener = callback

    /**
     * Group key read by UndoManager: consecutive commands sharing it are undone, redone and
     * counted as one group.
     */
    var commandId = 0

    fun processUndoRedo(isUndo: Boolean) {
        LoggerTags.appDefault.log(Log.DEBUG, "CropCommand", "Start processUndoRedo $isUndo, oldRect $oldRect, newRect $newRect")
        if (isUndo) {
            callback.notifyCommandState(true)
        } else {
            callback.notifyCommandState(true)
        }
        val startRect = if (isUndo) newRect else oldRect
        val endRect = if (isUndo) oldRect else newRect
        // Example: undo with newRect.bottom 800 and oldRect.bottom 1000 gives 200, so the view's
        // undo is not called here; 0 or less calls it immediately.
        val offsetValue = endRect.bottom - startRect.bottom
        if (offsetValue <= 0) {
            when (isUndo) {
                true -> paintView?.undo()
                else -> paintView?.redo()
            }
        }
        paintView?.apply paint@{
            val endAction = CropAnimEndAction(endRect, startRect, this@CropCommand, isUndo)
            ValueAnimator.ofFloat(0F, 1F).apply {
                this.duration = 300
                this.interpolator = DecelerateInterpolator()
                this.addUpdateListener(CropAnimUpdateListener(startRect, endRect, this@paint))
                this.addListener(CropAnimEndListener(endAction))
                this.start()
            }
        }
    }
}
