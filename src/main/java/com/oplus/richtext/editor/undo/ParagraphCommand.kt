/*
 * Snapshots every RichSpan with its start, end and flags, before and after a style change.
 * RichStyle.applyTo calls record in that order. Undo or redo then replaces the whole span set with
 * one snapshot. The records keep the span objects themselves, so a later change to a span's own
 * fields shows in both snapshots.
 */
package com.oplus.richtext.editor.undo

import android.text.Spannable
import com.coloros.richtext.editor.view.RichEditText
import com.coloros.richtext.editor.view.RichRecyclerView
import com.oplus.richtext.core.spans.RichSpan
import com.oplus.richtext.editor.listener.ParagraphListener

/**
 * A style applied to the text: keeps the editor's spans from before and after, and puts them back.
 */
class ParagraphCommand(
    recyclerView: RichRecyclerView,
    private val paragraphListener: ParagraphListener,
    position: Int,
    undoManager: UndoManager2
) : UndoItem(recyclerView, position, undoManager) {

    private class SpanRecord(val span: Any, val start: Int, val end: Int, val flags: Int)

    private var before: List<SpanRecord> = emptyList()
    private var after: List<SpanRecord> = emptyList()

    /**
     * true fills the before snapshot and false the after one.
     */
    override fun record(editText: RichEditText, before: Boolean) {
        val text = editText.text ?: return
        val records = text.getSpans(0, text.length, RichSpan::class.java).map {
            SpanRecord(it, text.getSpanStart(it), text.getSpanEnd(it), text.getSpanFlags(it))
        }
        if (before) this.before = records else after = records
    }

    override fun undo() = restore(before)

    override fun redo() = restore(after)

    private fun restore(records: List<SpanRecord>) {
        val editText = editText() ?: return
        val text: Spannable = editText.text ?: return
        // All current RichSpans are cleared first, so spans added since the snapshot disappear.
        text.getSpans(0, text.length, RichSpan::class.java).forEach { text.removeSpan(it) }
        // Records ending past the text are skipped, since the text may have shrunk.
        // notifySpanApplied is then called on the edit text.
        records.filter { it.end <= text.length }.forEach { text.setSpan(it.span, it.start, it.end, it.flags) }
        editText.notifySpanApplied()
    }
}
