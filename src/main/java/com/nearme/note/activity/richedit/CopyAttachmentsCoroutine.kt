/*
 * Copies the stored data of an audio attachment and of a file attachment to the locations of two
 * target attachments, resolving every path through absolutePath with the application context. The
 * audio copy runs first and the file copy only after it. Any exception is logged and reported as
 * false instead of propagating.
 */
package com.nearme.note.activity.richedit

import com.nearme.note.MyApplication
import com.nearme.note.model.absolutePath
import com.oplus.note.logger.NoteLogger
import com.nearme.note.model.Attachment
import java.io.File

/**
 * 拷贝文件和目录
 */
internal fun copyAttachments(
    fromAudioAttachment: Attachment,
    fromFileAttachment: Attachment?,
    toAudioAttachment: Attachment,
    toFileAttachment: Attachment?
): Boolean {
    try {
        fun copyAudio(): Boolean {
            val doodleAudioPath = File(
                absolutePath(
                    fromAudioAttachment,
                    MyApplication.appContext
                )
            )
            val copyTo = File(
                absolutePath(
                    toAudioAttachment,
                    MyApplication.appContext
                )
            )
            // A missing audio source is skipped without error, so copyAudio still returns true and
            // the file copy goes ahead.
            if (doodleAudioPath.exists()) {
                doodleAudioPath.copyRecursively(copyTo)
            }
            return true
        }

        fun copyFile(): Boolean {
            val doodleImagePath = File(
                fromFileAttachment?.let {
                    absolutePath(
                        it,
                        MyApplication.appContext
                    )
                }
            )
            val copyTo = File(
                toFileAttachment?.let {
                    absolutePath(
                        it,
                        MyApplication.appContext
                    )
                }
            )
            // Unlike the audio step there is no existence check: copyRecursively throws for a
            // missing source, and also for an existing target file because overwrite is left
            // false.
            return doodleImagePath.copyRecursively(copyTo)
        }
        // Short-circuit order: copyFile runs only when copyAudio returned true, so the audio data
        // is always copied first.
        return copyAudio() && copyFile()
    } catch (e: java.lang.Exception) {
        NoteLogger.BASIC.e("NoteViewEditFragment", "copyAttachment exception: ${e.message}")
        return false
    }
}
