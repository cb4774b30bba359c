/*
 * Forwards window insets to onApplyInsets only when they differ from the last insets handled, and
 * always returns the received insets unchanged.
 */
package com.nearme.note.main

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

abstract class DeDuplicateInsetsCallback : OnApplyWindowInsetsListener {
    /**
     * Null until the first dispatch, so the first insets received are always forwarded; later
     * insets are compared by equality.
     */
    private var lastWindowInsets: WindowInsetsCompat? = null

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Only forward insets that differ from the last ones handled
        if (lastWindowInsets != insets) {
            lastWindowInsets = insets
            onApplyInsets(v, insets)
        }
        // Returned as received whether or not onApplyInsets ran.
        return insets
    }

    abstract fun onApplyInsets(v: View, insets: WindowInsetsCompat)
}
