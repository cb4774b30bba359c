package com.oplus.note.edgeToEdge

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Keeps a screen's root view clear of the system bars: the view is padded by their insets, which are
 * then used up so that the views inside it are not padded again.
 */
class EdgeToEdgeInsetsListener : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // This replaces the view's own padding, including any set in its layout.
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        // Consumed, so the views inside see no insets and don't pad themselves again.
        return WindowInsetsCompat.CONSUMED
    }
}
