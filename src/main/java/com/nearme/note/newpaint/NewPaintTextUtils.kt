package com.nearme.note.newpaint

import android.content.Context
import com.nearme.note.activity.richedit.RichData
import com.nearme.note.model.Attachment
import com.nearme.note.model.SubAttachment

/** The text attachment of a paint: the words typed on the canvas, kept beside the paint's data. */
object NewPaintTextUtils {

    /**
     * Puts [paintTextAttachment] in [richData] as the text of the paint [paintId], in place of the
     * text that the paint had, and gives back [deletedList] with the ids of the text attachments
     * that it replaced. Without a new text attachment nothing changes.
     */
    fun handlePaintTextAttachment(
        context: Context,
        paintId: String,
        paintTextAttachment: Attachment?,
        richData: RichData,
        deletedList: List<String>?
    ): List<String> {
        // A null list counts as empty, and the caller's list is copied, not changed.
        val deleted = deletedList.orEmpty().toMutableList()
        if (paintTextAttachment == null) return deleted
        // Only texts of this paint and of the same type are replaced. The new attachment itself is
        // kept, so passing it again does not list it as deleted.
        val old = richData.subAttachments.filter {
            it.subAttachment?.associateAttachmentId == paintId &&
                it.attachmentId != paintTextAttachment.attachmentId && it.type == paintTextAttachment.type
        }
        richData.subAttachments.removeAll(old)
        old.forEach { deleted.add(it.attachmentId) }
        paintTextAttachment.subAttachment = SubAttachment(paintId)
        // Added only if it is not already there, so repeated calls do not add it twice.
        if (richData.subAttachments.none { it.attachmentId == paintTextAttachment.attachmentId }) {
            richData.subAttachments.add(paintTextAttachment)
        }
        return deleted
    }
}
