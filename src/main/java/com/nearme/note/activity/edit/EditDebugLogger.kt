package com.nearme.note.activity.edit

import com.oplus.note.logger.Logger

/** Debug lines of the editors: a message with one value, built without string templates at the call sites. */
object EditDebugLogger {
    @JvmStatic
    fun logWithBoolean(message: StringBuilder, value: Boolean, logger: Logger, priority: Int, tag: String) {
        // The value is appended to the caller's builder, so the builder keeps it afterwards.
        logger.log(priority, tag, message.append(value).toString())
    }

    @JvmStatic
    fun logValue(message: String, value: Float, logger: Logger, priority: Int, tag: String) {
        // A space goes before the value here; logWithFloat joins them with none.
        logger.log(priority, tag, message + " " + value)
    }

    @JvmStatic
    fun logWithFloat(message: String, value: Float, logger: Logger, priority: Int, tag: String) {
        logger.log(priority, tag, message + value)
    }

    @JvmStatic
    fun appendAndLog(message: StringBuilder, value: Boolean, logger: Logger, priority: Int, tag: String) =
        logWithBoolean(message, value, logger, priority, tag)
}
