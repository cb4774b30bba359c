package com.nearme.note

import com.oplus.note.logger.Logger

/** Logs a message and the value that goes with it at debug level (the value after the message). */
object LogHelper {
    @JvmStatic
    fun log(msg: String, value: Any?, logger: Logger, tag: String) = logger.d(tag, msg + value)

    @JvmStatic
    fun logValue(msg: String, value: Any?, logger: Logger, tag: String) = log(msg, value, logger, tag)

    @JvmStatic
    fun logWithCount(msg: String, count: Int, logger: Logger, tag: String) = log(msg, count, logger, tag)
}
