package com.nearme.note.activity.richedit

import com.nearme.note.LogHelper
import com.oplus.note.logger.Logger

/** The editor's logs of a message and the value that goes with it (the value after the message). */
object RichEditLogHelper {
    /**
     * JvmStatic lets Java callers write RichEditLogHelper.log without INSTANCE.
     */
    @JvmStatic
    fun log(msg: String, value: Any?, logger: Logger, tag: String) = LogHelper.log(msg, value, logger, tag)
}
