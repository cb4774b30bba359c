/*
 * Implements the AI unit user-notice callback by logging each code at level 3 under the
 * CutoutActivity tag; no callback changes any state or acts on the code.
 */
package com.oplus.note.ai_extract.cutout

import com.oplus.aiunit.toolkits.callback.UserNoticeCallback
import com.oplus.note.logger.AppLogger

internal class AiUnitCallbackLogger : UserNoticeCallback {
    override fun onSwitch(code: Int) {
        AppLogger.DEFAULT.log(3, "CutoutActivity", "checkAiUnitBeforeAIGC 拉起aiunit用户须知  onSwitch=$code")
    }

    override fun onUI(code: Int) {
        AppLogger.DEFAULT.log(3, "CutoutActivity", "checkAiUnitBeforeAIGC 拉起aiunit用户须知  onUI=$code")
    }

    override fun onError(code: Int) {
        AppLogger.DEFAULT.log(3, "CutoutActivity", "checkAiUnitBeforeAIGC 拉起aiunit用户须知  onError=$code")
    }
}
