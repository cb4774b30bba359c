/*
 * Handles a server delete that meets a local note. If the local note has unsynced edits (state not
 * 1), it is saved again under a new local ID. The record under the server's localId is then
 * physically removed from the repository and from NoteInfoDBUtil. A local note in state 1 is
 * logged as a failure and returns false.
 */
package com.coloros.cloud.sync.richnote.strategy

import com.coloros.cloud.logging.AppLogger
import com.coloros.cloud.sync.richnote.RichNoteStrategy
import com.nearme.note.db.NoteInfoDBUtil
import com.nearme.note.model.RichNoteWithAttachments

/**
 * 删除冲突处理的类
 * richNote.delete与本地数据冲突
 *
 * 服务器delete了，本地修改了那么最后采用本地的修改
 */
class RichNoteDeleteConflictStrategy : RichNoteStrategy() {

    override fun merge(remoteData: RichNoteWithAttachments?, relatedData: RichNoteWithAttachments?): Boolean {
        //本地修改了的情况
        if (relatedData!!.richNote.state != 1) {
            AppLogger.BASIC.d("RichNoteOperator", "RichNoteDeleteConflictStrategy merge over, set relatedData a new localId")
            //给本地分配新的localID
            repository.insert(repository.reNewRichNote(relatedData))
            //物理删除服务器
            repository.physicallyDeletedSync(remoteData!!.richNote.localId)
            NoteInfoDBUtil.deleteNote(remoteData.richNote.localId, false)

            return true
        }

        AppLogger.BASIC.e("RichNoteOperator", "delete remoteData merge failed!")
        return false
    }
}
