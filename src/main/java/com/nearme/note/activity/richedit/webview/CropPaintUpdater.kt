/*
 * Builds a cropped PaintInfo from the crop results and sends it to the WebView in place of the
 * paint held under the fragment's tempAttachmentId. It does this only when a paint attachment id
 * is given and the cropped image file exists; otherwise it just logs. The visible-area ratios and
 * the new size go through the fragment's calculateActualVisibleRect to give the display rect.
 * Background type and top and bottom content are copied from the fragment's
 * mOriginalPaintInfoForCrop, which is cleared once the update is requested.
 */
package com.nearme.note.activity.richedit.webview

import android.graphics.RectF
import android.util.Log
import com.nearme.note.util.FileUtil
import com.oplus.note.logger.LoggerTags
import com.oplus.notes.webview.container.api.PaintInfo

/**
 * 裁剪完成后的 paint 更新链：把新图 + 文字/涂鸦/混合 id 写回 WebView。
 */
@Suppress("LongParameterList")
internal fun updateCropPaint(
    paintAttachmentId: String,
    fragment: WVNoteViewEditFragment,
    visibleLeftRatio: Float,
    visibleTopRatio: Float,
    visibleRightRatio: Float,
    visibleBottomRatio: Float,
    newWidth: Int,
    newHeight: Int,
    croppedPath: String,
    newSkinBgAttachId: String?,
    noteGuid: String,
    newImageRelativePath: String?,
    newAttachmentId: String,
    newPaintId: String,
    newTextId: String,
    newMixtureId: String,
    newPaintDataPath: String,
    resultAttachId: String,
) {
    val logger = LoggerTags.appDefault
    // An empty paintAttachmentId skips all work and only logs resultAttachId.
    if (paintAttachmentId.isNotEmpty()) {
        val visibleRectF = RectF(visibleLeftRatio, visibleTopRatio, visibleRightRatio, visibleBottomRatio)
        val ratioPair = Pair(newWidth, newHeight)
        // The ratio rect is combined with the new pixel size, and the result's edges are turned
        // into floats with toFloat when the display rect is built.
        val actualVisibleRect = fragment.calculateActualVisibleRect(visibleRectF, ratioPair)
        logger.log(Log.DEBUG, "WVNoteViewEditFragment", "crop_paint_tag 计算实际可见区域: $actualVisibleRect")
        // If the cropped file is missing, nothing is sent to the WebView and
        // mOriginalPaintInfoForCrop keeps its value.
        if (FileUtil.isFileExist(croppedPath)) {
            logger.log(Log.DEBUG, "WVNoteViewEditFragment", "crop_paint_tag 裁剪后的图片文件存在，开始更新WebView")
            // A null or empty skin background id gives a null skinBgPath; otherwise noteGuid "n1"
            // and id "s2" give "/n1/s2_with_skin.png".
            val skinBgPath = if (newSkinBgAttachId.isNullOrEmpty()) {
                null
            } else {
                "/$noteGuid/${newSkinBgAttachId}_with_skin.png"
            }
            logger.log(Log.DEBUG, "WVNoteViewEditFragment", "crop_paint_tag 计算皮肤背景路径: skinBgPath=$skinBgPath")
            // A supplied relative path is used as is; without one the thumbnail path is built,
            // e.g. "/n1/a3_thumb.png" for note "n1" and attachment "a3".
            val finalImagePath = newImageRelativePath
                ?: "/$noteGuid/${newAttachmentId}_thumb.png"
            val newDisplayRect = RectF(
                actualVisibleRect.left.toFloat(),
                actualVisibleRect.top.toFloat(),
                actualVisibleRect.right.toFloat(),
                actualVisibleRect.bottom.toFloat()
            )
            // When no original paint info was kept, backgroundType and both content infos are null
            // in the new PaintInfo.
            val originalPaintInfo = fragment.mOriginalPaintInfoForCrop
            val backgroundType = originalPaintInfo?.backgroundType
            val topContentInfo = originalPaintInfo?.topContentInfo
            val bottomContentInfo = originalPaintInfo?.bottomContentInfo
            val newPaintInfo = PaintInfo(
                attachId = newAttachmentId,
                paintId = newPaintId,
                textId = newTextId,
                mixtureId = newMixtureId,
                dataPath = newPaintDataPath,
                imagePath = finalImagePath,
                imageWidth = newWidth.toFloat(),
                imageHeight = newHeight.toFloat(),
                displayRect = newDisplayRect,
                topContentInfo = topContentInfo,
                bottomContentInfo = bottomContentInfo,
                isCropped = true,
                backgroundType = backgroundType,
                skinBgAttachId = newSkinBgAttachId,
                skinBgPath = skinBgPath,
            )
            logger.log(Log.DEBUG, "WVNoteViewEditFragment", "crop_paint_tag 构建完整PaintInfo: attachId=${newPaintInfo.attachId}")
            logger.log(Log.DEBUG, "WVNoteViewEditFragment", "crop_paint_tag 完整PaintInfo paintId=${newPaintInfo.paintId}")
            logger.log(Log.DEBUG, "WVNoteViewEditFragment", "crop_paint_tag 完整PaintInfo dataPath=${newPaintInfo.dataPath}")
            logger.log(Log.DEBUG, "WVNoteViewEditFragment", "crop_paint_tag 完整PaintInfo imagePath=${newPaintInfo.imagePath}")
            logger.log(Log.DEBUG, "WVNoteViewEditFragment", "crop_paint_tag 完整PaintInfo backgroundType=${newPaintInfo.backgroundType}")
            logger.log(Log.DEBUG, "WVNoteViewEditFragment", "crop_paint_tag 完整PaintInfo skinBgAttachId=${newPaintInfo.skinBgAttachId}")
            logger.log(Log.DEBUG, "WVNoteViewEditFragment", "crop_paint_tag 完整PaintInfo skinBgPath=${newPaintInfo.skinBgPath}")
            // If webViewContainer is null, the safe call skips the update and its callback.
            // Otherwise the paint stored under tempAttachmentId is replaced, and
            // onCropPaintUpdated runs from the callback.
            fragment.webViewContainer?.updatePaint(
                fragment.tempAttachmentId,
                newPaintInfo
            ) { fragment.onCropPaintUpdated() }
            // This log runs as soon as the call returns, whether or not the callback has fired,
            // and also when webViewContainer is null.
            logger.log(Log.DEBUG, "WVNoteViewEditFragment", "crop_paint_tag updateNewPaint success: paintId=$newPaintId, newAttachId=$newAttachmentId")
            val editingAttachId = fragment.editingPaintInfo?.attachId
            val tempAttachmentId = fragment.tempAttachmentId
            logger.log(
                Log.DEBUG,
                "WVNoteViewEditFragment",
                "crop_paint_tag : $actualVisibleRect  editingPaintInfo attachId :$editingAttachId tempAttachmentId$tempAttachmentId "
            )
            // Clearing the saved original here means the next crop must store fresh background and
            // content info before this runs again.
            fragment.mOriginalPaintInfoForCrop = null
        } else {
            logger.log(Log.DEBUG, "WVNoteViewEditFragment", "crop_paint_tag crop not exist picture: $croppedPath")
        }
    } else {
        logger.log(Log.DEBUG, "WVNoteViewEditFragment", "crop_paint_tag id is null: resultAttachId=$resultAttachId")
    }
}
