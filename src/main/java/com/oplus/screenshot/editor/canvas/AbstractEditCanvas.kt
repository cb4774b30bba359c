/*
 * Keeps the editor data for a canvas and passes numbered step reports to one optional listener.
 * notifyStep logs the report's text tag lazily at level 6, then hands only the step number to the
 * listener.
 */
package com.oplus.screenshot.editor.canvas

import android.content.Context
import com.oplus.screenshot.debug.DebugLogger
import com.oplus.screenshot.debug.log.AbstractLogger
import com.oplus.screenshot.editor.data.BaseEditorInfo

abstract class AbstractEditCanvas<T : BaseEditorInfo>(context: Context) : EditCanvasHost<T> {
    abstract val canvasTag: String

    final override var data: T? = null

    var stepListener: ((Int) -> Unit)? = null

    /**
     * The tag is used only in the log. When stepListener is null, the step is dropped after
     * logging.
     */
    final override fun notifyStep(step: Int, tag: String) {
        AbstractLogger.logDeferred(
            DebugLogger.getLogger(),
            canvasTag,
            null,
            messageSupplier = { "notifyStep: $tag" },
            logLevel = 6
        )
        stepListener?.invoke(step)
    }

}
