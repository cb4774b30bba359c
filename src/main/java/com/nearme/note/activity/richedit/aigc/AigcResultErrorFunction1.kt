/*
 * Single-argument callback. Kind 0 casts the value to Int, hands it to the helper's result-code
 * handler and returns that result. Any other kind expects a Throwable, logs it at level 3 under
 * the CloudControlAgentImpl tag and returns Unit.
 */
package com.nearme.note.activity.richedit.aigc

import com.oplus.note.logger.LoggerTags
import kotlin.Unit

class AigcResultErrorFunction1(
    val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> {
                NoteViewEditAigcTextHelper.onResultCodeReceived(value as Int)
            }
            else -> {
                val th = value as Throwable
                LoggerTags.appDefault.log(
                    3,
                    "CloudControlAgentImpl",
                    "cloud data ai error:$th"
                )

                Unit
            }
        }
    }
}
