/*
 * Callback that moves the helper into AIGCState.STATE_EXECUTING when invoked and always returns
 * Unit.
 */
package com.nearme.note.activity.richedit.aigc

import com.oplus.note.aigc.model.AIGCState
import kotlin.Unit

class AigcExecutingTransition(
    val helper: NoteViewEditAigcTextHelper,
) : Function0<Any> {

    override fun invoke(): Any {
        helper.transitionTo(AIGCState.STATE_EXECUTING)
        return Unit
    }
}
