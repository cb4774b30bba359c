/*
 * Turns bold on or off over characters; CharacterStyle merges and splits the BoldStyleSpans.
 */
package com.oplus.richtext.editor.styles

import com.oplus.richtext.core.spans.BoldStyleSpan

class BoldStyle : CharacterStyle<BoldStyleSpan>(BoldStyleSpan::class.java) {
    override fun newSpan(): BoldStyleSpan = BoldStyleSpan()
}
