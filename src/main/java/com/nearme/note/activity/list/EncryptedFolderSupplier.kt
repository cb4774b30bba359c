/*
 * Supplies a new FolderInfo for the encrypted folder on every call, with a localized name, the
 * encrypted folder guid and the encrypted flag set to 1.
 */
package com.nearme.note.activity.list

import com.coloros.note.R
import com.nearme.note.MyApplication
import com.nearme.note.data.FolderInfo

internal class EncryptedFolderSupplier : Function0<FolderInfo> {

    companion object {
        val instance: Function0<FolderInfo> = EncryptedFolderSupplier()
    }

    override fun invoke(): FolderInfo {
        return FolderInfo().apply {
            name = MyApplication.getAppContext().getString(R.string.encrypted_note)
            guid = FolderInfo.FOLDER_GUID_ENCRYPTED
            encrypted = 1
        }
    }
}
