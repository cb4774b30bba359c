/*
 * Runs one of several unrelated single-argument actions chosen by the fixed id, casting the
 * argument to the type that branch needs: building a long-press popup, refreshing a note card,
 * checking a color picker's type, or logging a throwable.
 */
package com.nearme.note.paint.popup

import com.oplus.note.card.note.entity.NoteCardEntity
import com.oplus.note.card.note.utils.NoteCardUtils
import com.oplus.richtext.editor.TableColorToolPanelViewModel
import com.oplus.screenshot.debug.DebugLogger

class PopupCallbackFunction(@JvmField val id: Int) : Function1<Any?, Any?> {

    override fun invoke(p0: Any?): Any? {
        return when (id) {
            0 -> NotePaintLongPressPopupWindow.Builder.create(p0 as NotePaintLongPressPopupWindow.ButtonType)
            1 -> {
                val note = p0 as NoteCardEntity?
                if (note != null) {
                    NoteCardUtils.updateCard(note)
                }
                Unit
            }
            2 -> (p0 as TableColorToolPanelViewModel.TablePanelColorPicker).type == "light_orange"
            else -> {
                // Any id other than 0, 1 or 2 ends up here, so the argument must be a Throwable or
                // the cast throws.
                val e = p0 as Throwable
                DebugLogger.error("RemoteBitmap", "getBitmapFromIntent ERROR") { e }
                null
            }
        }
    }
}
