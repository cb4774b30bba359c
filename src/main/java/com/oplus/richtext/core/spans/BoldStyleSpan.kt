/*
 * Bold inline style.
 */
package com.oplus.richtext.core.spans

import android.graphics.Typeface
import android.text.style.StyleSpan

class BoldStyleSpan : StyleSpan(Typeface.BOLD), CharacterSpan {
    /**
     * 1 is written before italic's 2 and every higher priority.
     */
    override val priority: Int
        get() = 1

    override fun clone(): CharacterSpan = BoldStyleSpan()
}
