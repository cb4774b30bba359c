/*
 * Builds change-detection hashes and reads file and setting values for search indexing. The three
 * hash methods join their fields with "+" and share encryptedFlag, so moving an item into or out
 * of the encrypted folder changes its hash. The file and setting readers catch any failure, log
 * it, and return 0 or an empty string.
 */
package com.oplus.note.search.utils

import android.content.Context
import com.oplus.note.logger.LoggerTags
import com.nearme.note.model.Attachment
import com.nearme.note.data.FolderInfo
import com.oplus.note.repo.note.entity.PaintNoteSearchItem
import com.oplus.note.repo.note.entity.RichNote
import com.oplus.note.search.SearchItem
import java.io.File

object SearchDataUtil {

    /**
     * The hash covers update time, folder, encrypted flag, title, content and extra text, so a
     * change to any of them gives a new value. String.hashCode is an Int widened to Long, so
     * results stay within Int range.
     */
    @JvmStatic
    fun attachmentHashCode(attachment: SearchItem): Long {
        val flag = encryptedFlag(attachment.encrypted, attachment.folderGuid)
        val headText = StringBuilder().apply {
            append(attachment.updateTime).append("+").append(attachment.folderGuid)
            append("+").append(flag)
        }
        return "$headText+${attachment.titleText}+${attachment.contentText}+${attachment.extra}".hashCode().toLong()
    }

    /**
     * Unlike the attachment hash, the note hash covers only the title, update time, folder GUID,
     * formatted folder name and encrypted flag, not the note body.
     */
    @JvmStatic
    fun noteHashCode(context: Context, title: String, folderName: String, richNote: RichNote): Long {
        val flag = encryptedFlag(richNote.encrypted, richNote.folderGuid)
        val formatFolderName = FolderInfo.formatFolderName(context, richNote.folderGuid, folderName)
        return StringBuilder().apply {
            append(title)
            append("+").append(richNote.updateTime)
            append("+").append(richNote.folderGuid).append("+").append(formatFolderName).append("+").append(flag)
        }.toString().hashCode().toLong()
    }

    /**
     * Builds the same field sequence as noteHashCode, but from a paint note.
     */
    @JvmStatic
    fun paintNoteHashCode(context: Context, title: String, folderName: String, paintNote: PaintNoteSearchItem): Long {
        val flag = encryptedFlag(paintNote.encrypted, paintNote.folderGuid)
        val formatFolderName = FolderInfo.formatFolderName(context, paintNote.folderGuid, folderName)
        return StringBuilder().apply {
            append(title)
            append("+").append(paintNote.updateTime)
            append("+").append(paintNote.folderGuid).append("+").append(formatFolderName).append("+").append(flag)
        }.toString().hashCode().toLong()
    }

    /**
     * A null attachment throws inside runCatching through !!, and the failure is logged and
     * returned as 0. A missing file also yields 0, because File.length does that.
     */
    @JvmStatic
    fun attachmentFileLength(context: Context, attachment: Attachment?): Long {
        return kotlin.runCatching {
            File(attachment!!.absolutePath(context)).length()
        }.onFailure {
            LoggerTags.appDefault.d("SearchDataUtil", "fileLength:${it.message}")
        }.getOrDefault(0L)
    }

    /**
     * Returns 1 if either source says the item is encrypted. For example, encrypted 0 inside the
     * encrypted folder still gives 1.
     */
    @JvmStatic
    fun encryptedFlag(itemEncrypted: Int, folderId: String): Int {
        return if (itemEncrypted == 1 || folderId == FolderInfo.FOLDER_GUID_ENCRYPTED) {
            1
        } else {
            0
        }
    }

    /**
     * Returns an empty string when the key is absent, when the stored value is null, or when
     * reading fails.
     */
    @JvmStatic
    fun getLocalSetting(context: Context): String {
        return kotlin.runCatching {
            context.getSharedPreferences("dmp_sp_name", Context.MODE_PRIVATE)
                .getString("sp_key_local", "") ?: ""
        }.onFailure {
            LoggerTags.appDefault.d("SearchDataUtil", "getLocal error =${it.message}")
        }.getOrDefault("")
    }


    /**
     * Follows the same null and failure handling as attachmentFileLength. A missing file gives 0
     * from lastModified.
     */
    @JvmStatic
    fun attachmentFileTime(context: Context, attachment: Attachment?): Long {
        return kotlin.runCatching {
            File(attachment!!.absolutePath(context)).lastModified()
        }.onFailure {
            LoggerTags.appDefault.d("SearchDataUtil", "fileTime:${it.message}")
        }.getOrDefault(0L)
    }

}
