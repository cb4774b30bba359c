/*
 * Builds a folder-choosing panel from the given folder and items, gives it the fragment's dismiss
 * callback, passes it to the fragment for handling and then shows it, doing nothing when the
 * fragment has no activity.
 */
package com.nearme.note.activity.richedit

import com.nearme.note.activity.list.ChooseFolderPanelFragment
import com.nearme.note.data.FolderInfo
import com.nearme.note.util.FolderItem

class ShowChooseFolderCoroutine(
    private val fragment: NoteViewEditFragment,
    private val info: FolderInfo,
    private val list: List<FolderItem>
) {

    fun run() {
        fragment.activity?.let {
            ChooseFolderPanelFragment.newInstance(info, list, 1003).apply {
                dismissCallback = fragment.dismissCallBack
                fragment.handleChooseFolderPanel(this)
                fragment.showPanelFragment(this)
          }
        }
    }
}
