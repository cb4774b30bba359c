/*
 * Once migration reports that it has finished, whether it succeeded or not, attaches the
 * folder-list, recently-deleted-count and current-folder observers to the shared view model under
 * the activity's lifecycle. If the fragment is no longer attached, nothing is observed.
 */
package com.nearme.note.activity.list

import com.nearme.note.upgrade.MigrateOldPackageManager

class MigrateFinishListener(val fragment: DrawerFragment) :
    MigrateOldPackageManager.OnMigrateFinishedListener {

    override fun onFinished(success: Boolean) {
        val activity = fragment.activity ?: return
        fragment.mNoteSharedViewModel.mFolderList.observe(activity, FolderListObserver(this))
        fragment.mNoteSharedViewModel.mRecentDeleteFolderCount.observe(
            activity, RecentDeleteCountObserver(
                activity
            )
        )
        fragment.mNoteSharedViewModel.mCurrentFolder.observe(
            activity, CurrentFolderObserver(
                activity, this
            )
        )
    }

}
