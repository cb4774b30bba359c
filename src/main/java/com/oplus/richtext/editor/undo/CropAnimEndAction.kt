package com.oplus.richtext.editor.undo

import android.graphics.Rect

/**
 * Runs when a crop step's animation from [startRect] to [endRect] ends. A growing bottom applies
 * the paint view's undo or redo only now, after the canvas has grown (a shrinking one did it before
 * the animation); then the command's replay is over.
 */
class CropAnimEndAction(
    private val endRect: Rect,
    private val startRect: Rect,
    private val command: CropCommand,
    private val isUndo: Boolean
) : Runnable {
    override fun run() {
        // Only a bottom that grows applies the paint view step here; an equal or smaller one skips
        // it.
        if (endRect.bottom - startRect.bottom > 0) {
            if (isUndo) command.paintView?.undo() else command.paintView?.redo()
        }
        // Always sent, even with no paint view, so the replay is always closed.
        command.callback.notifyCommandState(false)
    }
}
