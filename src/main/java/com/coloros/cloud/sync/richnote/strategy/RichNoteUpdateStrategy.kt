/*
 * Overwrites a local note with the server's edited version when the local copy is synced and not
 * deleted. merge throws if either argument is null. The accepted server record is set to state 1,
 * and its recycleTimePre, alarmTimePre and skinIdPre are set equal to the current values. A Pre
 * comparison like the one in RichNoteSameContentStrategy therefore finds them unchanged. The
 * record is then queued for updateList in batches of 500, and mergeDataListBuffer writes the
 * leftovers.
 */
package com.coloros.cloud.sync.richnote.strategy

import com.coloros.cloud.logging.AppLogger
import com.coloros.cloud.sync.richnote.RichNoteStrategy
import com.nearme.note.model.RichNoteWithAttachments
import com.nearme.note.skin.api.SkinManager

/**
 * 服务器是修改了的记事
 */
class RichNoteUpdateStrategy : RichNoteStrategy() {
    private val mRichNoteList = ArrayList<RichNoteWithAttachments>()

    override fun mergeDataListBuffer() {
        if (mRichNoteList.size > 0) {
            repository.updateList(mRichNoteList)

            mRichNoteList.clear()
        }
    }

    override fun merge(remoteData: RichNoteWithAttachments?, relatedData: RichNoteWithAttachments?): Boolean {
        AppLogger.CLOUD.d("RichNoteOperator", "RichNoteUpdateStrategy remoteData = ${remoteData!!}")
        AppLogger.CLOUD.d("RichNoteOperator", "RichNoteUpdateStrategy relatedData = ${relatedData!!}")

        //服务器数据覆盖本地数据
        if (!relatedData.richNote.deleted && relatedData.richNote.state == 1) { //数据一致
            AppLogger.BASIC.d("RichNoteOperator", "RichNoteUpdateStrategy merge over, update relatedData by remoteData")

            updateText(remoteData)
            remoteData.richNote.state = 1
            remoteData.richNote.recycleTimePre = remoteData.richNote.recycleTime
            remoteData.richNote.alarmTimePre = remoteData.richNote.alarmTime
            remoteData.richNote.skinIdPre = remoteData.richNote.skinId

            mRichNoteList.add(remoteData)

            SkinManager.downSkin(remoteData.richNote.skinId)

            if (mRichNoteList.size >= 500) {
                repository.updateList(mRichNoteList)

                mRichNoteList.clear()
            }

            return true
        }

        // A local note with unsynced edits or a local deletion is not merged here, and the method
        // returns false.
        AppLogger.BASIC.e("RichNoteOperator", "add or update remoteData merge failed!")
        return false
    }
}
