/*
 * Syncs the attachments of syncable rich notes with the cloud. It loads notes with attachments,
 * keeps those passing isSync, and has the transformer split their attachments into download,
 * upload and non-file lists. Downloads run first, then uploads, then non-file marking. The
 * download and upload steps each block the calling thread on a CountDownLatch sized to the list
 * until every callback has counted down. Results collected during a step are written through
 * richNoteDao.update only after its latch opens. Upload failures set a finished sync status
 * instead of throwing.
 */
package com.oplus.cloudkit

import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import com.oplus.cloudkit.lib.CloudIOFileProxy as CloudFile
import com.oplus.cloudkit.lib.CloudKitErrorProxy as CloudKitError
import com.nearme.note.LogHelper
import com.nearme.note.activity.richedit.RichEditLogHelper
import com.nearme.note.db.AppDatabase
import com.nearme.note.model.RichNoteRepository
import com.nearme.note.model.isSync
import com.oplus.cloudkit.util.CloudKitSyncStatus
import com.nearme.note.model.Attachment
import com.oplus.note.search.NoteSearchManager
import java.util.concurrent.CountDownLatch
import com.oplus.note.logger.AppLogger as AppLog
import com.oplus.cloudkit.transformer.AttachmentTransformer as AttachmentTransformer2

/**
 * @Description attachment sync manager
 */
class AttachmentSyncManager(@get:VisibleForTesting val transformer: AttachmentTransformer2) {

    companion object {
        private const val TAG = "AttachmentSyncManager"
    }

    @WorkerThread
    fun syncAttachments() {
        // 1. get data, filter data that will be synced
        val list = AppDatabase.getInstance().richNoteDao().getAllRichNoteWithAttachments().filter { it.isSync() }

        // 2. classify
        val uploadList = mutableListOf<Attachment>()
        val downloadList = mutableListOf<Attachment>()
        val nonFileList = mutableListOf<Attachment>()

        // The three empty lists are passed in for classify to fill; the list an attachment lands
        // in decides which step below handles it.
        transformer.classify(list, uploadList, downloadList, nonFileList)

        // 3. download first
        downloadAttachments(downloadList)

        // 4. and then upload
        uploadAttachments(uploadList)

        // 5. mark as non file
        markNonFileAttachments(nonFileList)
    }

    @VisibleForTesting
    fun markNonFileAttachments(nonFileList: List<Attachment>) {
        LogHelper.logWithCount("mark no file ", nonFileList.size, AppLog.GENERAL, TAG)
        // Only the ids are passed on, so the list is presized to the attachment count.
        val list = ArrayList<String>(nonFileList.size)
        nonFileList.forEach {
            list.add(it.attachmentId)
        }

        RichNoteRepository.markAttachmentAsNonFile(list)

        // The index is refreshed after marking so search reflects the changed attachments.
        NoteSearchManager.refreshIndex()
    }


    @VisibleForTesting
    internal fun downloadAttachments(downloadList: List<Attachment>) {
        // An empty list returns before touching the database or the search index.
        if (downloadList.isEmpty()) {
            AppLog.SYNC.i(
                TAG, "No attachments need to download!"
            )
            return
        }
        val updatableList = ArrayList<Attachment>()
        // One count per attachment; each download callback must count down exactly once, or await
        // below never returns.
        val countDownLatch = CountDownLatch(downloadList.size)
        // This local name shadows the class's transformer; the wrapper receives updatableList, the
        // same list written to the DAO afterwards.
        val transformer = AttachmentDownloadWrapper(transformer, updatableList)
        AppLog.SYNC.i(
            TAG, "download list size:" + downloadList.size
        )
        downloadList.forEach { attachment: Attachment ->
            transformer.download(attachment) {
                countDownLatch.countDown()
            }
        }
        // block it until all requests is finished
        countDownLatch.await()

        // now update all records
        val richNoteDao = AppDatabase.getInstance().richNoteDao()
        // Whatever updatableList holds once all callbacks have finished is written in a single
        // update.
        updatableList.let {
            richNoteDao.update(it)
        }

        NoteSearchManager.refreshIndex()
    }

    @VisibleForTesting
    internal fun uploadAttachments(uploadList: List<Attachment>) {
        if (uploadList.isEmpty()) {
            AppLog.SYNC.i(
                TAG, "No attachments need to upload!"
            )
            return
        }

        // Written from callbacks; when several uploads fail, only the error whose callback ran
        // last remains.
        var uploadError: CloudKitError? = null

        val tmpList = ArrayList<Attachment>()
        val countDownLatch = CountDownLatch(uploadList.size)
        uploadList.forEach { attachment ->
            CloudKitSdkManager.upload(transformer.toUploadInfo(attachment), object : DownloadCallback {
                override fun onResult(cloudFile: CloudFile?, cloudKitError: CloudKitError?) {

                    val isSuccess = cloudKitError?.isSuccess

                    // A success flag alone is not enough; a non-null cloud file is also required
                    // before its fields are copied.
                    if (cloudKitError?.isSuccess == true && cloudFile != null) {
                        attachment.md5 = cloudFile.md5
                        val cloudId = cloudFile.cloudId
                        // The stored url always has one leading slash, for example cloudId
                        // "a/b.png" becomes "/a/b.png", while "/a/b.png" is kept as is.
                        attachment.url = if (cloudId.startsWith("/")) {
                            cloudId
                        } else {
                            "/$cloudId"
                        }
                        attachment.checkPayload = cloudFile.checkPayload
                        attachment.state = 1
                        tmpList.add(attachment)
                    } else {
                        uploadError = cloudKitError
                    }
                    AppLog.SYNC.i(TAG, "upload finished with: $attachment, isSuccess: $isSuccess")

                    // Counting down on both branches lets await return even when uploads fail.
                    countDownLatch.countDown()
                }
            })
        }

        countDownLatch.await()

        RichEditLogHelper.log("upload finish error ", uploadError, AppLog.SYNC, TAG)

        // The sync status changes only when an error was recorded; code 9530 selects the
        // cloud-space status, and any other code selects the general upload-failure status.
        uploadError?.let {
            // 9530: not enough cloud space
            if (it.code == 9530) {
                SyncManager.setSyncStatus(CloudKitSyncStatus.SYNC_CODE_FINISHED_CLOUD_SPACE_NOT_ENOUGH)
            } else {
                SyncManager.setSyncStatus(CloudKitSyncStatus.SYNC_CODE_FINISHED_ATTACHMENT_UPLOAD_FAILED)
            }
        }

        // Only attachments that uploaded successfully are written, so records of failed uploads
        // stay unchanged.
        AppDatabase.getInstance().richNoteDao().update(tmpList)
    }
}
