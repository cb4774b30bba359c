package com.nearme.note.activity.edit

import com.oplus.note.logger.Logger

/**
 * Logs a caught exception as an error with its stack trace.
 */
object EditExceptionLogger {
    @JvmStatic
    fun logError(message: String, e: Throwable, logger: Logger, tag: String) {
        logger.errorWithThrowable(tag, message, e)
    }
}
