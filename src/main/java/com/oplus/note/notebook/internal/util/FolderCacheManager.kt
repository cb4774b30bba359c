/*
 * Remembers the last selected folder's name and guid in preferences and rebuilds a usable Folder
 * from them. find reads the cached guid on the dispatcher, looks it up in the repo, drops
 * encrypted results and falls back to a new all-notes folder. update writes both keys on the same
 * dispatcher.
 */
package com.oplus.note.notebook.internal.util

import android.content.Context
import com.oplus.note.repo.note.FolderRepo
import com.oplus.note.repo.note.entity.Folder
import com.oplus.note.repo.note.entity.FolderFactory
import com.oplus.note.utils.PrefsHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FolderCacheManager(
    private val repo: FolderRepo?,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    /**
     * 根据缓存查找文件夹，如果缓存中没有，使用新创建的全部笔记文件夹
     * 缓存中查找到文件夹，但依据它对应的ID，从数据库中没有找到该文件夹或该文件夹已加密，也算无效缓存，也用新创建的临时文件夹
     */
    suspend fun find(context: Context): Folder? {
        val appContext = context.applicationContext
        return withContext(dispatcher) {
            // This new all-notes folder gives the default for both preference reads and is also
            // the fallback result.
            val tempFolder = FolderFactory.regenerateAllNotesFolder(context)
            // The name read here is discarded; only the guid drives the lookup.
            PrefsHelper.getInstance().getString(
                appContext, "note_mode", "last_folder_name_key", tempFolder.name
            )
            val guid = PrefsHelper.getInstance().getString(appContext, "note_mode", "last_folder_guid_key", tempFolder.guid)
            // A null repo, a null lookup result or an encrypted folder leaves folder null.
            val folder = repo?.findByGuid(guid!!)
                ?.takeIf { !it.isEncrypted }

            when {
                // Built-in folders are regenerated rather than returned as loaded from the
                // database.
                FolderFactory.isAllNotesFolder(folder) -> {
                    FolderFactory.regenerateAllNotesFolder(context)
                }
                FolderFactory.isUncategorizedFolder(folder) -> {
                    FolderFactory.regenerateUncategorizedFolder(context, null)
                }
                else -> {
                    folder ?: tempFolder
                }
            }
        }
    }

    /**
     * 缓存当前文件夹的名称和guid
     */
    suspend fun update(context: Context, name: String, guid: String): Boolean {
        val appContext = context.applicationContext
        return withContext(dispatcher) {
            PrefsHelper.getInstance().putString(appContext, "note_mode", "last_folder_name_key", name)
            PrefsHelper.getInstance().putString(appContext, "note_mode", "last_folder_guid_key", guid)
            // Returns true after both writes; no failure is reported.
            true
        }
    }

    companion object {
        private const val TAG = "FolderCacheManager"
    }
}
