/*
 * Routes one observed value to a handler chosen by the kind fixed at construction. Kinds 0 to 4
 * cast the target and the value to the types each handler expects and forward them to static
 * handlers on the note list, paint, sync setting and rich editor classes. Any other kind treats
 * the target as a RichTextToolPanel and the value as the active wavy-line colour picker, or null.
 * A kind paired with the wrong target or value type fails at the cast with ClassCastException.
 */
package com.nearme.note.main.note

import androidx.room.c
import com.nearme.note.paint.NewPaintFragment
import com.nearme.note.paint.PaintFragment
import com.nearme.note.paint.view.Stroke
import com.nearme.note.setting.SettingSyncSwitchFragment
import com.oplus.note.logger.LoggerTags
import com.nearme.note.model.Attachment
import com.oplus.richtext.editor.RichEditor
import com.oplus.richtext.editor.RichTextToolPanelViewModel
import com.oplus.richtext.editor.view.toolbar.editor.RichTextToolPanel
import kotlin.jvm.functions.Function1

class ActionObserverRouter(
    val target: Any,
    val kind: Int,
) : Function1<Any?, Any?> {
    /**
     * The result is whatever the chosen handler returns; the panel branch yields Unit.
     */
    override fun invoke(arg: Any?) = when (kind) {
        0 -> NoteListFragment.onFlagChanged(target as NoteListFragment, arg as Boolean?)
        1 -> NewPaintFragment.onAttachmentChanged(target as NewPaintFragment, arg as Attachment)
        2 -> PaintFragment.onStrokeChanged(target as PaintFragment, arg as Stroke)
        3 -> SettingSyncSwitchFragment.onSyncSwitchChanged(target as SettingSyncSwitchFragment, arg as Boolean?)
        4 -> RichEditor.onToolbarHeightChanged(target as RichEditor, arg as Int)
        else -> {
            val panel = target as RichTextToolPanel
            val colorPicker = arg as RichTextToolPanelViewModel.TextColorPicker?
            LoggerTags.logger.log(
                3,
                "RichTextToolPanel",
                "activatedWaveLineColorPicker observe:$colorPicker",
            )
            // With a picker, the wavy-line button is marked active and the picker button is tinted
            // with the picker's colour. Both steps are skipped when the picker button is absent.
            if (colorPicker != null) {
                val waveLinkButton = panel.wavyLineColorPickerButton
                if (waveLinkButton != null) {
                    val wavyLineButton = panel.wavyLineButton
                    wavyLineButton?.isActivated = true
                    RichTextToolPanel.applyColorFilter(
                        waveLinkButton,
                        panel.wavyLineButton,
                        colorPicker.color,
                        null,
                    )
                }
            } else {
                // With no picker, the wavy-line button is deactivated, the heading flag is turned
                // off, and a task is posted on the underline button after 300 ms. If the underline
                // button is null, nothing is posted.
                val wavyLineButton = panel.wavyLineButton
                wavyLineButton?.isActivated = false
                val headingEnabled =
                    panel.viewModel?.headingEnabled
                // False is written only when the flag currently holds true, so a flag that is
                // already off is not written again.
                if (headingEnabled != null && headingEnabled.value == true) {
                    val headingEnabled = panel.viewModel?.headingEnabled
                    headingEnabled?.value = false
                }
                val underlineButton = panel.underlineButton
                underlineButton?.postDelayed(
                    c(panel, 8),
                    300L,
                )
            }
            Unit
        }
    }
}
