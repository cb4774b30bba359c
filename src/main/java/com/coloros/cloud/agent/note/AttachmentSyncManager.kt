/*
 * Brings local note attachments in line with cloud storage. sync reads the attachments the
 * rich-note DAO reports as not synced, keeps only rows with an empty MD5, and splits them by
 * whether a URL is set. Downloads run first, then uploads, both through CloudFileManager. Each
 * successful transfer stores the file's MD5 and state 1, and each phase writes its successful rows
 * back in one DAO update. The context's termination flag is checked before every attachment.
 */
package com.coloros.cloud.agent.note

import android.content.Context
import android.text.TextUtils
import com.coloros.cloud.exceptions.ConnectServerException
import com.coloros.cloud.logging.AppLogger
import com.coloros.cloud.sync.note.CloudContextImpl
import com.coloros.cloud.utils.MD5Utils
import com.nearme.note.db.AppDatabase
import com.nearme.note.model.Attachment
import com.nearme.note.model.Picture
import com.nearme.note.model.absolutePath
import com.nearme.note.util.ThumbnailUtils
import java.io.File

class AttachmentSyncManager {
    companion object {
        const val TAG = "AttachmentSyncManager"

        @JvmStatic
        fun sync(cloudContext: CloudContextImpl, cloudFileManager: CloudFileManager) {
            val needSyncUpload = ArrayList<Attachment>()
            val needSyncDownload = ArrayList<Attachment>()
            val unSyncedAttachment = AppDatabase.getInstance().richNoteDao().notSyncedAttachments
            for (each in unSyncedAttachment) {
                // Returning here skips both phases, so nothing from this pass is written to the
                // database.
                if (cloudContext.isTermination) {
                    return
                }
                // Rows that already have an MD5 are ignored, so a row stored with one after a
                // transfer is not picked again here.
                if (TextUtils.isEmpty(each.md5)) {
                    // With no URL there is nothing to fetch, so the local file is queued for
                    // upload; otherwise the server copy is fetched.
                    if (TextUtils.isEmpty(each.url)) {
                        needSyncUpload.add(each)
                        AppLogger.CLOUD.d(TAG, "sync attachments upload: $each")
                    } else {
                        needSyncDownload.add(each)
                        AppLogger.CLOUD.d(TAG, "sync attachments download: $each")
                    }
                }
            }
            download(needSyncDownload, cloudContext, cloudFileManager)
            upload(needSyncUpload, cloudContext, cloudFileManager)
        }

        private fun download(
            needDownloadAttachment: List<Attachment>,
            mCloudContext: CloudContextImpl,
            mCloudFileManager: CloudFileManager
        ) {
            if (needDownloadAttachment.isEmpty()) {
                AppLogger.BASIC.d(TAG, "No attachments need to download!")
                return
            }
            val updateAttachment = ArrayList<Attachment>()
            for (each in needDownloadAttachment) {
                if (mCloudContext.isTermination) {
                    break
                }
                AppLogger.BASIC.d(TAG, "download attachment attachmentId = ${each.attachmentId} , type = ${each.type}")
                val context: Context = mCloudContext.context
                val attachmentPath = each.absolutePath(context)
                // The parent folder is deleted and recreated before writing; null means the path
                // has no parent, and that attachment is skipped.
                val folder: File? = attachmentPath.mkdirsAndGetParent()
                if (folder == null) {
                    AppLogger.CLOUD.e(TAG, "Can not create folder:[$folder]!")
                    continue
                }
                // The stored url is a suffix appended to the base from urlFactory; upload asks for
                // its base with 4 instead of 5.
                val attachmentUrl = mCloudContext.urlFactory.get(5, 65536, "note") + each.url
                // A ConnectServerException counts as a failed download, and that row is left
                // unchanged.
                val result = try {
                    mCloudFileManager.downloadFile(attachmentUrl, attachmentPath)
                } catch (e: ConnectServerException) {
                    false
                }
                if (result) {
                    // The MD5 is taken from the downloaded file itself, not from any value sent by
                    // the server.
                    each.md5 = MD5Utils.getMD5(File(attachmentPath))
                    // Only type 0 attachments are decoded, to record their width and height. The
                    // bitmap is recycled at once because only its size is kept.
                    if (each.type == 0) {
                        val bitmap = ThumbnailUtils.decodeFile(attachmentPath)
                        if (bitmap != null) {
                            each.picture = Picture(bitmap.width, bitmap.height)
                            bitmap.recycle()
                        }
                    }
                    each.state = 1
                    updateAttachment.add(each)
                }
            }
            // One batch update per phase; it runs even when the list is empty because every
            // download failed or termination came first.
            AppDatabase.getInstance().richNoteDao().update(updateAttachment)
        }

        private fun upload(
            needUploadAttachment: List<Attachment>,
            mCloudContext: CloudContextImpl,
            mCloudFileManager: CloudFileManager
        ) {
            if (needUploadAttachment.isEmpty()) {
                AppLogger.BASIC.d(TAG, "No attachments need to upload!")
                return
            }
            val updateAttachment = ArrayList<Attachment>()
            for (each in needUploadAttachment) {
                if (mCloudContext.isTermination) {
                    break
                }
                AppLogger.BASIC.d(TAG, "upload attachment attachmentId = ${each.attachmentId} , type = ${each.type}")
                val context: Context = mCloudContext.context
                val attachmentPath = each.absolutePath(context)
                val file = File(attachmentPath)
                // A missing or non-regular local file is skipped silently and its row stays
                // unsynced.
                if (!file.isFile) {
                    continue
                }
                var fileIdString: String? = null
                val attachmentUrl = mCloudContext.urlFactory.get(4, 65536, "note")
                // Any exception from the upload is treated as no file id, so the row is not
                // updated.
                fileIdString = try {
                    mCloudFileManager.uploadFile(attachmentUrl, file)
                } catch (e: Exception) {
                    null
                }
                if (fileIdString != null) {
                    AppLogger.CLOUD.d(TAG, "fileIdString:$fileIdString")
                    each.md5 = MD5Utils.getMD5(file)
                    // The returned file id becomes the url, so a later pass would treat this row
                    // as downloadable rather than uploadable.
                    each.url = fileIdString
                    each.state = 1
                    updateAttachment.add(each)
                }
            }
            AppDatabase.getInstance().richNoteDao().update(updateAttachment)
        }
    }
}
