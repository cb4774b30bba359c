package com.oplus.richtext.core.spans

/**
 * A span inside a line; the serializer writes it as a class of a <span> (or as <a>). Lower
 * priority is written first.
 */
interface InlineSpan : RichSpan {
    /**
     * Spans that don't override it get 0 and are written before all others.
     */
    val priority: Int
        get() = 0
}
