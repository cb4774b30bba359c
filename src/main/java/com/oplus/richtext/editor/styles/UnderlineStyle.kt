/*
 * Turns underline on or off over characters; CharacterStyle merges and splits the UnderlineSpans.
 */
package com.oplus.richtext.editor.styles

import com.oplus.richtext.core.spans.UnderlineSpan

class UnderlineStyle : CharacterStyle<UnderlineSpan>(UnderlineSpan::class.java) {
    override fun newSpan(): UnderlineSpan = UnderlineSpan()
}
