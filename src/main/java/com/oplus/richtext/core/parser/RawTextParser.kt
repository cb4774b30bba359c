package com.oplus.richtext.core.parser

import android.text.Spanned

/**
 * Writes a note's rich text as its raw text, the HTML stored in the database.
 */
object RawTextParser {
    /**
     * The HTML comes from HtmlSerializer.toHtml as it is, with nothing added or changed here.
     */
    @JvmStatic
    fun toRawText(spanned: Spanned): String = HtmlSerializer.toHtml(spanned)
}
