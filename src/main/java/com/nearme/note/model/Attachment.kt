package com.nearme.note.model

import android.content.Context

import com.nearme.note.util.filesDirAbsolutePath

// The file name suffix depends on the attachment type
fun Attachment.absolutePath(context: Context, rootPath: String = context.filesDirAbsolutePath()): String{
    // The path is rootPath/richNoteId/attachmentId plus a suffix. Types 0 and 3 both end in
    // _thumb.png and types 1 and 4 both end in .paint. For example, type 2 with note "n" and id
    // "a" gives rootPath/n/a.wav. Any other type throws IllegalArgumentException.
    return when (this.type) {
        0 -> {
            StringBuilder(rootPath).apply { append('/') }.append(this.richNoteId).append('/').append(this.attachmentId).append("_thumb.png").toString()
        }
        1 -> {
            StringBuilder(rootPath).apply { append('/') }.append(this.richNoteId).append('/').append(this.attachmentId).append(".paint").toString()
        }
        2 -> {
            StringBuilder(rootPath).apply { append('/') }.append(this.richNoteId).append('/').append(this.attachmentId).append(".wav").toString()
        }
        3 -> {
            StringBuilder(rootPath).apply { append('/') }.append(this.richNoteId).append('/').append(this.attachmentId).append("_thumb.png").toString()
        }
        4 -> {
            StringBuilder(rootPath).apply { append('/') }.append(this.richNoteId).append('/').append(this.attachmentId).append(".paint").toString()
        }
        5 -> {
            StringBuilder(rootPath).apply { append('/') }.append(this.richNoteId).append('/').append(this.attachmentId).append(".mp3").toString()
        }
        6 -> {
            StringBuilder(rootPath).apply { append('/') }.append(this.richNoteId).append('/').append(this.attachmentId).append(".json").toString()
        }
        else -> throw IllegalArgumentException("Unsupported attachment type!!")
    }
}
