/*
 * Reacts to one changed value picked by kind. Most kinds cast the target and argument and return a
 * static handler's result, while three kinds act inline and then return Unit. Kind 1 saves the
 * note without a refresh. Kind 8 marks an empty-content view as calculated and reveals it. The
 * final kind tints the rich-text panel's text-color button with the observed picker, the view
 * model's stored picker, or the theme label color.
 */
package com.nearme.note.activity.richedit

import android.graphics.PorterDuff
import android.widget.TextView
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.nearme.note.activity.richedit.aigc.NoteViewEditAigcTextHelper
import com.nearme.note.activity.richedit.mark.MarkListViewModel
import com.nearme.note.main.MainFragment
import com.nearme.note.main.note.NoteListFragment
import com.nearme.note.paint.PaintFragment
import com.nearme.note.setting.privacypolicy.PersonalInforActivity
import com.oplus.note.card.note.NoteSelectPanelFragment
import com.oplus.note.data.ThirdLogManualMark
import com.oplus.note.data.ThirdLogMark
import com.oplus.note.logger.LoggerTags
import com.nearme.note.model.Attachment
import com.oplus.note.view.EmptyContentView
import com.oplus.richtext.editor.RichTextToolPanelViewModel
import com.oplus.richtext.editor.view.toolbar.editor.RichTextToolPanel

/** Single-argument callback whose work is chosen by [kind]. */
class ValueChangeHandler(val target: Any?, val kind: Int) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        when (kind) {
            0 -> return QuickNoteListFragment.onCountChanged(target as QuickNoteListFragment, p as Int?)
            1 -> {
                val helper = target as NoteViewEditAigcTextHelper
                p as String
                helper.fragment.saveNote(needRefresh = false)
            }
            2 -> return MarkListViewModel.collectManualMark(target as MutableList<ThirdLogMark>, p as ThirdLogManualMark)
            3 -> return MainFragment.onSelectionModeChanged(target as MainFragment, p as Boolean?)
            4 -> return NoteListFragment.onEditModeChanged(target as NoteListFragment, p as Boolean?)
            5 -> return PaintFragment.onAttachmentChanged(target as PaintFragment, p as Attachment?)
            6 -> return PersonalInforActivity.onTextViewClicked(target as PersonalInforActivity, p as TextView?)
            7 -> return NoteSelectPanelFragment.onNoteSelected(target as NoteSelectPanelFragment, p as String?)
            8 -> {
                val view = target as EmptyContentView
                val from = p as String
                LoggerTags.appDefault.log(
                    3,
                    "EmptyContentPage",
                    "init imgEmptyContent calculateFinishCallBack, from=$from",
                )
                // The flag is set before the visibility check, so it is recorded even when the
                // view is already visible or gone.
                view.calculateFinished = true
                // 4 is INVISIBLE, 0 is VISIBLE
                if (view.getVisibility() == 4) {
                    // Only an INVISIBLE view is shown here; a view in any other state keeps its
                    // visibility.
                    view.setVisibility(0)
                }
            }
            else -> {
                val panel = target as RichTextToolPanel
                val textColorPicker = p as RichTextToolPanelViewModel.TextColorPicker?
                LoggerTags.appDefault.log(3, "RichTextToolPanel", "activatedTextColorPicker observe:$textColorPicker")
                val textColorButton = panel.textColorButton
                if (textColorButton != null) {
                    // The old filter is cleared first, so a path below that sets nothing leaves
                    // the icon untinted.
                    textColorButton.clearColorFilter()
                    if (textColorPicker == null) {
                        // This test is also true when the panel has no view model, so a missing
                        // view model falls back to the theme's primary label color.
                        if (panel.viewModel?.getUseTextColorPicker(panel.getContext()) == null) {
                            textColorButton.setColorFilter(
                                COUIContextUtil.getAttrColor(panel.getContext(), com.support.appcompat.R.attr.couiColorLabelPrimary),
                                PorterDuff.Mode.SRC_IN,
                            )
                        } else {
                            val richTextToolPanelViewModel = panel.viewModel
                            if (richTextToolPanelViewModel != null) {
                                // The stored picker is read a second time here, and its color is
                                // applied only if this second read is non-null.
                                val useTextColorPicker = richTextToolPanelViewModel.getUseTextColorPicker(panel.getContext())
                                if (useTextColorPicker != null) {
                                    textColorButton.setColorFilter(useTextColorPicker.color, PorterDuff.Mode.SRC_IN)
                                }
                            }
                        }
                    } else {
                        // A non-null picker from the observed value takes precedence over both the
                        // stored picker and the theme color.
                        textColorButton.setColorFilter(textColorPicker.color, PorterDuff.Mode.SRC_IN)
                    }
                }
            }
        }
        // Every kind without a handler result ends here and returns Unit.
        return Unit
    }
}
