/*
 * Static helpers, also callable from Java, that build an Attachment from its id and a RichNote
 * from a local id and creation time. All other fields keep their constructor defaults.
 */
package com.coloros.cloud.sync.richnote

import com.nearme.note.model.Attachment
import com.oplus.note.repo.note.entity.RichNote

class RichNoteFactory {
    companion object {
        @JvmStatic
        fun createAttachment(attachmentId: String): Attachment {
            return Attachment(attachmentId)
        }

        @JvmStatic
        fun createRichNote(localId: String, timeStamp: Long): RichNote {
            return RichNote(localId, createTime = timeStamp)
        }
    }
}
