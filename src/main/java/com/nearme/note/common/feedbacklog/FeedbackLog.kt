package com.nearme.note.common.feedbacklog

import com.oplus.note.logger.AppLogger

/**
 * The log that goes with a user's feedback: what the user (or another app through the provider) did
 * to the data, written to the app log under the tag "FeedbackLog".
 */
class FeedbackLog private constructor(private val kind: String) {

    /**
     * The kinds of change named in a log line, printed by their enum names.
     */
    enum class Operation { Insert, Update, Delete }

    fun userLog(message: String) {
        AppLogger.BASIC.d(TAG, "$kind: $message")
    }

    /**
     * The constructor is private, so d is the only instance.
     */
    companion object {
        private const val TAG = "FeedbackLog"

        /** The log of data operations. */
        @JvmStatic
        val d = FeedbackLog("data")
    }
}
