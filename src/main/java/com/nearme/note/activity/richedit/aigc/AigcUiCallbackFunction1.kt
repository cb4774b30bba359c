/*
 * Single-argument callback whose kind picks the action. Kind 0 logs the value as text and returns
 * Unit, 1 maps an attachment through NoteListFragment, and 2 passes a file path to the clipboard
 * thumbnail handler. Any other kind returns the activity's decor view as a ViewGroup.
 */
package com.nearme.note.activity.richedit.aigc

import android.app.Activity
import android.view.ViewGroup
import com.nearme.note.main.note.NoteListFragment
import com.nearme.note.past.parse.ClipBoardFileThumbNailOperate
import com.oplus.note.logger.LoggerTags
import com.nearme.note.model.Attachment
import com.oplus.richtext.editor.view.toolbar.editor.RichTextToolPanel
import kotlin.Unit

class AigcUiCallbackFunction1(
    val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> {
                // The value is cast to String, so a null or non-String argument throws here before
                // anything is logged.
                val notEmpty = value as String
                LoggerTags.appDefault.log(
                    3,
                    "NoteViewEditAigcTextHelper",
                    "onAIKitUpperScreenScroll notEmpty=$notEmpty"
                )
                Unit
            }

            1 -> {
                NoteListFragment.mapAttachment(value as Attachment)
            }

            2 -> {
                ClipBoardFileThumbNailOperate.handleFilePath(value as String)
            }

            else -> {
                val self = value as Activity
                val STATIC_ZERO = RichTextToolPanel.STATIC_ZERO
                // as? yields null when the decor view is not a ViewGroup, so callers get null
                // rather than an exception.
                self.window.decorView as? ViewGroup
            }
        }
    }
}
