/*
 * Packs several unrelated one-argument callbacks into one function class. The `selector` given at
 * construction picks the branch, and `target` is the object that branch works on. Each call casts
 * `target` and the argument to the types that branch expects. Most branches forward to a static
 * handler on another class, and selector 7 builds a `File`. Selector 8 reacts to the underline
 * colour picker state on a `RichTextToolPanel`. Every other selector marks the matching style view
 * on a `ToolbarHorizontalRuleView` as selected.
 */
package com.nearme.note.activity.richedit.coverpaint

import android.view.View
import android.widget.ImageButton
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.nearme.note.activity.richedit.mark.MarkListViewModel
import com.nearme.note.main.note.NoteListFragment
import com.nearme.note.repoproxy.TodoRepoProxy
import com.nearme.note.setting.SettingPrivacyFragment
import com.nearme.note.thirdlog.ui.SummaryStateUiHelper
import com.oplus.note.card.note.NoteSelectPanelFragment
import com.oplus.note.data.ThirdLogPicMark
import com.oplus.note.logger.LoggerTags
import com.oplus.richtext.editor.RichTextToolPanelViewModel
import com.oplus.richtext.editor.view.toolbar.editor.RichTextToolPanel
import com.oplus.richtext.editor.view.toolbar.editor.sub.ToolbarHorizontalRuleView
import java.io.File
import java.util.Date

/**
 * `target` and `selector` never change after construction. Any selector other than 0–8, including
 * a negative one, reaches the horizontal-rule branch.
 */
class CallbackSwitchFunction(private val target: Any?, private val selector: Int) :
    Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        // Each branch casts without checking. A `target` or `obj` of the wrong type throws
        // `ClassCastException`, and a null passed to a non-null cast throws too, instead of the
        // call returning null.
        when (selector) {
            0 -> return WVNoteViewEditFragmentCoverPaint.handleTextResult(target as WVNoteViewEditFragmentCoverPaint, obj as String)
            1 -> return MarkListViewModel.matchPicMark(target as List<*>, obj as ThirdLogPicMark)
            2 -> return NoteListFragment.handleFlagChange(target as NoteListFragment, obj as Boolean)
            3 -> return TodoRepoProxy.handleDate(target as TodoRepoProxy, obj as Date)
            4 -> return SettingPrivacyFragment.handleSwitchChange(target as SettingPrivacyFragment, obj as Boolean)
            5 -> return SummaryStateUiHelper.handleStateChange(target as SummaryStateUiHelper, obj as Int)
            6 -> return NoteSelectPanelFragment.handleListLoaded(target as NoteSelectPanelFragment, obj as List<*>)
            // `target` is the parent path and `obj` the child name. For example, "notes" and
            // "a.png" give the file notes/a.png.
            7 -> return File(target as String, obj as String)
            8 -> {
                val richTextToolPanel = target as RichTextToolPanel
                // This cast is nullable, so a null `obj` is allowed. It means no picker is active
                // and leads to the deactivation path below.
                val textColorPicker: RichTextToolPanelViewModel.TextColorPicker? = obj as RichTextToolPanelViewModel.TextColorPicker?
                LoggerTags.appDefault.log(3, "RichTextToolPanel", "activatedUnderLineColorPicker observe:" + textColorPicker)
                // With a picker present, the underline button is activated and the picker colour
                // is applied as a filter. The filter step needs the picker button to exist, and
                // activation is skipped if the underline button is missing.
                if (textColorPicker != null) {
                    val lineColorPickerButton: ImageButton? = richTextToolPanel.underlineColorPickerButton
                    if (lineColorPickerButton != null) {
                        val lineButton: View? = richTextToolPanel.underlineButton
                        if (lineButton != null) {
                            lineButton.setActivated(true)
                        }
                        RichTextToolPanel.applyColorFilter(lineColorPickerButton, richTextToolPanel.underlineButton, textColorPicker.color, null)
                    }
                    return Unit
                } else {
                    // Without a picker, the underline button is deactivated first.
                    // `checkboxEnabled` is then cleared if it was true, and finally a delayed task
                    // is posted.
                    val lineButton2: View? = richTextToolPanel.underlineButton
                    if (lineButton2 != null) {
                        lineButton2.setActivated(false)
                    }
                    val richTextToolPanelViewModel: RichTextToolPanelViewModel? = richTextToolPanel.viewModel
                    if (richTextToolPanelViewModel != null) {
                        val hasCheckBox: LiveData<Boolean>? = richTextToolPanelViewModel.checkboxEnabled
                        // The `== true` test treats a null LiveData value as false, so
                        // `setValue(false)` only runs when the flag was actually set.
                        if (hasCheckBox != null && hasCheckBox.value == true) {
                            val richTextToolPanelViewModel2: RichTextToolPanelViewModel? = richTextToolPanel.viewModel
                            if (richTextToolPanelViewModel2 != null) {
                                val checkboxEnabled: MutableLiveData<Boolean>? = richTextToolPanelViewModel2.checkboxEnabled
                                if (checkboxEnabled != null) {
                                    checkboxEnabled.setValue(false)
                                }
                            }
                        }
                    }
                    val lineButton3: View? = richTextToolPanel.underlineButton
                    if (lineButton3 != null) {
                        // The task is posted only when the underline button exists, and it runs
                        // 300 ms later on that view's handler.
                        lineButton3.postDelayed(androidx.core.content.x(richTextToolPanel, 9), 300L)
                    }
                    return Unit
                }
            }
            else -> {
                // `styleMap` maps view ids to style strings. The first entry, in map iteration
                // order, whose value equals `obj` gives the view to select.
                val richTextToolBarView = target as ToolbarHorizontalRuleView
                val str = obj as String
                // Look up the id of the first view whose style matches the selected one
                var id: Int? = null
                for (entry in richTextToolBarView.styleMap.entries) {
                    if (entry.value == str) {
                        id = entry.key
                        break
                    }
                }
                var view: View? = null
                // With no matching style, `view` stays null. The old selection is still cleared
                // and `selectedView` becomes null, leaving nothing selected.
                if (id != null) {
                    view = richTextToolBarView.findViewById(id)
                }
                val previousView: View? = richTextToolBarView.selectedView
                // Deselecting the previous view before selecting the new one keeps at most one
                // view selected through this path.
                if (previousView != null) {
                    previousView.setSelected(false)
                }
                richTextToolBarView.selectedView = view
                if (view != null) {
                    view.setSelected(true)
                }
                return Unit
            }
        }
    }
}
