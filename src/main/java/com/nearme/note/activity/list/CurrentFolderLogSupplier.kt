/*
 * Builds a log message naming the fragment's current folder only when invoked.
 */
package com.nearme.note.activity.list

internal class CurrentFolderLogSupplier(private val fragment: ChooseFolderPanelFragment)
    :Function0<String> {
    override fun invoke() = "toolbar menu_save! mCurrentFolder=${fragment.currentFolder}"

}
