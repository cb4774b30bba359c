package com.oplus.notes.webview.container.web

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Holds the editor's web view (first child) and the views laid over it; [cancelScroll] ends a
 * bounce that is running and puts the content back in place.
 */
open class BounceLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    /**
     * The running animation is cancelled first. Otherwise its next frame would set translationY
     * again.
     */
    fun cancelScroll() {
        animate().cancel()
        translationY = 0f
    }
}
