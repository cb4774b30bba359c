package com.nearme.note.activity.edit

import com.oplus.note.logger.Logger

/** Logs a message prefix and a value at debug level. */
object CachePoolLogger {
    @JvmStatic
    fun log(prefix: String, value: String?, logger: Logger, tag: String) {
        logger.d(tag, prefix + value)
    }

    @JvmStatic
    fun concatAndLog(prefix: String, value: String?, logger: Logger, tag: String) {
        log(prefix, value, logger, tag)
    }
}
