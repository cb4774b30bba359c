package com.oplus.richtext.core.spans

/**
 * An inline style that the editor toggles on a range; a copy carries it across a split.
 */
interface CharacterSpan : InlineSpan {
    /**
     * A new span of the same style, used for the part of a span left after a cut range.
     */
    fun clone(): CharacterSpan
}
