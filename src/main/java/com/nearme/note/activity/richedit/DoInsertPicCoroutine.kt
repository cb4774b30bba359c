/*
 * Inserts one picture, given as a uri or a bitmap, into the note by building the attachment with
 * doInsertPicturePre, passing it to doInsertPictureAndSubAttachment, and then possibly showing a
 * bubble tip.
 */
package com.nearme.note.activity.richedit

import android.graphics.Bitmap
import android.net.Uri
import kotlinx.coroutines.delay

private suspend fun NoteViewEditFragment.DoInsertPicCoroutine(
    type: Int,
    showBubbleTip: Boolean,
    uri: Uri?,
    bitmap: Bitmap?,
    onFinishInsert: (() -> Unit)?,
    isScreenshot: Boolean,
    showReplaceBg: Boolean,
): Unit {
    // Every type except 9 waits briefly before inserting
    if (type != 9) {
        delay(500L)
    }
    // DoInsertPictureAttachmentCoroutine lowers this same counter under the same showBubbleTip
    // flag.
    if (showBubbleTip) insertAtomicInteger.incrementAndGet()
    val insertAttachment = doInsertPicturePre(type, uri, bitmap)
    doInsertPictureAndSubAttachment(
        insertAttachment, null, showBubbleTip, onFinishInsert, type,
        true, isScreenshot, showReplaceBg
    )
    // The tip follows the insert call, whatever that call produced.
    showBubbleTipIfNeed(isScreenshot)
    insertBatchImageUtils.insertFinishAtomicInteger.decrementAndGet()
}
