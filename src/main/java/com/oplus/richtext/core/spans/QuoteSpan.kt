package com.oplus.richtext.core.spans

/**
 * A quoted paragraph, drawn with a stripe in the margin.
 */
class QuoteSpan : android.text.style.QuoteSpan(), ParagraphSpan
