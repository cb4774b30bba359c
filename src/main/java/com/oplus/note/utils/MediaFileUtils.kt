/*
 * Turns a file or content Uri into an ExternalAttachment. File Uris are read from disk; other Uris
 * ask the ContentResolver, which falls back to the opened descriptor's length and to the name's
 * extension for the type.
 */
package com.oplus.note.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import android.webkit.MimeTypeMap
import com.oplus.note.external.ExternalAttachment
import com.oplus.note.logger.LoggerTags
import java.io.File

/** What a file that comes from outside the app is: its name, length and type. */
object MediaFileUtils {

    private const val TAG = "MediaFileUtils"

    /** The file at [uri]; null when it can't be read. */
    @JvmStatic
    fun getFileInfo(context: Context?, uri: Uri?): ExternalAttachment? {
        if (context == null || uri == null) return null
        return try {
            if (uri.scheme == ContentResolver.SCHEME_FILE) {
                // A file Uri with no path, or one that is not a regular file, gives null.
                val file = File(uri.path ?: return null)
                if (!file.isFile) return null
                ExternalAttachment(uri, file.name, file.length(), mimeOf(file.name))
            } else {
                val resolver = context.contentResolver
                var name: String? = null
                // -1 means unknown: the provider may return no row, or a null SIZE.
                var size = -1L
                resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)?.use {
                    if (it.moveToFirst()) {
                        name = it.getString(0)
                        size = if (it.isNull(1)) -1L else it.getLong(1)
                    }
                }
                // If no descriptor can be opened, the whole lookup gives null.
                if (size < 0) size = resolver.openAssetFileDescriptor(uri, "r")?.use { it.length } ?: return null
                // The resolver's type wins, then the display name's extension, then null.
                ExternalAttachment(uri, name, size, resolver.getType(uri) ?: name?.let { mimeOf(it) })
            }
        } catch (e: Exception) {
            // Any exception, such as a missing read permission, is logged and gives null.
            LoggerTags.appDefault.log(Log.WARN, TAG, "getFileInfo $uri failed: ${e.message}")
            null
        }
    }

    /**
     * E.g. "Scan.PDF" looks up "pdf", which gives application/pdf.
     */
    private fun mimeOf(name: String): String? =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substringAfterLast('.', "").lowercase())
}
