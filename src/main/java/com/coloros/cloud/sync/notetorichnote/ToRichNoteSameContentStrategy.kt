/*
 * Handles a remote note whose title and text exactly equal those of its related local note. The
 * local note is marked state 2, not deleted and version 0. It takes the remote update time, top
 * time and folder, and then handleConflict reconciles the alarm, recycle time and skin. Changed
 * notes are written through updateList in batches of 500, and mergeDataListBuffer flushes the rest
 * after the last merge. Any difference in title or text returns false and leaves both objects
 * unchanged.
 */
package com.coloros.cloud.sync.notetorichnote

import android.text.TextUtils
import com.coloros.cloud.logging.AppLogger
import com.coloros.cloud.sync.richnote.RichNoteOperator
import com.coloros.cloud.sync.richnote.RichNoteStrategy
import com.nearme.note.model.RichNoteWithAttachments

class ToRichNoteSameContentStrategy : RichNoteStrategy() {
    /**
     * This buffer holds the modified local notes until 500 are queued or mergeDataListBuffer runs.
     */
    private val mRichNoteList = ArrayList<RichNoteWithAttachments>()

    override fun mergeDataListBuffer() {
        if (mRichNoteList.size > 0) {
            repository.updateList(mRichNoteList)
            mRichNoteList.clear()
        }
    }

    /**
     * The alarm time, recycle time and skin are each compared with their own Pre value. If they
     * differ, the local value is kept and version is incremented; if they match, both the value
     * and its Pre take the remote value. merge zeroes version first, so afterwards version is 0 to
     * 3, one for each field that differed from its Pre.
     */
    private fun handleConflict(richNoteWithAttachments: RichNoteWithAttachments,
                               newRichNoteWithAttachments: RichNoteWithAttachments) {
        // 检测闹钟冲突
        val alarmTimeLocal = richNoteWithAttachments.richNote.alarmTime
        val alarmTimePre = richNoteWithAttachments.richNote.alarmTimePre
        // For example, alarmTime 1000 with alarmTimePre 1000 and a remote alarmTime of 2000 sets
        // both to 2000 and leaves version alone. With alarmTimePre 900, 1000 stays and version
        // goes up by one. A null Pre always counts as a difference.
        if (alarmTimePre == null || alarmTimeLocal != alarmTimePre) {
            richNoteWithAttachments.richNote.version++
        } else {
            richNoteWithAttachments.richNote.alarmTime =
                    newRichNoteWithAttachments.richNote.alarmTime
            richNoteWithAttachments.richNote.alarmTimePre =
                    newRichNoteWithAttachments.richNote.alarmTime
        }

        // 检测回收时间冲突
        val recycleTimeLocal = richNoteWithAttachments.richNote.recycleTime
        val recycleTimePre = richNoteWithAttachments.richNote.recycleTimePre
        if (recycleTimePre == null || recycleTimeLocal != recycleTimePre) {
            richNoteWithAttachments.richNote.version++
        } else {
            richNoteWithAttachments.richNote.recycleTime =
                    newRichNoteWithAttachments.richNote.recycleTime
            richNoteWithAttachments.richNote.recycleTimePre =
                    newRichNoteWithAttachments.richNote.recycleTime
        }

        // 检测皮肤冲突
        if (!TextUtils.equals(richNoteWithAttachments.richNote.skinId,
                        richNoteWithAttachments.richNote.skinIdPre)) {
            // TextUtils.equals treats two nulls as equal. So unlike the two time checks, a null
            // skinIdPre counts as a difference only when skinId is non-null.
            richNoteWithAttachments.richNote.version++
        } else {
            richNoteWithAttachments.richNote.skinId =
                    newRichNoteWithAttachments.richNote.skinId
            richNoteWithAttachments.richNote.skinIdPre =
                    newRichNoteWithAttachments.richNote.skinId
        }
    }

    override fun merge(remoteData: RichNoteWithAttachments?, relatedData: RichNoteWithAttachments?): Boolean {
        AppLogger.BASIC.d(RichNoteOperator.TAG, "ToRichNoteSameContentStrategy remoteData " +
                "localId = ${remoteData!!.richNote.localId} , globalID = ${remoteData.richNote.globalId}")
        AppLogger.BASIC.d(RichNoteOperator.TAG, "ToRichNoteSameContentStrategy relatedData " +
                "localId = ${relatedData!!.richNote.localId} , globalID = ${relatedData.richNote.globalId}")

        // A null title hashes to 0 here, and TextUtils.equals also counts two nulls as equal, so
        // two untitled notes with the same text match.
        val titleHashMatch = (remoteData.richNote.rawTitle?.hashCode() ?: 0) ==
                (relatedData.richNote.rawTitle?.hashCode() ?: 0)
        val titleContentMatch = TextUtils.equals(remoteData.richNote.rawTitle, relatedData.richNote.rawTitle)
        val textHashMatch = remoteData.richNote.rawText.hashCode() == relatedData.richNote.rawText.hashCode()
        val textContentMatch = TextUtils.equals(remoteData.richNote.rawText, relatedData.richNote.rawText)

        if (titleHashMatch && titleContentMatch &&
                textHashMatch && textContentMatch) {
            // version is reset before handleConflict so that its increments count from zero.
            relatedData.richNote.state = 2
            relatedData.richNote.deleted = false
            relatedData.richNote.version = 0
            relatedData.richNote.updateTime = remoteData.richNote.updateTime
            relatedData.richNote.topTime = remoteData.richNote.topTime
            relatedData.richNote.folderGuid = remoteData.richNote.folderGuid
            relatedData.richNote.timestamp = System.currentTimeMillis()
            handleConflict(relatedData, remoteData)
            // The modified local object is queued, not remoteData, so the update carries the local
            // note with the fields copied into it.
            mRichNoteList.add(relatedData)
            if (mRichNoteList.size >= 500) {
                repository.updateList(mRichNoteList)
                mRichNoteList.clear()
            }
            AppLogger.BASIC.d(RichNoteOperator.TAG, "RichNoteSameContentStrategy merge over")
            return true
        }

        return false
    }
}
