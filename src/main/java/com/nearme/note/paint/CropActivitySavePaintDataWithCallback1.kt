/*
 * Handles the result of saving the cropped paint data and decides how the crop screen ends. On
 * success it adds the new paint, path and mixture ids to the result intent. When a note id, a skin
 * type and a cropped image are all present, it also creates a skin background attachment. It then
 * polls for the cropped image file for up to five seconds before finishing with the result.
 * NoChange finishes at once. Any other code dismisses the save dialog and keeps the screen open so
 * the save can be tried again. All branches then clear the paint view's savingPaint flag.
 */
package com.nearme.note.paint

import android.content.Intent

import com.nearme.note.newpaint.NewPaintSkinBgUtils
import com.oplus.note.logger.LoggerTags
import com.nearme.note.model.Attachment
import com.oplus.richtext.editor.view.CoverPaintView
import com.valberen.vfxsdk.doodleengine.FileCode
import com.valberen.vfxsdk.doodleengine.base.ActionResult
import com.valberen.vfxsdk.doodleengine.stylusapi.SaveListener

import java.io.File

class CropActivitySavePaintDataWithCallback1(
    private val saveStartTime: Long,
    private val resultIntent: Intent,
    private val newPaintId: String?,
    private val newPaintAttachment: Attachment,
    private val newMixtureId: String?,
    private val activity: CropActivity,
    private val croppedAttachment: Attachment?,
    private val paintView: CoverPaintView
) : SaveListener {
    override fun onDataTruncation() {
        super.onDataTruncation()
        LoggerTags.general.log(5, "CropActivity", "crop_paint_tag 涂鸦数据被截断")
    }

    override fun onSaved(result: ActionResult) {
        val saveEndTime = System.currentTimeMillis()
        val saveDuration = saveEndTime - saveStartTime
        LoggerTags.general.log(3, "CropActivity", "crop_paint_tag 涂鸦保存回调: code=" + result.code + ", 耗时=" + saveDuration + "ms")
        if (result.code === FileCode.Success) {
            resultIntent.putExtra("new_paint_id", newPaintId)
            resultIntent.putExtra("new_paint_data_path", newPaintAttachment.relativePath())
            resultIntent.putExtra("new_mixture_id", newMixtureId)
            LoggerTags.general.log(3, "CropActivity", "crop_paint_tag 成功保存新的涂鸦数据: paintId=" + newPaintId + ", 总耗时=" + saveDuration + "ms")
            LoggerTags.general.log(3, "CropActivity", "crop_paint_tag 涂鸦数据路径: " + newPaintAttachment.relativePath())
            LoggerTags.general.log(3, "CropActivity", "crop_paint_tag 混合数据ID: " + newMixtureId)
            val noteId = activity.noteId
            // Without a note id, the skin background step is skipped entirely. The result is still
            // returned.
            if (noteId != null) {
                try {
                    val paintSkinType = activity.paintSkinType
                    // The skin background is built from the cropped image's absolute path, so it
                    // needs both a non-empty skin type and a cropped attachment.
                    if (!paintSkinType.isNullOrEmpty() && croppedAttachment != null) {
                        val skinBgAttachment = NewPaintSkinBgUtils.createAttachment(
                            noteId, newPaintId,
                            croppedAttachment.absolutePath(activity),
                            activity.paintSkinType
                        )
                        if (skinBgAttachment != null) {
                            resultIntent.putExtra("new_skin_bg_id", skinBgAttachment.attachmentId)
                            LoggerTags.general.log(
                                3,
                                "CropActivity",
                                "crop_paint_tag 成功创建皮肤背景附件: skinBgId=" + skinBgAttachment.attachmentId
                            )
                        }
                    }
                } catch (e: Throwable) {
                    LoggerTags.general.logThrowable("CropActivity", "crop_paint_tag 创建皮肤背景附件失败", e)
                }
            }
            val croppedFilePath =
                if (croppedAttachment != null) croppedAttachment.absolutePath(activity) else null
            val checkStartTime = System.currentTimeMillis()
            var fileExists = false
            var retryCount = 0
            // Wait up to 5 seconds for the cropped file to be written
            while (true) {
                // The deadline is checked before each attempt. With 500 ms sleeps, checks happen
                // at about 0, 500, …, 4500 ms, so there are at most about ten attempts before the
                // loop gives up.
                if (System.currentTimeMillis() - checkStartTime >= 5000) {
                    break
                }
                retryCount++
                val outputFile =
                    if (croppedFilePath != null) File(croppedFilePath) else null
                // A file that exists but is still empty counts as not ready yet.
                if (outputFile != null && outputFile.exists() && outputFile.length() > 0) {
                    fileExists = true
                    val checkTime = System.currentTimeMillis() - checkStartTime
                    LoggerTags.general.log(
                        3,
                        "CropActivity",
                        "crop_paint_tag 文件检测成功: $croppedFilePath, 检测次数=$retryCount,($checkTime" + "ms)"
                    )
                    break
                }
                // The calling thread is blocked here between checks.
                Thread.sleep(500)
                LoggerTags.general.log(
                    3,
                    "CropActivity",
                    "crop_paint_tag 等待文件生成: $croppedFilePath, 已等待=" + (System.currentTimeMillis() - checkStartTime) + "ms"
                )
            }
            // A timeout is only logged. The activity still finishes with the same result intent.
            if (!fileExists) {
                val checkEndTime = System.currentTimeMillis() - checkStartTime
                LoggerTags.general.log(
                    5,
                    "CropActivity",
                    "crop_paint_tag 文件检测超时，但仍继续执行: $croppedFilePath, 检测次数=$retryCount,($checkEndTime" + "ms)"
                )
            }
            activity.finishWithResult(resultIntent)
        } else if (result.code === FileCode.NoChange) {
            LoggerTags.general.log(3, "CropActivity", "crop_paint_tag 涂鸦数据无变化，直接返回结果, 耗时=" + saveDuration + "ms")
            activity.finishWithResult(resultIntent)
        } else {
            // The activity is not finished here, so the crop screen stays up for another attempt.
            activity.dismissSaveDialog()
            LoggerTags.general.e("CropActivity", "crop_paint_tag 保存涂鸦数据失败: code=" + result.code + ", 用户可重试, 耗时=" + saveDuration + "ms")
            if (result.code === FileCode.Busy) {
                LoggerTags.general.e("CropActivity", "crop_paint_tag 保存失败原因: 系统繁忙")
            } else {
                LoggerTags.general.e(
                    "CropActivity",
                    "crop_paint_tag 保存失败原因: 未知错误 " + result.code
                )
            }
        }
        // This runs after every branch, so savingPaint is cleared whether the save succeeded or
        // failed.
        paintView.savingPaint = false
    }
}
