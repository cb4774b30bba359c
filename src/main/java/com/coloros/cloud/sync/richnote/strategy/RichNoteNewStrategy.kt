/*
 * Inserts server notes that have no local counterpart, queuing them for a batch insert. When
 * relatedData is null, remoteData must be non-null; it is set to state 1, passed through
 * updateText and queued, and its skin download starts. The queue is written with insertList at 500
 * entries, and mergeDataListBuffer writes the remainder. For example, 1,203 notes give two
 * 500-note writes plus 203 at the final flush.
 */
package com.coloros.cloud.sync.richnote.strategy

import com.coloros.cloud.logging.AppLogger
import com.coloros.cloud.sync.richnote.RichNoteStrategy
import com.nearme.note.model.RichNoteWithAttachments
import com.nearme.note.skin.api.SkinManager

/**
 * 服务器是新的记事
 */
class RichNoteNewStrategy : RichNoteStrategy() {

    private val mRichNoteList = ArrayList<RichNoteWithAttachments>()

    override fun mergeDataListBuffer() {
        if (mRichNoteList.size > 0) {
            repository.insertList(mRichNoteList)

            mRichNoteList.clear()
        }
    }

    override fun merge(remoteData: RichNoteWithAttachments?, relatedData: RichNoteWithAttachments?): Boolean {
        /**
         * 本地不存在时直接插入
         */
        if (relatedData == null) {
            AppLogger.CLOUD.d("RichNoteOperator", "RichNoteNewStrategy merge over, remoteData = $remoteData")
            remoteData!!.richNote.state = 1

            updateText(remoteData)

            mRichNoteList.add(remoteData)

            //下载皮肤
            SkinManager.downSkin(remoteData.richNote.skinId)

            if (mRichNoteList.size >= 500) {
                repository.insertList(mRichNoteList)

                mRichNoteList.clear()
            }

            return true
        }

        return false
    }

}
