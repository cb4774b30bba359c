/*
 * Italic inline style.
 */
package com.oplus.richtext.core.spans

import android.graphics.Typeface
import android.text.style.StyleSpan

class ItalicStyleSpan : StyleSpan(Typeface.ITALIC), CharacterSpan {
    /**
     * 2: written after bold (1) and before underline (3).
     */
    override val priority: Int
        get() = 2

    override fun clone(): CharacterSpan = ItalicStyleSpan()
}
