/*
 * Resolves a clash between a server note and its related local note. merge needs both arguments
 * non-null, because the !! in the log calls throws otherwise. A deleted local note is removed and
 * the server copy is inserted in its place. An unsynced local note (state not 1) is saved again as
 * a fresh record through reNewRichNote, and the server copy is inserted beside it. Both paths set
 * the server copy to state 1 before inserting it. A synced, undeleted local note falls through and
 * returns false.
 */
package com.coloros.cloud.sync.richnote.strategy

import com.coloros.cloud.logging.AppLogger
import com.coloros.cloud.sync.richnote.RichNoteStrategy
import com.nearme.note.model.RichNoteWithAttachments
import com.nearme.note.skin.api.SkinManager

/**
 * richNote冲突处理类
 * 本地数据已删除时删除本地数据，本地数据未同步时给本地数据分配新的localID，
 * 然后插入服务器的数据
 */
class RichNoteConflictStrategy : RichNoteStrategy() {

    override fun merge(remoteData: RichNoteWithAttachments?, relatedData: RichNoteWithAttachments?): Boolean {
        AppLogger.CLOUD.d("RichNoteOperator", "RichNoteConflictStrategy remoteData = ${remoteData!!}")
        AppLogger.CLOUD.d("RichNoteOperator", "RichNoteConflictStrategy relatedData = ${relatedData!!}")

        if (relatedData.richNote.deleted) {
            AppLogger.BASIC.d("RichNoteOperator", "RichNoteConflictStrategy merge over, delete relatedData and insert remoteData")
            //delete本地
            repository.delete(relatedData.richNote)
            //insert服务器
            updateText(remoteData)
            remoteData.richNote.state = 1
            repository.insert(remoteData)

            return true
        }

        if (relatedData.richNote.state != 1) {
            AppLogger.BASIC.d("RichNoteOperator", "RichNoteConflictStrategy merge over, insert remoteData and give relatedData a new localID")
            AppLogger.BASIC.d("RichNoteOperator", "relatedData localId = ${relatedData.richNote.localId}")
            //给本地分配新的localID
            repository.insert(repository.reNewRichNote(relatedData))
            //insert 服务器
            updateText(remoteData)
            remoteData.richNote.state = 1
            repository.insert(remoteData)
            //下载皮肤
            SkinManager.downSkin(remoteData.richNote.skinId)

            return true
        }

        return false
    }
}
