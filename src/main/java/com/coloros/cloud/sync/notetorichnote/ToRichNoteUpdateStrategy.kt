/*
 * Accepts a remote note only when the related local note is not deleted and has version 0. It
 * marks the remote note state 2 with version 0 and copies each alarm, recycle time and skin value
 * into its Pre field. Notes are queued for updateList in batches of 500, and mergeDataListBuffer
 * writes the remainder after the last merge. Any other case logs an error and returns false.
 */
package com.coloros.cloud.sync.notetorichnote

import com.coloros.cloud.logging.AppLogger
import com.coloros.cloud.sync.richnote.RichNoteOperator
import com.coloros.cloud.sync.richnote.RichNoteStrategy
import com.nearme.note.model.RichNoteWithAttachments

class ToRichNoteUpdateStrategy : RichNoteStrategy() {
    private val mRichNoteList = ArrayList<RichNoteWithAttachments>()

    override fun mergeDataListBuffer() {
        if (mRichNoteList.size > 0) {
            repository.updateList(mRichNoteList)
            mRichNoteList.clear()
        }
    }

    override fun merge(remoteData: RichNoteWithAttachments?, relatedData: RichNoteWithAttachments?): Boolean {
        // relatedData is force-unwrapped here, and remoteData is force-unwrapped only on the
        // accepting path.
        if (!relatedData!!.richNote.deleted && relatedData.richNote.version == 0) {
            AppLogger.BASIC.d(RichNoteOperator.TAG,
                    "ToRichNoteUpdateStrategy merge over, update relatedData by remoteData")

            remoteData!!.richNote.state = 2
            remoteData.richNote.version = 0
            // After this step each field equals its Pre, which is the case that handleConflict
            // treats as matching, with no version increment.
            remoteData.richNote.alarmTimePre =
                    remoteData.richNote.alarmTime
            remoteData.richNote.recycleTimePre =
                    remoteData.richNote.recycleTime
            remoteData.richNote.skinIdPre =
                    remoteData.richNote.skinId

            // remoteData itself is queued, so the update writes the remote content.
            mRichNoteList.add(remoteData)
            if (mRichNoteList.size >= 500) {
                repository.updateList(mRichNoteList)
                mRichNoteList.clear()
            }
            return true
        } else {
            AppLogger.BASIC.e(RichNoteOperator.TAG, "add or update remoteData merge failed!")
        }
        return false
    }
}
