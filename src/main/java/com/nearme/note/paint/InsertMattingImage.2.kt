/*
 * Adds an image at a point; nothing happens while paintView is null.
 */
package com.nearme.note.paint

import android.graphics.PointF

internal fun NewPaintFragment.insertMattingImage(attachmentId: String, newPath: String, insertPoint: PointF) {
    paintView?.insertImage(attachmentId, newPath, insertPoint, MattingInsertCallback())
}
