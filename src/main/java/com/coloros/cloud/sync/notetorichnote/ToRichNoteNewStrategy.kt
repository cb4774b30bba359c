/*
 * Takes a remote note with no related local note and resets it to state 0 with a null globalId. It
 * then queues the note for batch insertion. insertList runs each time 500 notes are queued, and
 * mergeDataListBuffer writes the remainder. It must be called after the last merge, or up to 499
 * notes are never inserted.
 */
package com.coloros.cloud.sync.notetorichnote

import com.coloros.cloud.logging.AppLogger
import com.coloros.cloud.sync.richnote.RichNoteOperator
import com.coloros.cloud.sync.richnote.RichNoteStrategy
import com.nearme.note.model.RichNoteWithAttachments

class ToRichNoteNewStrategy : RichNoteStrategy() {
    /**
     * This buffer is shared by merge and mergeDataListBuffer and is cleared after every write.
     */
    private val mRichNoteList = ArrayList<RichNoteWithAttachments>()
    override fun mergeDataListBuffer() {
        if (mRichNoteList.size > 0) {
            repository.insertList(mRichNoteList)
            mRichNoteList.clear()
        }
    }

    override fun merge(remoteData: RichNoteWithAttachments?, relatedData: RichNoteWithAttachments?): Boolean {
        if (relatedData == null) {
            AppLogger.BASIC.d(RichNoteOperator.TAG,
                    "ToRichNoteNewStrategy merge over, localId = ${remoteData!!.richNote.localId}")
            remoteData.richNote.state = 0
            remoteData.richNote.globalId = null

            mRichNoteList.add(remoteData)
            // For example, with 1,200 new notes merge inserts two batches of 500, and the last 200
            // wait for mergeDataListBuffer.
            if (mRichNoteList.size >= 500) {
                repository.insertList(mRichNoteList)
                mRichNoteList.clear()
            }
            return true
        }
        return false
    }
}
