/*
 * Stores each emitted folder list on the fragment, then lets internalUpdateFolders decide whether
 * to refresh now or after a delay.
 */
package com.nearme.note.activity.list

import androidx.lifecycle.Observer
import com.nearme.note.activity.list.entity.FolderItem

class FolderListObserver<T>(private val listener: MigrateFinishListener) : Observer<T> {

    override fun onChanged(t: T) {
        val folders = t as List<FolderItem>
        listener.fragment.mFolders = folders
        listener.fragment.internalUpdateFolders()
    }
}
