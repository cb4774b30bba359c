/*
 * Mirrors each current-folder change onto the drawer's two fixed entries. Encrypted and recently
 * deleted are marked selected only when the new folder is that folder, whichever code made the
 * switch.
 */
package com.nearme.note.activity.list

import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.coloros.note.R
import com.nearme.note.data.FolderInfo

class CurrentFolderObserver<T>(
    private val activity: FragmentActivity,
    private val listener: MigrateFinishListener
) : Observer<T> {

    override fun onChanged(value: T) {
        val folder = value as FolderInfo
        activity.findViewById<TextView>(R.id.drawer_encrypted).isSelected =
            listener.fragment.isEncryptedFolder(folder)

        activity.findViewById<LinearLayout>(R.id.drawer_recently_delete).apply {
            isSelected = listener.fragment.isRecentlyDeleteFolder(folder)
        }
    }
}
