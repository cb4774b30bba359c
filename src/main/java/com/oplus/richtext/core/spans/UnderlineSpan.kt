/*
 * Underline inline style.
 */
package com.oplus.richtext.core.spans

class UnderlineSpan : android.text.style.UnderlineSpan(), CharacterSpan {
    /**
     * 3: after italic, before highlight (4).
     */
    override val priority: Int
        get() = 3

    override fun clone(): CharacterSpan = UnderlineSpan()
}
