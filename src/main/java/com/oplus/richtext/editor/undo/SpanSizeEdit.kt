package com.oplus.richtext.editor.undo

import android.text.Spanned
import com.coloros.richtext.editor.view.RichRecyclerView
import com.oplus.richtext.core.spans.TextSizeSpan
import com.oplus.richtext.editor.listener.ParagraphListener

/**
 * Text-size spans added or removed by the editor itself (for example empty ones dropped after a
 * line join).
 */
class SpanSizeEdit(
    recyclerView: RichRecyclerView,
    private val paragraphListener: ParagraphListener,
    position: Int,
    undoManager: UndoManager2
) : UndoItem(recyclerView, position, undoManager) {
    var operation = 0
    val changes = ArrayList<SpanChange>()

    override fun undo() = apply(true)

    override fun redo() = apply(false)

    // undo puts each span back in its state before the change, redo in its state after
    private fun apply(isUndo: Boolean) {
        val text = editText()?.text ?: return
        for (change in changes) {
            // A state below 0 means absent; the span is then only removed, not set back.
            val present = (if (isUndo) change.from else change.to) >= 0
            val start = change.range.start
            val end = change.range.end
            // Ranges no longer inside the text are skipped.
            if (end > text.length || start < 0) continue
            // Only spans with exactly this range are removed; spans over other ranges stay.
            text.getSpans(start, end, TextSizeSpan::class.java)
                .filter { text.getSpanStart(it) == start && text.getSpanEnd(it) == end }
                .forEach { text.removeSpan(it) }
            val size = change.value as? Float
            // A value that isn't a Float can't be set back, so such a change only removes.
            if (present && size != null) {
                text.setSpan(TextSizeSpan(size), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
        }
    }
}
