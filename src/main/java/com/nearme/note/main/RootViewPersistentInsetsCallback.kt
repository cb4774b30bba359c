package com.nearme.note.main

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Window insets for a page's root view: [onApplyInsets] sees every inset change, and the insets
 * go on to the children unchanged.
 */
abstract class RootViewPersistentInsetsCallback : OnApplyWindowInsetsListener {

    /**
     * Runs on every inset change; the insets passed in are not consumed here.
     */
    abstract fun onApplyInsets(view: View, insets: WindowInsetsCompat)

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        onApplyInsets(view, insets)
        // The same insets go back unconsumed, so the child views can apply them as well.
        return insets
    }
}
