/*
 * Implements the AI unit authorization callback by logging success or failure at level 3 under the
 * CutoutActivity tag; neither outcome changes any state.
 */
package com.oplus.note.ai_extract.cutout

import com.oplus.aiunit.toolkits.callback.AuthorizeCallback
import com.oplus.note.logger.AppLogger

internal class AuthorizeCallbackLogger : AuthorizeCallback {
    override fun onFail() {
        AppLogger.DEFAULT.log(3, "CutoutActivity", "checkAIUnitOriginal AuthorizeCallback onFail: ")
    }

    override fun onSuccess() {
        AppLogger.DEFAULT.log(3, "CutoutActivity", "checkAIUnitOriginal AuthorizeCallback onSuccess: ")
    }
}
