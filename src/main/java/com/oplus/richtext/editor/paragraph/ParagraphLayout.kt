package com.oplus.richtext.editor.paragraph

/**
 * The paragraphs of a text, as of the last [update].
 */
class ParagraphLayout {
    val paragraphs = ArrayList<Paragraph>()

    val count: Int
        get() = paragraphs.size

    fun update(text: CharSequence?) {
        paragraphs.clear()
        val s = text ?: ""
        var start = 0
        // Always adds at least one paragraph: null or empty text gives (0, 0), and a trailing '\n'
        // gives an empty last one. For example, "a\nb" gives (0, 1) and (2, 3).
        while (true) {
            val end = indexOfNewline(s, start)
            paragraphs.add(Paragraph(start, end))
            if (end >= s.length) break
            start = end + 1
        }
    }

    /** The index of the paragraph holding [offset]; an offset past the text gives the last one. */
    fun getParagraphIndex(offset: Int): Int {
        if (paragraphs.isEmpty()) return -1
        // An offset on a '\n' belongs to the paragraph before it.
        val index = paragraphs.indexOfFirst { offset <= it.end }
        return if (index < 0) paragraphs.size - 1 else index
    }

    /** The paragraph of [text] that holds the start of [range]. */
    fun findParagraph(text: CharSequence?, range: ParagraphRange): ParagraphRange {
        update(text)
        return paragraphs[getParagraphIndex(range.start)]
    }

    private fun indexOfNewline(s: CharSequence, from: Int): Int {
        for (i in from until s.length) if (s[i] == '\n') return i
        return s.length
    }
}
