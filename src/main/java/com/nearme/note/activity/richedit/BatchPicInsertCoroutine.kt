/*
 * Inserts each URI from a clip into the note editor one item at a time, showing a loading dialog
 * first when the clip holds more than ten items. Each item goes through doInsertBatchPic; the
 * final flag is true only for the last item or for an item reached after cancellation is set. Each
 * way out, including a null clip, decrements insertFinishAtomicInteger once.
 */
package com.nearme.note.activity.richedit

import android.content.ClipData
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun NoteViewEditFragment.batchPicInsertCoroutine(
    data: ClipData?, index: Int, isImportLongPic: Boolean, onProcessEnd: () -> Unit
) {
    data?.let { data ->
        if (data.itemCount > 10) {
            // The dialog is created on the main dispatcher because it is UI work.
            withContext(Dispatchers.Main) {
                insertBatchImageUtils.createBitchImageLoadingDialog(context)
            }
        }
        var uri: Uri?
        for (i in 0 until data.itemCount) {
            uri = data.getItemAt(i)?.uri
            if (i != data.itemCount - 1 && !insertBatchImageUtils.isBitchImageProcessCancel().get()) {
                this@batchPicInsertCoroutine.doInsertBatchPic(index, uri, isImportLongPic, onProcessEnd, false)
            } else {
                this@batchPicInsertCoroutine.doInsertBatchPic(index, uri, isImportLongPic, onProcessEnd, true)
                // On cancellation, the loop stops here after a single decrement, so the dialog
                // dismissal and the bubble tip below are not reached.
                if (insertBatchImageUtils.isBitchImageProcessCancel().get()) {
                    insertBatchImageUtils.insertFinishAtomicInteger.decrementAndGet()
                    return
                }
            }
        }
        insertBatchImageUtils.dismissBitchImageDialogIfNeed(data.itemCount)
    }
    this@batchPicInsertCoroutine.showBubbleTipIfNeed(true)
    insertBatchImageUtils.insertFinishAtomicInteger.decrementAndGet()
}
