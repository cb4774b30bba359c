/*
 * Extension queries over a note with its attachments. They find its first displayable picture,
 * classify a blank note as picture, cover or voice, read its encryption state, total its export
 * size, and read its folder's sync flag. A picture that a voice attachment (type 2 or 5) points to
 * through `subAttachment` counts as a voice picture and is excluded from picture checks.
 * `isEncrypted` and `isSync` query the folders table through `AppDatabase`.
 */
package com.nearme.note.model

import android.content.Context

import com.nearme.note.appwidget.WidgetUtils
import com.nearme.note.data.FolderInfo
import com.nearme.note.db.AppDatabase
import com.nearme.note.util.filesDirAbsolutePath
import com.oplus.note.logger.AppLogger
import com.oplus.richtext.core.entity.ImageItem
import com.oplus.richtext.core.parser.HtmlParser

import java.io.File

fun RichNoteWithAttachments?.findPicture(): Attachment? {
    if (this == null) {
        return null
    }
    // Images are taken in the order `HtmlParser` returns them from the raw text. The result is the
    // attachment of the first image that has a matching attachment and is not a voice picture.
    val rawText = this.richNote.rawText
    val pictures =
        HtmlParser.parse(rawText).filterIsInstance<ImageItem>()
    pictures.forEach {
        // When `attachments` is null, every lookup yields null and the function returns null.
        val picture = this.attachments?.firstOrNull {
                attachment -> it.attachmentId == attachment.attachmentId && !isVoicePicture(it.attachmentId, this.attachments!!)
        }
        if (picture != null) {
            return picture
        }
    }
    return null
}

/**
 * A note whose encrypted flag is 1 but that sits in the encrypted folder counts as not encrypted
 * here, and `isDecryptNote` returns true for it.
 */
fun RichNoteWithAttachments.isEncryptNote(): Boolean {
    return if (richNote.encrypted == 1) {
        !(richNote.folderGuid == FolderInfo.FOLDER_GUID_ENCRYPTED)
    } else {
        false
    }
}

fun RichNoteWithAttachments.isDecryptNote(): Boolean {
    return if (richNote.encrypted == 0) {
        true
    } else {
        richNote.folderGuid == FolderInfo.FOLDER_GUID_ENCRYPTED
    }
}

/**
 * Sums the file lengths from `absolutePath`. A missing file adds 0, following `File.length`, and
 * an attachment type without a path case throws.
 */
fun RichNoteWithAttachments.getAllExportAttachmentSize(context: Context): Long {
    val rootDirPath = context.filesDirAbsolutePath()
    var attachmentSize: Long = 0
    attachments?.forEach {
        // 忽略语音文件
        if (!(it.type == 2 || it.type == 5)) {
            val size = File(it.absolutePath(context, rootDirPath)).length()
            attachmentSize += size
        }
    }
    return attachmentSize
}

fun RichNoteWithAttachments.isPictureNote(): Boolean {
    return if (checkTitleAndTextEmpty()) {
        // True only for a blank note holding a type 0 picture that no voice attachment references.
        attachments?.any { it.type == 0 && !isVoicePicture(it.attachmentId, attachments!!) } ?: false
    } else {
        false
    }
}

fun RichNoteWithAttachments.isCoverPictureNote(): Boolean {
    return if (checkTitleAndTextEmpty()) {
        // Same test as `isPictureNote`, but for cover pictures (type 3).
        attachments?.any { it.type == 3 && !isVoicePicture(it.attachmentId, attachments!!) && it.type != 0 } ?: false
    } else {
        false
    }
}

fun RichNoteWithAttachments.isVoiceNote(): Boolean {
    return if (checkTitleAndTextEmpty()) {
        // Both recording types, 2 and 5, count as voice.
        attachments?.any { it.type == 2 || it.type == 5 } ?: false
    } else {
        false
    }
}

fun RichNoteWithAttachments?.pictureSize(): Int {
    // Counts every type 0 attachment, voice pictures included. A null note or null list gives 0.
    return this?.attachments?.count { it.type == 0 } ?: 0
}

fun RichNoteWithAttachments?.isVoicePicture(): Boolean {
    if (this == null) {
        return false
    }
    // True when at least one attachment is referenced by a voice attachment in the same list.
    return attachments?.any { isVoicePicture(it.attachmentId, attachments!!) } ?: false
}

// A picture belongs to a voice attachment (type 2 or 5) when that attachment references it
fun isVoicePicture(picAttachmentId: String, attachmentList: List<Attachment>): Boolean {
    return attachmentList.any {
        (it.type == 2 || it.type == 5) && picAttachmentId == it.subAttachment?.associateAttachmentId }
}

fun RichNoteWithAttachments?.hasPicture() = this?.attachments?.any { it.type == 0 } ?: false
/**
 * Both the title and the text must be all space characters, as `WidgetUtils` judges them.
 */
fun RichNoteWithAttachments.checkTitleAndTextEmpty(): Boolean = WidgetUtils.isAllSpaceChars(richNote.title) && WidgetUtils.isAllSpaceChars(richNote.text)

/**
 * False when any link in the chain is null, as well as when the list is empty.
 */
fun RichNoteWithAttachments?.hasCard() = this?.richNote?.extra?.pageResults?.isNotEmpty() == true


fun RichNoteWithAttachments?.isEncrypted(): Boolean {
    if (this == null) {
        return false
    }
    val folderGuid = richNote.folderGuid
    val folder = AppDatabase.getInstance().foldersDao().findByGuid(richNote.folderGuid)
    // A missing folder gives false. So does a note stored directly in the encrypted folder, even
    // though that folder is encrypted.
    return folder?.isEncrypted == true && folderGuid != FolderInfo.FOLDER_GUID_ENCRYPTED
}

/**
 * Detects a local switch to encrypted: the flag is 1 now, was 0 before (`encryptedPre`), and the
 * note is outside the encrypted folder. `isDecryptLocal` is the mirror case.
 */
fun RichNoteWithAttachments?.isEncryptLocal(): Boolean {
    return if (this != null && richNote?.encrypted == 1) {
        (richNote.encryptedPre == 0) && (!(richNote.folderGuid == FolderInfo.FOLDER_GUID_ENCRYPTED))
    } else {
        false
    }
}

fun RichNoteWithAttachments?.isDecryptLocal(): Boolean {
    return if (this != null && richNote?.encrypted == 0) {
        (richNote.encryptedPre == 1) && (!(richNote.folderGuid == FolderInfo.FOLDER_GUID_ENCRYPTED))
    } else {
        false
    }
}

fun RichNoteWithAttachments?.isSync() : Boolean {
    if (this == null) {
        return false
    }
    val folderGuid = richNote.folderGuid
    val folder = AppDatabase.getInstance().foldersDao().findByGuid(folderGuid)
    // A missing folder or folder extra defaults to 1, so the note is treated as syncing.
    val syncState = folder?.extra?.getSyncState() ?: 1
    AppLogger.CLOUD.d("NoteSyncContract") { "folder${folder?.guid} -- extra:${folder?.extra?.toString()}" }
    return syncState == 1
}
