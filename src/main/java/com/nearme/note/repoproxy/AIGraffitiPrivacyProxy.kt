/*
 * Checks the AI graffiti privacy agreement and reports it through a callback: an earlier agreement
 * yields true at once, otherwise a dialog asks the user and the saved answer is passed on.
 */
package com.nearme.note.repoproxy

import android.content.Context
import android.util.Log
import com.nearme.note.util.PrivacyPolicyHelper
import com.oplus.note.common.utils.AiGraffitiUtils
import com.oplus.note.logger.LoggerTags

internal class AIGraffitiPrivacyProxy {

    fun startCheckPrivacy(context: Context, block: (Boolean) -> Unit) {
        checkAIGraffitiPrivacy(context, block)
    }

    private fun checkAIGraffitiPrivacy(context: Context, block: (Boolean) -> Unit) {
        val aiGraffitiSupport = AiGraffitiUtils.isAiGraffitiSupported(context)
        LoggerTags.appDefault.log(Log.DEBUG, TAG, "checkAIGraffitiPrivacy() aiGraffitiSupport : $aiGraffitiSupport")
        // An unsupported device returns without calling block, so callers must not wait on it for
        // a false result.
        if (!aiGraffitiSupport) {
            return
        }

        val agreeAIGraffiti = PrivacyPolicyHelper.isAgreeAIGraffiti()
        LoggerTags.appDefault.log(Log.DEBUG, TAG, "checkAIGraffitiPrivacy() agreeAIGraffiti: $agreeAIGraffiti")
        if (agreeAIGraffiti) {
            block(true)
        } else {
            // Persist the user's choice before reporting it to the caller
            PrivacyPolicyHelper.showAgreeAIGraffitiDialog(context) { agree ->
                PrivacyPolicyHelper.setAIGraffitiAgreeStatus(context, agree)
                block(agree)
            }
        }
    }

    companion object {
        private const val TAG = "AIGraffitiPrivacyProxy"
    }
}
