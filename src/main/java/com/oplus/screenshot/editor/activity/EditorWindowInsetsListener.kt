/*
 * Re-lays the editor canvas each time window insets reach the decor view: default inset handling
 * runs first, then the fragment's canvas info and drawing mode are refreshed, and the insets are
 * returned unconsumed.
 */
package com.oplus.screenshot.editor.activity

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.oplus.screenshot.debug.DebugLogger
import com.oplus.screenshot.editor.fragment.EditCanvasFragment

class EditorWindowInsetsListener(private val activity: EditorActivity) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        DebugLogger.logDeferred(EditorActivity.TAG, null) {
            "onApplyWindowInsets:$insets"
        }
        // Keeps the view's normal inset handling before the canvas refresh. Nothing happens to the
        // canvas while the activity has no fragment.
        ViewCompat.onApplyWindowInsets(view, insets)
        activity.canvasFragment?.let {
            it.multiLayerLayout?.updateCanvasInfo(null, 2)
            EditCanvasFragment.applyDrawingMode(it, 2, 1)
        }
        return insets
    }
}
