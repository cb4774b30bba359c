/*
 * Maps lists of attachments to `CloudSyncSubAttachmentItem` lists. The cloud variants drop any
 * attachment without a `url`, and `toCloudSyncType` also drops those without a `subAttachment`.
 * The backup variants keep every item and pass the nulls through. The "Sub" variants always leave
 * the associated id null.
 */
package com.nearme.note.db.extra

import com.nearme.note.model.Attachment
import com.oplus.cloud.sync.richnote.CloudSyncSubAttachmentItem

fun List<Attachment>.toCloudSyncType() = mapNotNull {
    if (it.url != null && it.subAttachment != null) {
        // The `!!` operators hold because both values were null-checked just above.
        CloudSyncSubAttachmentItem(it.attachmentId, it.url!!, it.subAttachment!!.associateAttachmentId)
    } else {
        null
    }
}

fun List<Attachment>.toBackupSyncType() = map {
    CloudSyncSubAttachmentItem(it.attachmentId, it.url, it.subAttachment?.associateAttachmentId)
}

fun List<Attachment>.toCloudSyncTypeSub() = mapNotNull {
    if (it.url != null) {
        CloudSyncSubAttachmentItem(it.attachmentId, it.url!!, null)
    } else {
        null
    }
}

fun List<Attachment>.toBackupSyncTypeSub() = map {
    CloudSyncSubAttachmentItem(it.attachmentId, it.url, null)
}
