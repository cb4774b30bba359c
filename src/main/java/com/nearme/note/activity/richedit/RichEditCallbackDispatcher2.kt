/*
 * Routes a one-argument callback to a handler chosen by kind: target is the receiver bound at
 * construction, and arg1 is the value delivered on each call. Most kinds cast both values and
 * forward to a static handler. Kinds 2, 9 and 10 carry their logic inline, and every kind above 10
 * goes to the drawing layout. A target or argument of the wrong type fails at its cast with a
 * ClassCastException.
 */
package com.nearme.note.activity.richedit

import com.nearme.note.activity.richedit.entity.RichData
import com.nearme.note.main.MainFragment
import com.nearme.note.main.note.NoteListViewModel
import com.nearme.note.paint.NewPaintFragment
import com.nearme.note.paint.PaintFragment
import com.nearme.note.setting.SettingSyncSwitchFragment
import com.oplus.note.logger.AppLogger
import com.oplus.note.notebook.internal.NotebookChooseFragment
import com.oplus.note.notebook.internal.NotebookFragment
import com.nearme.note.model.Attachment
import com.oplus.note.repo.note.entity.FolderFactory
import com.nearme.note.data.FolderInfo
import com.oplus.richtext.editor.view.toolbar.editor.RichTextToolPanel
import com.oplus.screenshot.editor.widget.MultiLayerDrawingLayout
import com.valberen.vfxsdk.doodleengine.FileCode

class RichEditCallbackDispatcher2(val target: Any?, val kind: Int) : kotlin.jvm.functions.Function1<Any?, Any?> {
    override fun invoke(arg1: Any?): Any? = when (kind) {
        0 -> NoteViewRichEditViewModel.onRichDataChanged(target as NoteViewRichEditViewModel, arg1 as RichData)
        1 -> QuickNoteListFragment.onFolderInfoChanged(target as QuickNoteListFragment, arg1 as FolderInfo)
        2 -> {
            val text = arg1 as String
            (target as kotlin.jvm.functions.Function1<String, *>?)?.invoke(text)
            Unit
        }
        3 -> MainFragment.onStateChanged(target as MainFragment, arg1 as Boolean?)
        4 -> NoteListViewModel.onValueChanged(target as NoteListViewModel, arg1 as Long?)
        5 -> NewPaintFragment.onAttachmentChanged(target as NewPaintFragment, arg1 as Attachment)
        6 -> PaintFragment.onFileCodeChanged(target as PaintFragment, arg1 as FileCode)
        7 -> SettingSyncSwitchFragment.onSyncStateChanged(target as SettingSyncSwitchFragment, arg1 as Int?)
        8 -> NotebookChooseFragment.onListChanged(target as NotebookChooseFragment, arg1 as List<*>)
        9 -> (target as NotebookFragment).let { fragment ->
            val encrypted = if (arg1 as Boolean) 1 else 0
            AppLogger.DEFAULT.log(3, "NotebookFragment", "setOnRecentDelEncryptCallBack")
            val folder = fragment.viewModel.currentFolder
            // The flag is written onto the view model's current folder before the check below, so
            // that object changes even when nothing is persisted.
            folder.encrypted = encrypted
            // guid of the currently selected folder in the notebook list, if any
            val guid = fragment.notebookContent?.folderItems?.firstOrNull { it.selected }?.folder?.guid
            // The change is persisted only when the selected item is the recently deleted folder.
            // With nothing selected, a null guid goes straight into this check.
            if (FolderFactory.isRecentDeleteFolder(guid)) {
                fragment.viewModel.updateFolder(folder)
            }
        }
        10 -> (target as RichTextToolPanel).let { panel ->
            val enabled = arg1 as Boolean?
            AppLogger.DEFAULT.log(3, "RichTextToolPanel", "isTextHighlightEnable observe:$enabled")
            panel.textBackgroundButton?.isEnabled = enabled!!
            // Passes the same flag to updateToolIcon for index 2, so that icon follows the
            // button's enabled state.
            panel.updateToolIcon(2, enabled!!)
            Unit
        }
        else -> {
            MultiLayerDrawingLayout.postUpdateLayout(target as MultiLayerDrawingLayout, arg1 as Int?)
            Unit
        }
    }
}
