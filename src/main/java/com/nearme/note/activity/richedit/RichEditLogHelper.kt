package com.nearme.note.activity.richedit

import com.oplus.note.logger.Logger

/** The editor's logs of a message and the value that goes with it (the value after the message). */
object RichEditLogHelper {
    @JvmStatic
    fun log(msg: String, value: Any?, logger: Logger, tag: String) = logger.d(tag, msg + value)

    @JvmStatic
    fun logConcat(msg: String, value: Any?, logger: Logger, priority: Int, tag: String) =
        logger.log(priority, tag, msg + value)
}
