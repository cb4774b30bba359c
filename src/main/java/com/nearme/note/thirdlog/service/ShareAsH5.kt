package com.nearme.note.thirdlog.service

import android.app.Service
import android.content.Context
import android.text.TextUtils
import com.coloros.note.R
import com.nearme.note.activity.richedit.h5Share.UploadNotificationHelper
import com.nearme.note.model.Attachment
import com.nearme.note.model.RichNoteRepository
import com.nearme.note.model.RichNoteWithAttachments
import com.nearme.note.model.absolutePath
import h5share.H5ShareServer
import java.io.File
import java.security.MessageDigest
import java.util.UUID

/**
 * 64 KiB per upload call: a 150,000-byte file goes as 65,536, 65,536 and 18,928 bytes.
 */
private const val SEGMENT_SIZE = 64 * 1024
private const val PAGE_NAME = "index.html"

/**
 * Shares the note with this id as an H5 web page: packs the note, uploads it in segments while the
 * notification shows the progress, and ends with the page's link in the notification (or says that
 * the link could not be made). Then [service] stops.
 */
fun String.shareAsH5(lifecycleId: Int, service: Service) {
    UploadNotificationHelper.init(service)
    val note = RichNoteRepository.findById(this)
    // A missing note and a failed upload both end in the error notification.
    val link = note?.let { upload(service, pack(service, it), it.richNote.title.orEmpty()) }
    if (link == null) {
        UploadNotificationHelper.updateProgress(
            service, 0, isUpdateError = true, title = service.getString(R.string.share_link_unavailable)
        )
    } else {
        UploadNotificationHelper.updateProgress(service, UploadNotificationHelper.PROCESS_MAX, isComplete = true, title = link)
    }
    service.stopSelf()
}

/** The files of the note's page: its pictures under their attachment ids (as the rich text names them), then the page. */
private fun pack(context: Context, note: RichNoteWithAttachments): Map<String, ByteArray> {
    val files = LinkedHashMap<String, ByteArray>()
    // Pictures whose file is missing are skipped, though the page may still name them.
    note.attachments.orEmpty().filter { it.type == Attachment.TYPE_PICTURE }.forEach {
        val picture = File(it.absolutePath(context))
        if (picture.isFile) files[it.attachmentId] = picture.readBytes()
    }
    // The title is HTML-escaped, while the rich text goes in unescaped.
    val title = TextUtils.htmlEncode(note.richNote.title.orEmpty())
    // Added last, so it is uploaded after the pictures that it names.
    files[PAGE_NAME] = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title></head>" +
        "<body><h1>$title</h1>${note.richNote.rawText}</body></html>").toByteArray()
    return files
}

/** Uploads [files] as one share; answers the page's link, or null when the server refuses a segment or keeps other bytes. */
private fun upload(service: Service, files: Map<String, ByteArray>, title: String): String? {
    // One id ties all segments of all files to this share.
    val shareId = UUID.randomUUID().toString()
    // Never 0, because the page itself always has bytes, so the division below is defined.
    val total = files.values.sumOf { it.size.toLong() }
    var sent = 0L
    var link: String? = null
    for ((name, bytes) in files) {
        var offset = 0
        // A do-while loop, so an empty file still sends one empty segment and gets its check.
        do {
            val end = minOf(offset + SEGMENT_SIZE, bytes.size)
            val response = H5ShareServer.upload(service, shareId, name, offset.toLong(), bytes.copyOfRange(offset, end))
            // Any segment without status 200 ends the whole share with no link.
            if (response.statusCode != 200) return null
            sent += end - offset
            offset = end
            UploadNotificationHelper.updateProgress(
                service, (sent * (UploadNotificationHelper.PROCESS_MAX - 1) / total).toInt(), title = title
            )
            if (offset == bytes.size) {
                // The MD5 of the whole file as lowercase hex, compared with the eTag of its last
                // segment.
                val md5 = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }
                if (response.eTag != md5) return null
                // Each file's last answer overwrites the link; the page goes last, so its answer
                // is the one kept.
                link = response.body
            }
        } while (offset < bytes.size)
    }
    return link
}
