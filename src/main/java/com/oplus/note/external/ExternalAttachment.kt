package com.oplus.note.external

import android.content.ContentResolver
import android.net.Uri
import android.provider.MediaStore

/** A file that comes into a note from outside (a picked, pasted, dropped or shared file): where it is and what it is. */
data class ExternalAttachment(
    val uri: Uri,
    val fileName: String?,
    val fileSize: Long,
    val mimeType: String?
) {
    /** The file's length in bytes. */
    val size: Long get() = fileSize

    /**
     * Only a MIME type that starts with "image/" counts; a null type is never an image.
     */
    fun isImage(): Boolean = mimeType?.startsWith("image/") == true

    /** On this device (a file, or the media store), not a file that has to be fetched first. */
    fun isLocalFile(): Boolean = uri.scheme == ContentResolver.SCHEME_FILE || uri.authority == MediaStore.AUTHORITY
}
