/*
 * Runs after a rewrite result arrives and picks the next AIGC state. It does nothing once the note
 * is already idle. Otherwise it returns to idle, deletes the rewrite and resets the write count
 * when either the result content or the helper's last plain-text result is empty, and finishes in
 * every other case.
 */
package com.nearme.note.activity.richedit.aigc

import com.oplus.note.aigc.model.AIGCState
import com.oplus.note.aigc.model.AIGCResult
import com.oplus.note.logger.LoggerTags
import kotlin.Unit

class AigcRewriteEmptyHandler(
    val helper: NoteViewEditAigcTextHelper,
    val result: AIGCResult,
) : Function0<Any> {

    override fun invoke(): Any {
        // 已经进入idle态，直接返回
        if (helper.fragment.getSharedViewModel()!!.getCurrentNoteAigcState() === AIGCState.STATE_IDLE) {
            return Unit
        }

        val str = helper.lastPlainTextResult
        // Example: content "abc" with lastPlainTextResult "" counts as empty, so the rewrite is
        // deleted even though the service returned text.
        val emptyContent = result.content.length == 0 || str == null || str.length == 0

        LoggerTags.appDefault.log(
            3,
            "NoteViewEditAigcTextHelper",
            "startRewriteInternal onResult emptyContent=$emptyContent"
        )

        if (emptyContent) {
            helper.transitionTo(AIGCState.STATE_IDLE)
            helper.fragment.handleAigcRewriteDelete()
            helper.resetWriteCount()
        } else {
            helper.transitionTo(AIGCState.STATE_FINISH)
        }

        return Unit
    }
}
