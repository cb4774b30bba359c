/*
 * Matches a server note to a local note with identical title and text, updating the local record
 * instead of adding a second one. merge throws if either argument is null. On a match the local
 * copy takes the server's globalId, version, update, top and folder values, merges extra info and
 * passes through handleConfict. It is then queued for updateList in batches of 500, and
 * mergeDataListBuffer writes the remainder. Any difference in title or text returns false.
 */
package com.coloros.cloud.sync.richnote.strategy

import android.text.TextUtils

import com.coloros.cloud.logging.AppLogger
import com.coloros.cloud.sync.richnote.RichNoteStrategy
import com.nearme.note.db.extra.RichNoteExtra
import com.nearme.note.model.RichNoteWithAttachments
import com.nearme.note.skin.api.SkinManager

/**
 * richNote存在相同的内容
 * 将相关的数据都更新
 */
class RichNoteSameContentStrategy : RichNoteStrategy() {
    private val mRichNoteList = ArrayList<RichNoteWithAttachments>()

    /**
     * The first parameter is the record being saved and the second is the other side; merge passes
     * the local note first. For alarm time, recycle time and skin, the saved record's current
     * value is compared with its own Pre value. A mismatch or a missing Pre sets state 2. A match
     * copies the other side's value into both the field and its Pre.
     */
    private fun handleConfict(remoteData: RichNoteWithAttachments, relatedData: RichNoteWithAttachments) {
        //日历提醒
        val remoteDataAlarmTime = remoteData.richNote.alarmTime
        val localDataAlarmTime = remoteData.richNote.alarmTimePre
        if (localDataAlarmTime == null || remoteDataAlarmTime != localDataAlarmTime) {
            remoteData.richNote.state = 2
        } else {
            remoteData.richNote.alarmTime = relatedData.richNote.alarmTime
            remoteData.richNote.alarmTimePre = relatedData.richNote.alarmTime
        }

        //recycleTime
        val remoteDataRecycleTime = remoteData.richNote.recycleTime
        val localDataRecycleTime = remoteData.richNote.recycleTimePre
        // When the record is deleted this always takes the else branch, so a deleted record never
        // gets state 2 from the recycle check.
        if ((localDataRecycleTime == null || remoteDataRecycleTime != localDataRecycleTime) && !remoteData.richNote.deleted) {
            remoteData.richNote.state = 2
        } else {
            remoteData.richNote.recycleTime = relatedData.richNote.recycleTime
            remoteData.richNote.recycleTimePre = relatedData.richNote.recycleTime
        }

        //重置deleted
        remoteData.richNote.deleted = false

        //皮肤
        if (TextUtils.equals(remoteData.richNote.skinId, remoteData.richNote.skinIdPre)) {
            remoteData.richNote.skinId = relatedData.richNote.skinId
            remoteData.richNote.skinIdPre = relatedData.richNote.skinId
            SkinManager.downSkin(remoteData.richNote.skinId)
        } else {
            remoteData.richNote.state = 2
        }
    }

    override fun mergeDataListBuffer() {
        if (mRichNoteList.size > 0) {
            repository.updateList(mRichNoteList)

            mRichNoteList.clear()
        }
    }

    override fun merge(remoteData: RichNoteWithAttachments?, relatedData: RichNoteWithAttachments?): Boolean {
        AppLogger.CLOUD.d("RichNoteOperator", "RichNoteSameContentStrategy remoteData  = ${remoteData!!}")
        AppLogger.CLOUD.d("RichNoteOperator", "RichNoteSameContentStrategy relatedData = ${relatedData!!}")

        //title
        val isTitleSame = (remoteData.richNote.rawTitle?.hashCode() ?: 0) ==
            (relatedData.richNote.rawTitle?.hashCode() ?: 0) &&
            TextUtils.equals(remoteData.richNote.rawTitle, relatedData.richNote.rawTitle)
        //text
        val isTextSame = remoteData.richNote.rawText.hashCode() == relatedData.richNote.rawText.hashCode() &&
            TextUtils.equals(remoteData.richNote.rawText, relatedData.richNote.rawText)

        // Hash codes act as a quick reject, and TextUtils.equals then confirms the match; a null
        // title hashes to 0 here, and two null titles count as equal.
        if (isTitleSame && isTextSame) {
            relatedData.richNote.globalId = remoteData.richNote.globalId
            relatedData.richNote.state = 1
            relatedData.richNote.updateTime = remoteData.richNote.updateTime
            relatedData.richNote.topTime = remoteData.richNote.topTime
            relatedData.richNote.folderGuid = remoteData.richNote.folderGuid
            relatedData.richNote.timestamp = System.currentTimeMillis()
            relatedData.richNote.version = remoteData.richNote.version
            relatedData.richNote.extra = remoteData.richNote.extra?.updateExtraInfo(relatedData.richNote.extra ?: RichNoteExtra())

            updateText(relatedData)

            handleConfict(relatedData, remoteData)

            mRichNoteList.add(relatedData)

            if (mRichNoteList.size >= 500) {
                repository.updateList(mRichNoteList)

                mRichNoteList.clear()
            }

            AppLogger.BASIC.d("RichNoteOperator", "RichNoteSameContentStrategy merge over")
            return true
        }

        return false
    }

}
