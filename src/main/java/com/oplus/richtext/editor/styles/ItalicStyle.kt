/*
 * Turns italics on or off over characters; CharacterStyle merges and splits the ItalicStyleSpans.
 */
package com.oplus.richtext.editor.styles

import com.oplus.richtext.core.spans.ItalicStyleSpan

class ItalicStyle : CharacterStyle<ItalicStyleSpan>(ItalicStyleSpan::class.java) {
    override fun newSpan(): ItalicStyleSpan = ItalicStyleSpan()
}
