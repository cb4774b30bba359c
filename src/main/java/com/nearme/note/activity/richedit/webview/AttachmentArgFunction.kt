/*
 * Puts three one-argument callbacks behind one Function1, and k picks which one runs: 0 compares
 * attachment ids, 1 passes a string to WVAdapter, and any other value passes it to
 * WVNoteViewEditFragment.
 */
package com.nearme.note.activity.richedit.webview

import com.nearme.note.model.Attachment

class AttachmentArgFunction(
    private val captured: Any?,
    private val k: Int,
) : Function1<Any?, Any?> {
    override fun invoke(attachment: Any?): Any? {
        val k = this.k
        val captured = this.captured
        return when (k) {
            // Both sides must be Attachment, or the cast throws; the Boolean result says whether
            // the ids are equal.
            0 -> (attachment as Attachment).attachmentId == (captured as Attachment).attachmentId
            1 -> WVAdapter.onTextResult(captured as WVAdapter, attachment as String)
            else -> WVNoteViewEditFragment.onStringResult(captured as WVNoteViewEditFragment, attachment as String)
        }
    }
}
