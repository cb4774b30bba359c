/*
 * Downloads one note attachment, routing URLs that start with "/minus/" to a CloudDownloader and
 * all others to CloudKitSdkManager. Both routes first make sure the destination folder can be
 * created, and report false through the caller's callback when the URL is missing or the folder
 * cannot be prepared. On a successful SDK result, the nested callback copies the file into place,
 * records its MD5 and, for type 0, its picture size. It then sets state to 1 and appends the
 * attachment to the updateAttachments list shared with the caller.
 */
package com.oplus.cloudkit

import androidx.annotation.VisibleForTesting
import com.oplus.note.logger.AppLogger as AppLog
import com.nearme.note.MyApplication
import com.nearme.note.model.absolutePath
import com.nearme.note.util.ThumbnailUtils
import com.coloros.cloud.agent.note.mkdirsAndGetParent
import com.coloros.cloud.utils.MD5Utils
import com.nearme.note.model.Attachment
import com.nearme.note.model.Picture
import com.oplus.cloudkit.transformer.AttachmentTransformer
import com.oplus.cloudkit.lib.CloudIOFileProxy as CloudFile
import com.oplus.cloudkit.lib.CloudKitErrorProxy as CloudKitError
import java.io.File
import java.net.URI

/**
 * updateAttachments is filled by the SDK route's callback and is also handed to the
 * CloudDownloader, so both routes report finished attachments into the same list.
 */
class AttachmentDownloadWrapper(
    val transformer: AttachmentTransformer,
    val updateAttachments: MutableList<Attachment>
) {

    @get:VisibleForTesting
    val downloader: CloudDownloader by lazy {
        CloudDownloader()
    }

    @VisibleForTesting
    fun isMinusUrl(url: String): Boolean {
        // The whole string must match, e.g. "/minus/a.png" matches while "/plus/minus/a.png" does
        // not.
        val regex = Regex("^/minus/.*")
        return regex.matches(url)
    }

    fun download(attachment: Attachment, downloadInvoker: (Boolean) -> Unit) {
        // Only a null URL reaches the warning branch; an empty string does not match the pattern
        // and so goes to downloadViaSdk.
        attachment.url?.let {
            if (isMinusUrl(it)) {
                downloadViaDownloader(attachment, downloadInvoker)
            } else {

                downloadViaSdk(attachment, downloadInvoker)
            }
        } ?: run {
            AppLog.CLOUDKIT.warn(TAG, "url is empty.")
            downloadInvoker.invoke(false)
        }
    }

    @VisibleForTesting
    fun downloadViaDownloader(attachment: Attachment, downloadInvoker: (Boolean) -> Unit) {
        // This route treats an empty URL the same as a null one and reports false.
        attachment.url?.takeUnless { it.isEmpty() }?.let {
            val appContext = MyApplication.getAppContext()
            val tempFolder = attachment.absolutePath(appContext)
            val parent = tempFolder.mkdirsAndGetParent()
            // A null parent means the folder for the attachment's local path could not be
            // prepared, so no download is started.
            if (parent != null) {
                downloader.download(
                    attachment,
                    updateAttachments,
                    downloadInvoker
                )
            } else {
                AppLog.CLOUDKIT.error(TAG, "Can not create folder:[$tempFolder]!")
                downloadInvoker.invoke(false)
            }
        } ?: run {
            AppLog.CLOUDKIT.info(TAG, "url is null")
            downloadInvoker.invoke(false)
        }
    }

    @VisibleForTesting
    fun downloadViaSdk(attachment: Attachment, downloadInvoker: (Boolean) -> Unit) {
        // The destination comes from the transformed cloud file, so the folder checked here is
        // whatever path toCloudFile assigns.
        val cloudFile = transformer.toCloudFile(attachment)
        val targetTmpFolder = cloudFile.filePath
        val parent = targetTmpFolder.mkdirsAndGetParent()
        if (parent != null) {
            CloudKitSdkManager.download(
                cloudFile,
                AttachmentDownloadCallback(
                    downloadInvoker,
                    attachment,
                    this
                )
            )
        } else {
            AppLog.CLOUDKIT.error(TAG, "Can not create folder:[$targetTmpFolder]!")
            downloadInvoker.invoke(false)
        }
    }

    private class AttachmentDownloadCallback(
        private val downloadInvoker: (Boolean) -> Unit,
        private val attachment: Attachment,
        private val wrapper: AttachmentDownloadWrapper
    ) : DownloadCallback {

        override fun onResult(file: CloudFile?, cloudKitError: CloudKitError?) {
            // Failures while storing the file are swallowed; the invoker is still told the download was handled.
            runCatching {
                AppLog.CLOUDKIT.info(
                    TAG,
                    "download finished with ${attachment.attachmentId}: ${cloudKitError?.isSuccess().toString()}"
                )
                // Storing happens only when the error reports success and a file is present; a
                // null error counts as not successful.
                if (cloudKitError?.isSuccess() == true && file != null) {
                    val start = System.currentTimeMillis()
                    // File(URI) accepts only a file-scheme URI; any exception here is caught by
                    // runCatching, and the later steps are skipped.
                    File(URI(file.url))
                        .copyTo(File(file.filePath), overwrite = true)
                    AppLog.CLOUDKIT.info(
                        TAG,
                        "download finished with: ${System.currentTimeMillis() - start}"
                    )
                    attachment.md5 = MD5Utils.getMD5(File(file.filePath))
                    // For type 0 the stored file is decoded only to read its width and height,
                    // then the bitmap is recycled.
                    if (attachment.type == 0) {
                        val decodeFile = ThumbnailUtils.decodeFile(file.filePath)
                        if (decodeFile != null) {
                            attachment.picture = Picture(decodeFile.width, decodeFile.height)
                            decodeFile.recycle()
                        }
                    }
                    // These two steps run last, so an attachment reaches the shared list only
                    // after the copy, MD5 and decode steps have all completed without throwing.
                    attachment.state = 1
                    wrapper.updateAttachments.add(attachment)
                }
            }
            downloadInvoker.invoke(true)
        }
    }

    companion object {
        private const val TAG = "AttachmentDownloadWrapper"
    }
}
