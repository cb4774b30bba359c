/*
 * Supplies a new FolderInfo for the uncategorized folder on every call, named from a localized
 * string and given a fixed guid; unlike the encrypted supplier, it sets no encrypted flag.
 */
package com.nearme.note.activity.list

import com.coloros.note.R
import com.nearme.note.MyApplication
import com.nearme.note.data.FolderInfo

internal class UncategorizedFolderSupplier : Function0<FolderInfo> {

    companion object {
        val instance: Function0<FolderInfo> = UncategorizedFolderSupplier()
    }

    override fun invoke(): FolderInfo {
        return FolderInfo().apply {
            name = MyApplication.getAppContext().getString(R.string.uncategorized_folder)
            // guid of the uncategorized folder
            guid = "00000000_0000_0000_0000_000000000000"
        }
    }
}
