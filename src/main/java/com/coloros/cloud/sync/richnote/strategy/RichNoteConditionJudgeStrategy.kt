/*
 * Returns true, after logging, only when the remote record is null, which marks the pair as one
 * this strategy skips; any non-null remote record returns false without touching storage.
 */
package com.coloros.cloud.sync.richnote.strategy

import com.coloros.cloud.logging.AppLogger
import com.coloros.cloud.sync.richnote.RichNoteStrategy
import com.nearme.note.model.RichNoteWithAttachments

/**
 * 执行策略的条件判断返回值，
 * 如果返回true，则这条数据不需要此策略进行处理，直接跳过
 */
class RichNoteConditionJudgeStrategy : RichNoteStrategy() {

    override fun merge(remoteData: RichNoteWithAttachments?, relatedData: RichNoteWithAttachments?): Boolean {
        if (remoteData == null) {
            AppLogger.BASIC.d("RichNoteOperator", "RichNoteConditionJudgeStrategy merge over, remoteData is null")
            return true
        }

        return false
    }

}
