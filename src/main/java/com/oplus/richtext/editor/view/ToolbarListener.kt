package com.oplus.richtext.editor.view

import com.oplus.richtext.core.spans.RichSpan
import com.oplus.richtext.editor.styles.RichStyle

/**
 * Receives the native rich toolbar's style buttons.
 */
interface ToolbarListener {
    /** @return true when the style was applied */
    fun <V, C : RichSpan> applyStyle(style: RichStyle<V, C>, value: V): Boolean

    fun onToolbarOpened()
}
