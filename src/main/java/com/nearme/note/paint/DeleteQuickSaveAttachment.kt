package com.nearme.note.paint

import com.nearme.note.MyApplication
import com.nearme.note.util.FileUtil
import com.oplus.note.logger.LoggerTags
import com.nearme.note.model.Attachment
import com.nearme.note.model.absolutePath

/**
 * Deletes the file of the last quick save attachment
 * 
 * Handles the file deletion operation safely with error logging.
 * 
 * @param attachment Attachment object whose file is deleted
 */
internal fun NewPaintFragment.deleteQuickSaveAttachment(attachment: Attachment) {
    // Any exception from resolving the path or deleting is caught, so this never throws to the
    // caller.
    try {
        val isDeleted =
            FileUtil.deleteFile(attachment.absolutePath(MyApplication.appContext))
        // isDeleted is only logged, and a failed delete leaves the attachment file in place
        // without retrying.
        LoggerTags.appDefault.d(
            "NewPaintFragment",
            "delete old png $attachment $isDeleted"
        )
    } catch (e: Exception) {
        LoggerTags.appDefault.d(
            "NewPaintFragment",
            "delete quick lastSavePicture failed: ${e.message}"
        )
    }
}
