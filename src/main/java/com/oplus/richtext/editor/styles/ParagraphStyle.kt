/*
 * Widens a style change from a range to whole paragraphs. applyToRange splits the current text
 * into paragraphs, keeps those touching the range and hands them to the subclass's
 * applyToParagraphs. removeSpans and setParagraphSpan are the helpers subclasses use to clear and
 * set spans.
 */
package com.oplus.richtext.editor.styles

import android.text.Spannable
import com.coloros.richtext.editor.view.RichEditText
import com.oplus.richtext.core.spans.RichSpan
import com.oplus.richtext.editor.listener.ParagraphListener
import com.oplus.richtext.editor.paragraph.Paragraph
import com.oplus.richtext.editor.paragraph.ParagraphLayout
import com.oplus.richtext.editor.paragraph.ParagraphRange
import com.oplus.richtext.editor.undo.UndoItem

/**
 * A style of whole paragraphs: each paragraph that the range touches gets one span (or loses it).
 */
abstract class ParagraphStyle<V, C : RichSpan> : RichStyle<V, C>() {

    override fun rangeFor(editText: RichEditText): ParagraphRange = editText.getParagraphsInSelection()

    override fun applyToRange(editText: RichEditText, range: ParagraphRange?, value: V?, undoItem: UndoItem?): Boolean {
        val text = editText.text ?: return false
        if (range == null || value == null) return false
        val layout = ParagraphLayout().apply { update(text) }
        // Both bounds are inclusive. With paragraphs 0..3 and 4..7, a cursor at 4 picks only 4..7
        // (3 >= 4 fails), while range 3..4 picks both.
        val paragraphs = layout.paragraphs.filter { it.end >= range.start && it.start <= range.end }
        // ParagraphLayout always yields at least one paragraph, even for empty text, so the list
        // is empty only when the range lies past the text.
        if (paragraphs.isEmpty()) return false
        applyToParagraphs(text, paragraphs, value)
        return true
    }

    abstract fun applyToParagraphs(text: Spannable, paragraphs: List<Paragraph>, value: V)

    /** Removes the spans of [types] that start in [paragraphs]. */
    protected fun removeSpans(text: Spannable, paragraphs: List<Paragraph>, vararg types: Class<*>) {
        for (paragraph in paragraphs) {
            for (type in types) {
                text.getSpans(paragraph.start, paragraph.end, type)
                    .filter { text.getSpanStart(it) in paragraph.start..paragraph.end }
                    .forEach { text.removeSpan(it) }
            }
        }
    }

    /**
     * Uses ParagraphListener's flags, so a span on an empty paragraph takes in the text typed
     * there.
     */
    protected fun setParagraphSpan(text: Spannable, span: Any, start: Int, end: Int) {
        ParagraphListener.setSpan(text, span, start, end)
    }
}
