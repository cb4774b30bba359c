/*
 * Replays a recorded to-do checkbox click: undo and redo both call onClick on every CheckableSpan
 * found between start and end. The callback is told the command is running before the clicks and
 * finished after them, even when an exception is caught and logged.
 */
package com.nearme.note.undo

import com.nearme.note.activity.edit.NoteInfoListView
import com.nearme.note.editor.OplusRichEditText
import com.nearme.note.editor.span.CheckableSpan
import com.oplus.note.logger.LoggerTags

class RichEditTodoClickCommand(
    mListView: NoteInfoListView,
    private val mPosition: Int,
    val callback: NotifyCommandCallback
) : RichEditCommand(
    mListView,
    mPosition,
    callback
) {
    val tag: String = "RichEditTodoClickCommand"

    private fun todoClick() {
        getRichEdit { editText -> runTodoClick(this, editText) }
    }

    override fun redo() {
        LoggerTags.DEFAULT.log(3, tag, "redo : $this")
        todoClick()
    }

    /**
     * Undo does exactly what redo does: another click on the same spans.
     */
    override fun undo() {
        LoggerTags.DEFAULT.log(3, tag, "undo : $this")
        todoClick()
    }

    override fun toString(): String {
        return "RichEditTodoClickCommand(mPosition=$mPosition, commandId=$commandId, start=$start, end=$end, operatorType=$operatorType, count=$count" + " )"
    }

    companion object {
        /**
         * If the field has no editable text, nothing is clicked, but both state notifications are
         * still sent.
         */
        private fun runTodoClick(command: RichEditTodoClickCommand, editText: OplusRichEditText) {
            command.callback.notifyCommandState(true)
            try {
                editText.editableText?.let { text ->
                    val spans = text.getSpans(
                        command.start,
                        command.end,
                        CheckableSpan::class.java
                    )
                    if (spans != null) {
                        for (span in spans) {
                            // getSpans returns the spans that overlap start..end, so a span only
                            // partly inside the range is clicked too.
                            span?.onClick()
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                LoggerTags.DEFAULT.e(
                    command.tag,
                    "todoClick exception : " + e.message
                )
            }
            command.callback.notifyCommandState(false)
        }
    }
}
