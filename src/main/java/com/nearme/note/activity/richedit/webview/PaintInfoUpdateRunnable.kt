/*
 * Runnable that loads a changed paint block into the CoverPaintView. It clears the view's data and
 * takes the block's visible rect from the paint info, or from a recently set pending crop for the
 * same attachment. It stops early if there is no rect. For an existing paint it restores the
 * scale, places the handles and asks the presenter to load the paint files with a
 * NewPaintLoadListener while the view is transparent. For a newly inserted paint it sets the
 * background type, runs onLoadPaintAfter and restores editing in a lifecycle coroutine.
 */
package com.nearme.note.activity.richedit.webview

import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.os.SystemClock
import androidx.lifecycle.lifecycleScope
import com.oplus.note.logger.LoggerTags
import com.oplus.notes.webview.container.api.PaintInfo
import com.oplus.richtext.editor.view.CoverPaintView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class PaintInfoUpdateRunnable(
    private val newPaintInfo: PaintInfo,
    private val delPaintInfo: PaintInfo?,
    private val fragment: WVNoteViewEditFragment,
    private val paintView: CoverPaintView,
    private val oldPaintInfo: Ref.ObjectRef<PaintInfo?>,
    private val spaceUUid: String?,
    private val onLoadPaintAfter: (() -> Unit)?,
    private val needShowPaintView: Boolean,
    private val loadOldPaint: PaintInfo?,
) : Runnable {
    override fun run() {
        val logger = LoggerTags.appDefault
        logger.log(5, "WVNoteViewEditFragment", "newPaintInfo update ${newPaintInfo.attachId} ${delPaintInfo?.attachId}")

        // One timestamp serves both pending-crop checks. With a crop set 5500 ms ago, the
        // visible-rect reset is skipped because 5500 is within 6000, but the rect is not
        // overridden because 5500 is beyond 5000.
        val now = SystemClock.uptimeMillis()
        // 待应用的裁切在时间窗口内仍有效时，不重置可见区域
        if (
            WVNoteViewEditFragment.mPendingCropImageAttachId.isNullOrEmpty().not() &&
            WVNoteViewEditFragment.mPendingCropRect != null &&
            WVNoteViewEditFragment.mPendingCropImageAttachId == newPaintInfo.attachId &&
            (now - WVNoteViewEditFragment.mPendingCropSetAtMs) <= 6000L
        ) {
            logger.log(
                3,
                "WVNoteViewEditFragment",
                "cw_tag skip updatePaintVisibleRect(null) due to pendingCrop imageAttachId=${WVNoteViewEditFragment.mPendingCropImageAttachId}"
            )
        } else {
            fragment.newPaintPresenter?.updatePaintVisibleRect(null)
        }
        paintView.resetData()
        // resetData runs in every case; reset runs only when oldPaintInfo holds a value.
        if (oldPaintInfo.element != null) {
            paintView.reset()
        }
        fragment.newPaintPresenter?.insertPainting = false
        val newPaintRect = Ref.ObjectRef<Rect?>()
        // roundOut widens the float rect to the enclosing integer Rect, so (1.2, 3.7, 10.1, 20.0)
        // becomes (1, 3, 11, 20).
        newPaintRect.element = newPaintInfo.visibleRect?.let { Rect().also { rect -> it.roundOut(rect) } }
        // 待应用的裁切在时间窗口内覆盖涂鸦区域
        if (
            WVNoteViewEditFragment.mPendingCropImageAttachId.isNullOrEmpty().not() &&
            WVNoteViewEditFragment.mPendingCropRect != null &&
            WVNoteViewEditFragment.mPendingCropImageAttachId == newPaintInfo.attachId &&
            (now - WVNoteViewEditFragment.mPendingCropSetAtMs) <= 5000L
        ) {
            logger.log(
                3,
                "WVNoteViewEditFragment",
                "cw_tag fragment.override newPaintRect by pendingCrop imageAttachId=${WVNoteViewEditFragment.mPendingCropImageAttachId} rect=${WVNoteViewEditFragment.mPendingCropRect}"
            )
            // Rect(Rect) makes a copy, so later changes to the paint rect leave the shared pending
            // crop rect unchanged.
            newPaintRect.element = Rect(WVNoteViewEditFragment.mPendingCropRect)
        }
        fragment.newPaintPresenter?.newPaintRect = newPaintRect.element
        fragment.exitAndSavingPaint = false//先清除退出涂鸦状态
        // The scale is captured before calculateBlockScaleRatio runs, and both the restore check
        // and setPaintScale use this captured value.
        val maxScaleValue = fragment.scaleUtils.currentScaleValue
        fragment.calculateBlockScaleRatio()
        // With no visible rect only onLoadPaintAfter runs; the presenter rect and the exit flag
        // have already been set above.
        if (newPaintRect.element == null) {
            //如果涂鸦无路径，则不显示
            onLoadPaintAfter?.invoke()
            return
        }

        if (newPaintInfo.isNewInserted == false) {
            val restoreScale = maxScaleValue > 1.0f
            val drawContentsSize = fragment.maxScaleData
            val minScaleSize = fragment.minScaleData
            paintView.preLoadSetScaleWithRange(
                restoreScale, drawContentsSize, minScaleSize, PointF(paintView.width / 2F, 0F), RectF(newPaintRect.element)
            )
            val mNewPaintLoadListener =
                NewPaintLoadListener(fragment, newPaintRect, onLoadPaintAfter, needShowPaintView, paintView, newPaintInfo, loadOldPaint)
            if (maxScaleValue > 1.0f) {
                paintView.setPaintScale(maxScaleValue)
            }
            val newMixtureId = fragment.checkMixtureId(newPaintInfo.mixtureId, newPaintInfo.paintId)
            // The path joins the space id and the checked mixture id, so space "a" and id "b" give
            // "/a/b".
            val mPaintPath: String = "/$spaceUUid/$newMixtureId"
            paintView.updateHandlePosition(
                newPaintRect.element,
                oldPaintInfo.element?.topContentInfo,
                oldPaintInfo.element?.bottomContentInfo,
                isNewInserted = newPaintInfo.isNewInserted
            )
            fragment.newPaintPresenter?.loadNewPaint(newPaintInfo.attachId, newPaintInfo.imagePath, newPaintInfo.dataPath, mPaintPath, mNewPaintLoadListener)
            paintView.alpha = 0.0f
            val localType = newPaintInfo.backgroundType
            if (localType != null) {
                paintView.setPaintEditBgType(localType)
            }
        } else {
            // A null editingPaintInfo gives null here, which matches only a null paintId.
            val isEditingPaint = newPaintInfo.paintId == fragment.editingPaintInfo?.paintId
            if (isEditingPaint) {
                fragment.editingPaintHasLoad = true
            }
            logger.log(3, "WVNoteViewEditFragment", "load newPaint=$isEditingPaint")
            val restoreType = newPaintInfo.backgroundType
            if (restoreType != null) {
                paintView.setPaintEditBgType(restoreType)
            }
            onLoadPaintAfter?.invoke()
            // Unlike the other branch, onLoadPaintAfter runs before the restore; the coroutine
            // uses lifecycleScope's default main dispatcher.
            fragment.lifecycleScope.launch {
                restoreEditingPaint(fragment, paintView, newPaintRect, newPaintInfo)
            }
        }
    }

}
