/*
 * Decides when a batch insertion of attachments or images needs a loading dialog, builds that
 * dialog on the main thread and tears it down when the batch ends. Both show functions check a
 * threshold and then switch to Dispatchers.Main to call createBitchImageLoadingDialog. That
 * function stores the runner in batchLoadingDialog and wires the dialog's cancel callback to
 * isBitchImageProcessCancel, which processing code can poll. A batch is closed by one of the
 * dismiss functions or by resetStatusValue, which also clears the cancel flag and counts one
 * finished insert.
 */
package com.nearme.note.util

import android.content.Context
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import com.oplus.note.external.ExternalAttachment
import com.oplus.note.logger.LoggerTags
import com.oplus.note.view.dialog.DelayDialogFactory
import com.oplus.note.view.dialog.DelayDialogRunner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * <p>插入附件批量处理工具.</p>
 * <li>插入附件支持批量操作，提供批量操作的辅助功能</li>
 */
class InsertBatchAttachmentHelper {

    /**
     * 插入附件后，页面需要执行零碎的UI操作完成的数目
     */
    val insertFinishAtomicInteger: AtomicInteger = AtomicInteger()

    /**
     * 批量插入图片取消标记
     */
    val isBitchImageProcessCancel: AtomicBoolean = AtomicBoolean()

    /**
     * 批量插入附件的加载框
     */
    private var batchLoadingDialog: DelayDialogRunner? = null

    /**
     * 大批量图片处理加载弹窗
     */
    suspend fun showBitchImageDialogIfNeed(
        context: Context,
        owner: LifecycleOwner,
        datas: List<ExternalAttachment>,
        isInsertToPaint: Boolean = false
    ) {
        // With at most five attachments and no painting, the dialog appears only for a large local
        // file. For example, three attachments including a local 200 MB file show it, while six
        // attachments show it whatever their size. Painting always shows it.
        if (datas.size <= SHOW_BITCH_DIALOG_LIMIT && !isInsertToPaint) {
            var isShowDialog = false
            // return@continuing only skips to the next element, so every item is visited, but once
            // the flag is true it stays true.
            datas.forEach continuing@{ data ->
                // 大于 100MB 的本地文件
                if (data.fileSize > 104857600L && data.isLocalFile()) {
                    isShowDialog = true
                    return@continuing
                }
            }
            if (!isShowDialog) {
                return
            }
        }
        // For painting, the dialog gets delay PAINT_IMG_DELAY and atLeast 1000; otherwise both
        // values are 0.
        withContext(Dispatchers.Main) {
            createBitchImageLoadingDialog(
                context, owner,
                if (isInsertToPaint) PAINT_IMG_DELAY else 0,
                if (isInsertToPaint) 1000 else 0
            )
        }
    }

    /**
     * 大批量图片处理加载弹窗
     */
    suspend fun showBitchImageDialogIfNeed(
        context: Context?,
        owner: LifecycleOwner,
        imageSize: Int, // 图片数量
        isInsertToPaint: Boolean = false // 是否是插入画布
    ) {
        // This is the count-based variant: an imageSize of 5 returns with no dialog, while 6 shows
        // one; painting passes atLeast 500.
        if (imageSize <= SHOW_BITCH_DIALOG_LIMIT && !isInsertToPaint) {
            return
        }
        withContext(Dispatchers.Main) {
            createBitchImageLoadingDialog(
                context, owner,
                if (isInsertToPaint) PAINT_IMG_DELAY else 0,
                if (isInsertToPaint) 500 else 0
            )
        }
    }

    /**
     * 插入完成，批量处理完成，释放相关标记位和变量
     */
    fun resetStatusValue() {
        // Clears the flag so the next batch does not start out cancelled, then bumps the
        // finished-insert counter before release drops the dialog.
        isBitchImageProcessCancel.set(false)
        insertFinishAtomicInteger.incrementAndGet()
        release()
    }

    /**
     *  批量操作完成的关闭加载框
     */
    suspend fun dismissBitchImageDialogIfNeed() {
        // The null check runs on the caller's thread, and the safe call inside the main-thread
        // block checks the field again.
        if (batchLoadingDialog != null) {
            withContext(Dispatchers.Main) {
                batchLoadingDialog?.dismiss(true)
                batchLoadingDialog = null
            }
        }
    }

    /**
     * 插入画布场景加载框的关闭
     */
    suspend fun dismissBatchPaintImageLoadingIfNeed() {
        if (batchLoadingDialog != null) {
            withContext(Dispatchers.Main) {
                // Passes false to dismiss, whereas dismissBitchImageDialogIfNeed and release pass
                // true.
                batchLoadingDialog?.dismiss(false)
                batchLoadingDialog = null
            }
        }
    }

    /**
     * 清除所有引用
     */
    fun release() {
        LoggerTags.appDefault.log(
            Log.DEBUG,
            TAG,
            "release: 清空 batchLoadingDialog 引用"
        )
        // Unlike the dismiss functions, this neither suspends nor switches thread, so it dismisses
        // on the caller's thread.
        batchLoadingDialog?.dismiss(true)
        batchLoadingDialog = null
    }

    /**
     * 批量图片加载弹窗
     */
    fun createBitchImageLoadingDialog(context: Context?, owner: LifecycleOwner, delay: Long = 0, atLeast: Long = 0) {
        // With a null context nothing is created, and batchLoadingDialog keeps its earlier value.
        val context = context ?: let {
            LoggerTags.appDefault.log(
                Log.DEBUG,
                TAG,
                "createBitchImageLoadingDialog context is null"
            )
            return
        }
        // Resets the flag before the new dialog exists; the dialog's cancel callback sets it to
        // true.
        isBitchImageProcessCancel.set(false)
        // Replaces any earlier runner without dismissing it.
        batchLoadingDialog = DelayDialogFactory.create(
            context, delay, atLeast, true, owner
        ) {
            // 标记批量图片处理已取消
            isBitchImageProcessCancel.set(true)
        }
        batchLoadingDialog?.setMessage(context.getString(com.coloros.note.R.string.skin_preview_loading))
    }

    companion object {

        const val TAG = "InsertBatchAttachmentHelper"

        /**
         * 大批量图片处理加载弹框所需的 批量图片数量限制
         */
        const val SHOW_BITCH_DIALOG_LIMIT = 5

        /**
         * 插入画布 延期弹出加载框的时长
         */
        private const val PAINT_IMG_DELAY = 300L
    }
}
