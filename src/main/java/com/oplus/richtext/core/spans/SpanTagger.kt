package com.oplus.richtext.core.spans

import android.text.NoCopySpan
import android.text.Spanned

/**
 * Covers the editor's whole text and remembers the line that the last edit touched, so that only
 * that line needs its paragraph spans looked at again.
 */
class SpanTagger : NoCopySpan {
    var line: Int? = null

    companion object {
        @JvmStatic
        fun markLine(text: Spanned, line: Int?) {
            // Sets the line on every tagger in the text. With no tagger attached, nothing changes.
            text.getSpans(0, text.length, SpanTagger::class.java).forEach { it.line = line }
        }
    }
}
