package com.oplus.richtext.core.spans

import android.text.style.RelativeSizeSpan

/**
 * Text size as a factor of the normal size.
 */
class TextSizeSpan(sizeChange: Float) : RelativeSizeSpan(sizeChange), CharacterSpan {
    /**
     * The size factor, where 1.5 means one and a half times the normal size.
     */
    val value: Float
        get() = sizeChange

    override val priority: Int
        get() = 5

    override fun clone(): CharacterSpan = TextSizeSpan(sizeChange)
}
