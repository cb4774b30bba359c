package com.oplus.cloudkit

import com.coloros.cloud.utils.MD5Utils
import com.heytap.cloudkit.libsync.service.CloudIOFile
import com.nearme.note.MyApplication
import com.nearme.note.model.Attachment
import com.nearme.note.model.absolutePath
import com.oplus.cloudkit.lib.CloudIOFileProxy
import com.oplus.cloudkit.lib.CloudKitErrorProxy
import java.io.File
import java.net.URI

/**
 * Downloads an attachment that the older cloud kept (its url starts with /minus/) by that path, to
 * the attachment's file; a downloaded attachment is added to the list of those to save.
 */
class CloudDownloader {

    fun download(attachment: Attachment, updateAttachments: MutableList<Attachment>, downloadInvoker: (Boolean) -> Unit) {
        val path = attachment.absolutePath(MyApplication.appContext)
        val request = CloudIOFileProxy(CloudIOFile(CloudIOFile.TYPE_DOWNLOAD, path, attachment.url))
        CloudKitSdkManager.download(request, object : DownloadCallback {
            override fun onResult(file: CloudIOFileProxy?, error: CloudKitErrorProxy?) {
                if (error?.isSuccess == true && file != null) {
                    runCatching {
                        File(URI(file.url)).copyTo(File(path), overwrite = true)
                        attachment.md5 = MD5Utils.getMD5(File(path))
                        attachment.state = Attachment.STATE_UNCHANGE
                        synchronized(updateAttachments) { updateAttachments.add(attachment) }
                    }
                }
                downloadInvoker.invoke(true)
            }
        })
    }
}
