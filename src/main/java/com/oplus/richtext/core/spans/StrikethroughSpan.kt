/*
 * Strikethrough inline style.
 */
package com.oplus.richtext.core.spans

class StrikethroughSpan : android.text.style.StrikethroughSpan(), CharacterSpan {
    /**
     * 7, the highest here, so written last.
     */
    override val priority: Int
        get() = 7

    override fun clone(): CharacterSpan = StrikethroughSpan()
}
