/*
 * Places a pasted image at pastePoint on the paint view, if present; PasteImageCallback records
 * newPicAttachment only on success.
 */
package com.nearme.note.paint

import android.graphics.PointF

import com.nearme.note.model.Attachment

internal fun insertPastedImage(
    fragment: NewPaintFragment,
    attachmentId: String,
    path: String,
    pastePoint: PointF,
    newPicAttachment: Attachment
) {
    fragment.paintView?.insertImage(attachmentId, path, pastePoint, PasteImageCallback(fragment, newPicAttachment), true)
}
