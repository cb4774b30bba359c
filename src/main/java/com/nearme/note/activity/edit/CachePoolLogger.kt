package com.nearme.note.activity.edit

import com.nearme.note.LogHelper
import com.oplus.note.logger.Logger

/** Logs a message prefix and a value at debug level. */
object CachePoolLogger {
    @JvmStatic
    fun log(prefix: String, value: String?, logger: Logger, tag: String) {
        // A null value is written as "null" after the prefix.
        LogHelper.log(prefix, value, logger, tag)
    }
}
