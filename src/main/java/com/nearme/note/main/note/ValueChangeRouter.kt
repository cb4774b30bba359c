/*
 * Routes one observed value by the kind fixed at construction. Kinds 0 to 4 forward to fragment,
 * DAO and activity handlers after casting. Kind 5 finishes a notebook action parked by
 * NotebookMenuClickHandler. Kinds 6 and 7 update the rich-text underline button and the text-style
 * panel. Any other kind passes the target and the value on as Strings.
 */
package com.nearme.note.main.note

import android.widget.TextView
import androidx.appcompat.app.d
import androidx.collection.ArrayMap
import com.nearme.note.main.note.detail.NoteDetailFragment
import com.nearme.note.model.RichNoteDao_Impl
import com.nearme.note.paint.HandPaintNoteFragment
import com.nearme.note.setting.privacypolicy.PersonalInforActivity
import com.oplus.note.logger.LoggerTags
import com.oplus.note.notebook.internal.util.NotebookItemManipulator
import com.oplus.richtext.editor.view.toolbar.editor.RichTextToolPanel
import com.oplus.richtext.editor.view.toolbar.editor.ToolbarTextBlockPanel
import kotlin.jvm.functions.Function1

class ValueChangeRouter(
    val target: Any,
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?) = when (kind) {
        0 -> NoteListFragment.onSwitchChanged(target as NoteListFragment, value as Boolean?)
        1 -> NoteDetailFragment.onPairChanged(target as NoteDetailFragment, value as Pair<*, *>)
        2 -> RichNoteDao_Impl.fetchRelations(target as RichNoteDao_Impl, value as ArrayMap<*, *>)
        3 -> HandPaintNoteFragment.onPaintStateChanged(target as HandPaintNoteFragment, value as Boolean?)
        4 -> PersonalInforActivity.bindTextView(target as PersonalInforActivity, value as TextView)
        5 -> {
            val manipulator = target as NotebookItemManipulator
            // On true, the parked action is replayed: 0 encrypts with the stored callback, 1
            // decrypts and 2 deletes, with missing items treated as an empty list. Any other
            // action does nothing. On false, the result callback receives false instead.
            if (value as Boolean) {
                when (manipulator.pendingAction) {
                    0 -> manipulator.encryptNotebooks(
                        manipulator.pendingItems ?: emptyList(),
                        manipulator.recentDeleteEncryptCallback,
                    )

                    1 -> manipulator.decryptItems(manipulator.pendingItems ?: emptyList())
                    2 -> manipulator.deleteItems(manipulator.pendingItems ?: emptyList())
                }
            } else {
                manipulator.resultCallback?.invoke(false)
            }
            // Cleared on both outcomes so a later result cannot replay the same request; -1
            // matches no replay branch.
            manipulator.pendingItems = null
            manipulator.pendingAction = -1
            Unit
        }

        6 -> {
            val panel = target as RichTextToolPanel
            val enable = value as Boolean?
            d.c("isUnderlineEnable observe:", enable, LoggerTags.logger, 3, "RichTextToolPanel")
            // The same flag enables the underline button and updates tool icon 3, keeping the two
            // in step.
            val underlineButton = panel.underlineButton
            underlineButton?.isEnabled = enable!!
            panel.updateToolIcon(3, enable!!)
            Unit
        }

        7 -> {
            val panel = target as ToolbarTextBlockPanel
            val style = value as String
            androidx.constraintlayout.core.state.d.b(
                "updateStyle textStyleId ",
                style,
                LoggerTags.logger,
                3,
                "ToolbarTextBlockPanel",
            )
            // The style id is stored before the adapter refresh so that every rebound item reads
            // the new id.
            panel.textStyleId = style
            val adapter = panel.adapter
            adapter?.notifyDataSetChanged()
            Unit
        }

        else -> kotlin.text.h.c(target as String, value as String)
    }
}
