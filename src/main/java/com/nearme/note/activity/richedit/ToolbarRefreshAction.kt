/*
 * Updates toolbar menu enablement, enables the add-quick-note control only when the editor has
 * content, then refreshes the quick toolbar.
 */
package com.nearme.note.activity.richedit

class ToolbarRefreshAction(private val fragment: NoteViewEditFragment) {
    operator fun invoke() {
        fragment.updateToolBarMenuEnable()
        fragment.mAddQuickNote?.let {
            it.isEnabled = fragment.editorHasContent()
        }
        fragment.updateQuickToolbar()
    }
}
