package com.nearme.note.paint

import android.graphics.PointF
import com.oplus.note.repo.note.entity.PaintAttachment

/**
 * Inserts a matting result image into the paint canvas at [insertPoint].
 * On success [newPicAttachment] is added to the note's image attachments.
 */
internal suspend fun HandPaintNoteFragment.insertMattingImage(
    attachmentId: String,
    newPath: String,
    insertPoint: PointF,
    newPicAttachment: PaintAttachment,
) {
    // When paintView is null the call is skipped silently and no callback fires, so no attachment
    // is added.
    paintView?.insertImage(
        attachmentId,
        newPath,
        insertPoint,
        MattingInsertCallback(this, newPicAttachment),
    )
}
