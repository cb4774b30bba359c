/*
 * Holds one dismiss helper that walks the dialog's context chain to find its activity before
 * dismissing, and logs rather than rethrows an IllegalArgumentException from the dismiss.
 */
package com.nearme.note.util

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import com.oplus.note.logger.AppLogger

object DialogUtils {
    private const val TAG = "DialogUtils"

    /** Dismisses [dialog] if it shows, unless its activity is already gone (which would throw). */
    @JvmStatic
    fun safeDismissDialog(dialog: Dialog?) {
        dialog ?: return
        if (!dialog.isShowing) return
        // A context that isn't a ContextWrapper, or a chain with no activity in it, gives null,
        // and the dismiss then goes ahead.
        val owner = (dialog.context as? ContextWrapper)?.let { findActivity(it) }
        if (owner != null && owner.isDestroyed) return
        try {
            dialog.dismiss()
        } catch (e: IllegalArgumentException) {
            AppLogger.BASIC.e(TAG, "safeDismissDialog: $e")
        }
    }

    private fun findActivity(context: ContextWrapper): Activity? {
        var current: android.content.Context? = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }
}
