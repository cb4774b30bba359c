/*
 * A Runnable that sets a view to VISIBLE or INVISIBLE, never GONE, and skips a null view.
 */
package com.nearme.note.speech.P

import android.view.View

internal class VisibilityRunnable(private val view: View?, private val visible: Boolean) :
    Runnable {
    override fun run() {
        view?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }
}
