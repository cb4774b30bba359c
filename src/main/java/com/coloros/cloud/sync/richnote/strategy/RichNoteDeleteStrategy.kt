/*
 * Applies server deletions to local notes in batches. merge queues the local RichNote when it is
 * already deleted locally or is synced (state 1). The queue is flushed through
 * repository.deleteList and NoteInfoDBUtil once it holds 500 entries. mergeDataListBuffer flushes
 * whatever is left, so it must run after the last merge or up to 499 deletions stay pending. The
 * note's data folder is deleted at once rather than batched.
 */
package com.coloros.cloud.sync.richnote.strategy

import com.coloros.cloud.logging.AppLogger
import com.coloros.cloud.sync.richnote.RichNoteStrategy
import com.nearme.note.MyApplication
import com.nearme.note.db.NoteInfoDBUtil
import com.oplus.note.repo.note.entity.RichNote
import com.nearme.note.model.RichNoteWithAttachments
import com.nearme.note.util.FileUtil

import java.io.File

/**
 * 服务器是deleted = true
 * 本地存在并且已删除或没有修改过时删除本地数据
 */
class RichNoteDeleteStrategy : RichNoteStrategy() {
    /**
     * Local notes waiting to be deleted; it is shared by merge and mergeDataListBuffer and emptied
     * after each flush.
     */
    private val mRichNoteList = ArrayList<RichNote>()

    private fun deleteNote(list: ArrayList<RichNote>) {
        list.forEach {
            NoteInfoDBUtil.deleteNote(it.localId, false)
        }
    }

    override fun mergeDataListBuffer() {
        if (mRichNoteList.size > 0) {
            repository.deleteList(mRichNoteList)
            deleteNote(mRichNoteList)

            mRichNoteList.clear()
        }
    }

    override fun merge(remoteData: RichNoteWithAttachments?, relatedData: RichNoteWithAttachments?): Boolean {

        if (relatedData != null && remoteData != null) {
            //删除本地数据
            if (relatedData.richNote.deleted || relatedData.richNote.state == 1) {
                AppLogger.BASIC.d("RichNoteOperator", "RichNoteDeleteStrategy merge over, delete relatedData")
                mRichNoteList.add(relatedData.richNote)
                if (mRichNoteList.size >= 500) {
                    repository.deleteList(mRichNoteList)
                    deleteNote(mRichNoteList)

                    mRichNoteList.clear()
                }

                /**
                 * 本地记事不再使用目录，但是目录下仍然存有文件（删除物理文件）
                 */
                File(FileUtil.getFolderPathInData(MyApplication.getAppContext(), relatedData.richNote.localId)).run {
                    FileUtil.deleteDirectory(this)
                }

                return true
            }

            return false
        }

        AppLogger.BASIC.e("RichNoteOperator", "RichNoteDeleteStrategy merge over, relatedData or remoteData is null")
        // A pair with either side missing is still reported as handled.
        return true
    }

}
