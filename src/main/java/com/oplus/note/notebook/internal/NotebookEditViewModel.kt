/*
 * Provides a view model that writes notebook folder edits to the folder repository: drag
 * reordering, encrypting or decrypting, deleting, checking name clashes, and creating or editing
 * folders. Writes run on the view model's coroutine scope. The two suspend functions switch to the
 * IO dispatcher and return their result to the caller. Every repository call goes through a
 * nullable repo, so a null repo skips the work without error.
 */
package com.oplus.note.notebook.internal

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.coloros.cloud.status.Device
import com.oplus.note.repo.note.FolderRepo
import com.oplus.note.repo.note.NoteRepoFactory
import com.oplus.note.repo.note.entity.Folder
import com.oplus.note.repo.note.entity.FolderFactory
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NotebookEditViewModel(application: Application) : AndroidViewModel(application) {

    private val folderRepo: FolderRepo? = NoteRepoFactory.folderRepo

    fun updateByDrag(folders: List<Folder>) {
        if (folders.isNotEmpty()) {
            viewModelScope.launch {
                folders.forEach {
                    // Only nonzero states are changed, and they become 1; folders with state 0
                    // keep it.
                    if (it.state != 0) {
                        it.state = 1
                    }
                }
                folderRepo?.update(folders)
            }
        }
    }

    fun updateFoldersAndNotesForEncryptOrDecrypt(
        folders: List<Folder>,
        shouldEncrypt: Boolean,
        recentDeleteEncryptCallback: ((suc: Boolean) -> Unit)?
    ) {
        if (folders.isEmpty()) {
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            folderRepo?.updateFoldersAndNotesForEncryptOrDecrypt(folders, shouldEncrypt, recentDeleteEncryptCallback)
        }
    }

    fun deleteFolders(folders: MutableList<Folder>) {
        viewModelScope.launch {
            folderRepo?.deleteFolders(folders)
        }
    }

    /**
     * 判断是否同名，先在本地数据库里看，再判断是否是保留文件夹名字
     */
    suspend fun hasSameNameFolder(curFolder: Folder?, name: String): Boolean =
        withContext(Dispatchers.IO) {
            val repoData = folderRepo?.findNotDeletedFolderByName(name)
            val hasSameName = if (curFolder != null) {
                // Since && binds tighter than ||, a clash means another folder with this name
                // whose guid differs from curFolder's, or a reserved embedded name. Renaming
                // folder A to its own name finds only A, so there is no clash.
                !repoData.isNullOrEmpty() && !repoData.any { folder ->
                    folder.guid == curFolder.guid
                } || FolderFactory.isEmbedFolderName(getApplication(), name)
            } else {
                // With no current folder, any matching folder counts as a clash.
                !repoData.isNullOrEmpty() || FolderFactory.isEmbedFolderName(
                    getApplication(),
                    name
                )
            }
            return@withContext hasSameName
        }

    /**
     * 编辑笔记本信息
     */
    suspend fun insertOrUpdateFromEdit(
        folder: Folder?,
        name: String,
        cover: String
    ): Folder = withContext(Dispatchers.IO) {
        return@withContext if (folder == null) {
            // A new folder is built from the device IMEI and gets a random UUID guid.
            val imei = Device.getDeviceIMEI(getApplication())
            val newFolder = FolderFactory.createEmptyFolder(imei)
            newFolder.name = name
            newFolder.guid = UUID.randomUUID().toString()
            // If extra is null, the cover is not stored.
            newFolder.extra?.pureCover = cover
            folderRepo?.insert(newFolder)
            newFolder
        } else {
            // Edits set state to 1 and stamp modifyTime, then save through the same insert call
            // used for new folders.
            folder.state = 1
            folder.name = name
            folder.extra?.pureCover = cover
            folder.modifyTime = Date(System.currentTimeMillis())
            folderRepo?.insert(folder)
            folder
        }
    }
}
