/*
 * Applies the outcome of a stopped AIGC run. A manual stop returns to idle, deletes the rewrite
 * and resets the write count. Any other stop finishes with a flag saying whether the stop counts
 * as manual. A special snackbar is shown for one result code in both cases.
 */
package com.nearme.note.activity.richedit.aigc

import com.oplus.note.aigc.model.AIGCState
import com.oplus.note.aigc.model.AIGCResult
import com.oplus.note.logger.LoggerTags
import kotlin.Unit

class AigcStopResultHandler(
    val helper: NoteViewEditAigcTextHelper,
    val result: AIGCResult,
    val manualStop: Boolean,
) : Function0<Any> {

    override fun invoke(): Any {
        if (manualStop) {
            helper.transitionTo(AIGCState.STATE_IDLE)
            helper.fragment.handleAigcRewriteDelete()
            helper.resetWriteCount()
        } else {
            // True when the result had not finished or the rewrite manager reports stopByUser. A
            // null manager counts as false, so with resultFinish true and no manager, z is false.
            val z = !helper.resultFinish || helper.aigcRewriteManager?.stopByUser == true
            LoggerTags.appDefault.log(
                3,
                "NoteViewEditAigcTextHelper",
                "onStopResult manualStop:$z"
            )
            helper.transitionTo(AIGCState.STATE_FINISH, z)

        }
        val code = result.code

        // This check runs after the state change in both branches, so the snackbar depends only on
        // the code and not on how the run stopped.
        if (code == 110001) {
            helper.showSpecialSnackBar()
        }

        return Unit

    }
}
