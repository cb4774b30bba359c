/*
 * Handles the end of an auto-save by the doodle engine, doing nothing beyond logging.
 */
package com.nearme.note.paint

import com.oplus.note.logger.LoggerTags
import com.valberen.vfxsdk.doodleengine.base.ActionResult
import com.valberen.vfxsdk.doodleengine.stylusapi.SaveListener

/**
 * Save listener for auto-save operations
 */
class AutoSavePaintSaveListener : SaveListener {
    /**
     * The result is only logged; no retry or UI follows.
     */
    override fun onSaved(result: ActionResult) {
        LoggerTags.appDefault.d("NewPaintFragment", "autoSavePaintIfNeed savedResult: $result")
    }
}
