/*
 * Builds a new FolderInfo for the recently deleted entry, with its localized name and the
 * recent-delete guid, each time it is invoked.
 */
package com.nearme.note.activity.list

import com.nearme.note.MyApplication
import com.nearme.note.data.FolderInfo
import com.oplus.note.R

internal object RecentDeleteFolderProvider : () -> FolderInfo {
    override fun invoke(): FolderInfo {
        return FolderInfo().also {
            it.name = MyApplication.appContext.getString(R.string.recent_delete)
            it.guid = FolderInfo.FOLDER_GUID_RECENT_DELETE
        }
    }
}
