package com.oplus.richtext.editor.undo

import com.oplus.richtext.editor.paragraph.ParagraphRange

/**
 * A span of value [value] over [range] that went from state [from] to state [to]
 * (-1 absent, any other value present).
 */
class SpanChange(val range: ParagraphRange, val from: Int, val to: Int, val value: Any?)
