/*
 * Re-evaluates the save menu item's enabled state from the fragment's content-emptiness check,
 * doing nothing when the menu item is null.
 */
package com.nearme.note.activity.richedit

class UpdateSaveMenuCoroutine(
    private val fragment: ShareEditPanelFragment
) {
    private var label: Int = 0

    operator fun invoke() {
        when (label) {
            0 -> {
                fragment.mMenuSave?.let {
                    it.setEnabled(!fragment.isContentEmpty())
                }
            }

            else -> {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }
    }
}
