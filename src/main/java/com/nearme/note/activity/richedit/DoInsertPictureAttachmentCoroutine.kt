/*
 * Places an already built picture attachment into the rich text list. With no attachment it clears
 * the inserting and screenshot-intercept flags and stops. Otherwise it grows the paint canvas when
 * the note plus the picture would overflow it, picks a target line and offset, calls
 * addAttachmentItem, and then runs the callback.
 */
package com.nearme.note.activity.richedit

import com.nearme.note.activity.richedit.entity.Data
import com.nearme.note.model.Attachment

/**
 * Extends the doodle canvas when needed and adds the picture attachment at the focus position.
 */
private fun NoteViewEditFragment.DoInsertPictureAttachmentCoroutine(
    showBubbleTip: Boolean,
    insertAttachment: Attachment?,
    switchMode: Boolean,
    newAttachment: Attachment?,
    insertType: Int,
    isScreenshot: Boolean,
    showReplaceBg: Boolean,
    onFinishInsert: (() -> Unit)?,
): Unit {
    if (showBubbleTip) insertAtomicInteger.decrementAndGet()
    // On this path onFinishInsert is never called.
    if (insertAttachment == null) {
        mCoverDoodlePresenter?.setInserting(false)
        setShotIntercept(false)
        return
    }
    val currentHeight = mCoverDoodlePresenter!!.getNoteHeight()
    val picHeight = insertAttachment.picture!!.height
    val needNoteHeight = currentHeight + picHeight
    val canvasHeight = mPaintView!!.getCanvasHeight()
    // Example: a note height of 1800 plus a 600 picture needs 2400; on a 2000 canvas extendCanvas
    // receives 600, the picture height, not the 400 shortfall.
    if (needNoteHeight > canvasHeight) {
                mPaintView?.extendCanvas(
                    if (insertAttachment.picture?.height == null) 0f
                    else insertAttachment.picture!!.height.toFloat()
                )
            }
    val focusInfo = mViewModel.focusInfo
    // The line used is one before focusInfo.position.
    var cursorLine = focusInfo.position - 1
    var cursorPosition = focusInfo.offset
    if (mCoverDoodlePresenter?.isAddPicFromViewMode() == true || mViewModel.isScreenShotFromViewMode()) {
                cursorLine = (mRichRecyclerView?.adapter?.itemCount ?: 0) - 2
                val lastPosition = mViewModel.mRichData
                if (lastPosition != null && mViewModel.dataController.indexIsInclude(lastPosition, cursorLine)) {
                    val currentData = lastPosition.getItems()[cursorLine] as Data
                    cursorPosition = currentData.getText()?.length ?: 0
                }
            }
    // switchMode overrides both cases and inserts at the very start.
    if (switchMode) {
                cursorLine = 0
                cursorPosition = 0
            }
    addAttachmentItem(
        cursorLine,
        cursorPosition,
        Data(2, null, insertAttachment),
        newAttachment,
        insertType,
        isScreenshot,
        showReplaceBg,
    )
    if (onFinishInsert != null) onFinishInsert()
}
