package com.oplus.richtext.core.spans

import android.text.style.BackgroundColorSpan

/**
 * Text highlight (background colour).
 */
class HighlightSpan(color: Int = DEFAULT_COLOR) : BackgroundColorSpan(color), CharacterSpan {
    override val priority: Int
        get() = 4

    /**
     * The copy keeps this span's colour. Priority 4 writes it after underline (3).
     */
    override fun clone(): CharacterSpan = HighlightSpan(backgroundColor)

    companion object {
        // translucent yellow, the toolbar's highlight colour
        const val DEFAULT_COLOR = 0x80FFF049.toInt()
    }
}
