/*
 * Handles the render-finished callback of a rewrite. It logs the flag, stores plain and HTML
 * versions of the result content on the helper, launches the result coroutine in the fragment's
 * lifecycle scope, and uploads a log with the plain-text length.
 */
package com.nearme.note.activity.richedit.aigc

import androidx.lifecycle.lifecycleScope
import com.oplus.note.aigc.model.AIGCResult
import com.oplus.note.logger.LoggerTags
import kotlin.Unit
import kotlinx.coroutines.launch

class AigcRewriteResultHandler(
    val helper: NoteViewEditAigcTextHelper,
    val result: AIGCResult,
) : (Any?) -> Any {

    override fun invoke(value: Any?): Any {
        val bool = value as Boolean?

        LoggerTags.appDefault.log(
            3,
            "NoteViewEditAigcTextHelper",
            "startRewriteInternal render finish $bool"
        )

        // Both versions are stored before the coroutine starts and before uploadLog, so both of
        // them read the new values. Passing true produces the plain version and false the HTML
        // one.
        helper.lastPlainTextResult = helper.processResultContent(result.content, true)
        helper.lastHtmlTextResult = helper.processResultContent(result.content, false)

        // Running in the fragment's lifecycleScope cancels the coroutine when that lifecycle is
        // destroyed.
        helper.fragment.lifecycleScope.launch(block = AigcOnResultCoroutine(helper, result))

        // A null plain result is reported as length 0.
        helper.uploadLog(helper.lastPlainTextResult?.length ?: 0, null)

        return Unit
    }
}
