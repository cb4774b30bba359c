/*
 * Dispatches one observed value by kind. Kinds 0 to 3 pass the captured target and the value to a
 * static handler and return its result. Any other kind keeps the rich-text panel's underline color
 * picker in step with the underline state. The target and value are cast to each handler's types,
 * so a mismatch throws ClassCastException.
 */
package com.nearme.note.activity.richedit

import com.nearme.note.activity.richedit.mark.MarkListViewModel
import com.nearme.note.main.MainFragment
import com.oplus.note.data.ThirdLogAIMark
import com.oplus.note.data.ThirdLogMark
import com.oplus.note.logger.LoggerTags
import com.oplus.note.notebook.internal.NotebookFragment
import com.oplus.richtext.editor.view.toolbar.editor.RichTextToolPanel

/** Single-argument callback whose work is chosen by [kind]. */
class ValueObserver(val target: Any?, val kind: Int) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        when (kind) {
            0 -> return QuickNoteListFragment.onPositionChanged(target as QuickNoteListFragment, p as Int?)
            1 -> return MarkListViewModel.collectAIMark(target as MutableList<ThirdLogMark>, p as ThirdLogAIMark)
            2 -> return MainFragment.onEditModeChanged(target as MainFragment, p as Boolean?)
            3 -> return NotebookFragment.onNotebooksChanged(target as NotebookFragment, p as List<Nothing>?)
            else -> {
                val panel = target as RichTextToolPanel
                // A null value also throws here, since the cast is to a non-null Boolean.
                val isUnderline = p as Boolean
                LoggerTags.appDefault.log(3, "RichTextToolPanel", "isUnderLineSelect observe:$isUnderline")
                // Show the color picker when underline gets selected, hide it when underline is cleared.
                if (isUnderline) {
                    val underlineColorPickerLayout = panel.underlineColorPickerLayout
                    // The toggle runs only while the layout is not visible (0 is View.VISIBLE), so
                    // repeated true values do not reopen it; a missing layout skips the toggle.
                    if (underlineColorPickerLayout != null && underlineColorPickerLayout.getVisibility() != 0) {
                        panel.toggleColorPicker(
                            panel.underlineLayout,
                            panel.underlineColorPickerLayout,
                            panel.underlineButton,
                            panel.underlineColorPickerButton,
                            true,
                        )
                    }
                } else {
                    val underlineColorPickerLayout2 = panel.underlineColorPickerLayout
                    // Likewise, the picker is closed only while it is visible, so a repeated false
                    // does nothing.
                    if (underlineColorPickerLayout2 != null && underlineColorPickerLayout2.getVisibility() == 0) {
                        panel.toggleColorPicker(
                            panel.underlineLayout,
                            panel.underlineColorPickerLayout,
                            panel.underlineButton,
                            panel.underlineColorPickerButton,
                            false,
                        )
                    }
                }
            }
        }
        // Only the inline underline branch reaches this line, and it returns Unit.
        return Unit
    }
}
