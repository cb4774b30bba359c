/*
 * Writes the given speech log info back through the repository, on whatever thread calls run.
 */
package com.nearme.note.activity.richedit

import com.nearme.note.model.RichNoteRepository
import com.nearme.note.db.entity.SpeechLogInfo

/**
 * 更新语音日志信息的协程类
 * 
 * 在showErrorInCompleted中触发，将语音日志信息更新到数据库
 */
class UpdateSpeechLogCoroutine(private val info: SpeechLogInfo) {

    fun run() {
        RichNoteRepository.updateSpeechLog(info)
    }
}
