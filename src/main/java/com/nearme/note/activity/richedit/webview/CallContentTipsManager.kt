package com.nearme.note.activity.richedit.webview

/** The tips above a call recording's content in the editor; shown again after the user played the recording. */
class CallContentTipsManager {
    /**
     * A flag only: whether the tips show. It draws nothing itself.
     */
    var isShowing = false
        private set

    fun refreshTips() {
        isShowing = true
    }

    fun hideTips() {
        isShowing = false
    }
}
