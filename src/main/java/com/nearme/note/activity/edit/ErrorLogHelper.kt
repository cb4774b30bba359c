package com.nearme.note.activity.edit

import com.oplus.note.logger.Logger

/** Logs a failure as one error line: what failed and the error's message. */
object ErrorLogHelper {
    @JvmStatic
    fun logError(prefix: String, message: String?, logger: Logger, tag: String) {
        // A null message shows as "null" after the prefix.
        logger.error(tag, prefix + message)
    }
}
