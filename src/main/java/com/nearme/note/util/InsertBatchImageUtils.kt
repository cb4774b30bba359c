/*
 * Shows a rotating loading dialog with a Cancel button while a batch of more than ten images is
 * inserted. It also tracks cancellation and counts finished inserts. showBitchImageDialogIfNeed
 * and dismissBitchImageDialogIfNeed both switch to the main dispatcher before touching the dialog.
 * isBitchImageProcessCancel is set by the Cancel button for the inserting code to read.
 * resetStatusValue clears it and adds one to insertFinishAtomicInteger.
 */
package com.nearme.note.util

import android.app.Dialog
import android.content.Context
import com.oplus.note.logger.AppLogger
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.oplus.note.R
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InsertBatchImageUtils {

    companion object {
        const val TAG = "InsertBatchImageUtils"
        /**
         * Batches larger than this, meaning 11 or more images, get the dialog; 10 or fewer are
         * inserted without one.
         */
        const val SHOW_BITCH_DIALOG_LIMIT = 10
    }

    /**
     * Last dialog shown. Each create call overwrites it, and dismissing does not clear it.
     */
    var mBitchImageDialog: Dialog? = null

    val isBitchImageProcessCancel = AtomicBoolean()

    /**
     * Goes up by one on each resetStatusValue call and is never reset here.
     */
    val insertFinishAtomicInteger = AtomicInteger()

    fun createBitchImageLoadingDialog(context: Context?) {
        if (context == null) {
            AppLogger.GENERAL.log(TAG, "createBitchImageLoadingDialog context is null")
            return
        }
        // Clears any earlier cancellation so a new batch starts uncancelled.
        isBitchImageProcessCancel.set(false)
        // Back and outside touches don't close the dialog, so Cancel is the only way for the user
        // to close it and flag cancellation.
        val dialog = COUIAlertDialogBuilder(context, com.coloros.note.R.style.COUIAlertDialog_Rotating)
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                isBitchImageProcessCancel.set(true)
                dialog.dismiss()
            }
            .setCancelable(false)
            .show()
        dialog.startRotatingAnimation(context.getString(R.string.skin_preview_loading))
        mBitchImageDialog = dialog
    }

    suspend fun showBitchImageDialogIfNeed(context: Context?, imageSize: Int) {
        if (imageSize > SHOW_BITCH_DIALOG_LIMIT) {
            withContext(Dispatchers.Main) {
                createBitchImageLoadingDialog(context)
            }
        }
    }

    /**
     * Needs the same imageSize as the show call so that the dialog opened for a large batch gets
     * dismissed.
     */
    suspend fun dismissBitchImageDialogIfNeed(imageSize: Int) {
        if (imageSize > SHOW_BITCH_DIALOG_LIMIT) {
            withContext(Dispatchers.Main) {
                DialogUtils.safeDismissDialog(mBitchImageDialog)
            }
        }
    }

    fun resetStatusValue() {
        // 恢复成未取消状态
        isBitchImageProcessCancel.set(false)
        // 标记自增1
        insertFinishAtomicInteger.addAndGet(1)
    }

}
