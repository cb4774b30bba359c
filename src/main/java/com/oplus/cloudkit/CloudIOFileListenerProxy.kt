package com.oplus.cloudkit

import com.oplus.cloudkit.lib.CloudIOFileProxy
import com.oplus.cloudkit.lib.CloudKitErrorProxy

/** Told when a file transfer of the cloud ended: the file and the error (success when it ran). */
interface CloudIOFileListenerProxy {
    fun onResult(file: CloudIOFileProxy?, error: CloudKitErrorProxy?)
}

/** The listener of an attachment's upload or download. */
typealias DownloadCallback = CloudIOFileListenerProxy
