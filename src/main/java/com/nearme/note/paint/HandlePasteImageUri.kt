/*
 * Pastes an image from a content URI at a canvas point. The URI's media info is looked up, and
 * only images go on to the paste handler.
 */
package com.nearme.note.paint

import android.graphics.PointF
import android.net.Uri
import com.nearme.note.paint.handAction.HandPaintActionHandleResultUtil
import com.oplus.note.logger.LoggerTags
import com.oplus.note.utils.MediaFileUtils

internal suspend fun HandPaintNoteFragment.handlePasteImageUri(imageUri: Uri, pastePoint: PointF) {
    val result = MediaFileUtils.getMediaFileInfo(context, imageUri) ?: return
    // Null media info or a non-image file returns silently.
    if (!result.isImage()) return
    LoggerTags.appDefault.log(3, "HandPaintNoteFragment", "PASTE.handleImagePasteInsert uri=$imageUri")
    HandPaintActionHandleResultUtil.handlePasteImage(this, result, pastePoint)
}
