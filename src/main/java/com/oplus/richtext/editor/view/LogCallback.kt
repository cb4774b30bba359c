package com.oplus.richtext.editor.view

import com.oplus.note.logger.LoggerTags
import com.valberen.vfxsdk.doodleengine.stylusapi.PaintLogCallback

/**
 * Sends the doodle engine's log lines to the app's log.
 */
class LogCallback : PaintLogCallback {
    override fun log(level: Int, tag: String, msg: String) {
        // Level, tag and message are passed through unchanged.
        LoggerTags.appDefault.log(level, tag, msg)
    }
}
