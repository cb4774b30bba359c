/*
 * Keeps the fragment's save menu item enabled exactly when the adapter reports non-null edit
 * content.
 */
package com.nearme.note.activity.richedit

class InitOberserverOnIsEditNull(private val fragment: ShareEditPanelFragment) : ShareAdapter.OnIsEditNull {
    override fun onOnIsEditNullClick(isNull: Boolean) {
        fragment.mMenuSave?.let { it.setEnabled(!isNull) }
    }
}
