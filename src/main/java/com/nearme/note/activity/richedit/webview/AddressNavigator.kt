/*
 * Logs an address, then passes it with the fragment's context to CombinedCardHelper.navigation to
 * start navigation.
 */
package com.nearme.note.activity.richedit.webview

import android.util.Log
import com.nearme.note.thirdlog.CombinedCardHelper
import com.oplus.note.logger.LoggerTags

/**
 * 地址导航，交给 [CombinedCardHelper] 处理，异常只记录日志。
 */
internal fun navigateToAddress(
    address: String,
    fragment: WVNoteViewEditFragment,
) {
    LoggerTags.appDefault.log(Log.DEBUG, "WVNoteViewEditFragment", "navigation schedule address=$address")
    // runCatching turns any thrown exception into a debug log, so the caller never sees a failure.
    runCatching { CombinedCardHelper.navigation(address, fragment.context) }
        .onFailure { e ->
            LoggerTags.appDefault.log(Log.DEBUG, "WVNoteViewEditFragment", "navigation exception ${e.message}")
        }
}
