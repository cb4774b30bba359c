package com.oplus.cloudkit.transformer

import android.content.Context
import com.heytap.cloudkit.libsync.service.CloudIOFile
import com.nearme.note.model.Attachment
import com.nearme.note.model.RichNoteWithAttachments
import com.nearme.note.model.absolutePath
import com.oplus.cloudkit.lib.CloudIOFileProxy
import java.io.File

/**
 * The attachments of the synced notes to and from the cloud's file transfers: an attachment without
 * a cloud url goes up when its file is here, and is marked as having no file when it isn't; one with
 * a url whose file is missing here comes down.
 */
class AttachmentTransformer(private val context: Context) {

    fun classify(
        notes: List<RichNoteWithAttachments>,
        uploadList: MutableList<Attachment>,
        downloadList: MutableList<Attachment>,
        nonFileList: MutableList<Attachment>
    ) {
        notes.flatMap { it.attachments.orEmpty() }.forEach {
            val hasFile = File(it.absolutePath(context)).isFile
            when {
                it.url.isNullOrEmpty() -> if (hasFile) uploadList.add(it) else nonFileList.add(it)
                !hasFile -> downloadList.add(it)
            }
        }
    }

    fun toUploadInfo(attachment: Attachment): CloudIOFileProxy =
        CloudIOFileProxy(CloudIOFile(CloudIOFile.TYPE_UPLOAD, attachment.absolutePath(context), null))

    fun toCloudFile(attachment: Attachment): CloudIOFileProxy =
        CloudIOFileProxy(CloudIOFile(CloudIOFile.TYPE_DOWNLOAD, attachment.absolutePath(context), attachment.url))
}
