/*
 * Turns strikethrough on or off over characters; CharacterStyle merges and splits the
 * StrikethroughSpans.
 */
package com.oplus.richtext.editor.styles

import com.oplus.richtext.core.spans.StrikethroughSpan

class StrikethroughStyle : CharacterStyle<StrikethroughSpan>(StrikethroughSpan::class.java) {
    override fun newSpan(): StrikethroughSpan = StrikethroughSpan()
}
