/*
 * Backs up notebook folders to a JSON file and restores them from it, as one mover in the
 * migration framework. onBackup writes the custom folders to a file named "folder" under
 * backupFilePath, and onRestore reads that file back and passes the list to mergeData. mergeData
 * checks each incoming folder against local rows, first by guid and then by name. Depending on the
 * match it updates a row, inserts a new one, or hands the case to one of five special-case
 * handlers, and it re-points rich notes when a remote folder is merged into a local folder with
 * another guid. Inserts and updates are buffered and written in batches, and failures are reported
 * through MigrationConstants fail codes.
 */
package com.oplus.migrate.backuprestore.plugin.mover

import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.annotation.VisibleForTesting
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.nearme.note.MyApplication
import com.nearme.note.db.AppDatabase
import com.nearme.note.db.FolderUtil
import com.nearme.note.model.RichNoteRepository
import com.nearme.note.util.FileUtil
import com.nearme.note.util.ResourceUtils
import com.oplus.backup.sdk.component.plugin.AbstractPlugin
import com.oplus.cloud.status.Device
import com.oplus.migrate.backuprestore.plugin.MigrationConstants
import com.nearme.note.migration.NoteBackupPlugin
import com.nearme.note.migration.NoteRestorePlugin
import com.oplus.note.logger.Logger2
import com.oplus.note.notebook.internal.NotebookCovers
import com.oplus.note.repo.note.entity.Folder
import com.nearme.note.data.FolderInfo
import java.io.File
import java.util.Date

/**
 * Takes context, backupFilePath and plugin from Mover; plugin supplies the file descriptors used
 * to read and write the backup file.
 */
class FolderMover(context: Context, backupFilePath: String, plugin: AbstractPlugin) :
    Mover(context, backupFilePath, plugin) {
    /**
     * Log tag passed to every Logger2 call in this class.
     */
    private val TAG = "FolderMover"
    /**
     * Label placed into the onBackup and onRestore log messages only.
     */
    val tag: String = "Folder"

    /**
     * Returns the first folder in list order whose guid equals targetGuid, or null if none does;
     * TextUtils.equals treats two nulls as equal.
     */
    private fun findLocalFolderWithSameGuid(folderList: List<Folder>, targetGuid: String):Folder?{
        for (folder in folderList) {
            if(TextUtils.equals(folder.guid, targetGuid)){
                return folder
            }
        }
        return null
    }

    /**
     * Same scan as findLocalFolderWithSameGuid but compares names, so it returns the first match
     * and ignores any later folders with the same name.
     */
    private fun findLocalFolderWithSameName(folderList: List<Folder>, targetName: String):Folder?{
        for (folder in folderList) {
            if(TextUtils.equals(folder.name, targetName)){
                return folder
            }
        }
        return null
    }

    /**
     * Acts only when the name-matched local folder has FolderInfo.FOLDER_GUID_ENCRYPTED as its
     * guid: it inserts the cloud folder under a numbered name and returns true. Otherwise it
     * returns false and writes nothing, so mergeData tries the next handler.
     */
    private fun handleFolderCaseEncrypted(context: Context, cloudFolder: Folder, localFolder: Folder): Boolean {
        Logger2.appDefault.log(Log.DEBUG, TAG, "handleFolderCaseEncrypted(), cloudFolder: $cloudFolder, localFolder: $localFolder")
        // case encrypted
        if(FolderInfo.FOLDER_GUID_ENCRYPTED == localFolder.guid){
            // Reads every local folder again instead of using the caller's list, because numbered
            // siblings such as "Name2" are found here by substring, not by the exact name the
            // caller matched.
            val localFolders = FolderUtil.getInstance().queryAllFoldersSync(false)
            Logger2.appDefault.log(Log.DEBUG, TAG, "handleFolderCaseEncrypted(), localFolders: $localFolders")
            val list = ArrayList<String>()
            for (localFolderInfo in localFolders) {
                // Collects names that contain the local name and are longer than it. The name may
                // appear anywhere, not only as a prefix, so "My Name3" is collected too, though
                // its tail after the prefix length is not a number.
                if (localFolderInfo.name.contains(localFolder.name) &&
                    localFolderInfo.name.length > localFolder.name.length) {
                    list.add(localFolderInfo.name)
                }
            }
            // Example with local name "Notes" and siblings "Notes2", "Notes5" and "NotesX": the
            // tails are "2", "5" and "X", toIntOrNull turns "X" into 0, max becomes 5, and the new
            // name is "Notes6". With no siblings, max stays 0 and the name is "Notes1".
            var max = 0
            for (folderName in list) {
                // Cuts at the local name's length, taking whatever follows that many characters as
                // the number candidate.
                val num = folderName.substring(localFolder.name.length)
                max = Math.max(max, num.toIntOrNull() ?: 0)
            }
            // Built from cloudFolder.name, which equals localFolder.name here because mergeData
            // chose localFolder2 by exact name.
            val newFolderName = "${cloudFolder.name}${max + 1}"
            Logger2.appDefault.log(Log.DEBUG, TAG, "handleFolderCaseEncrypted(), newFolderName: $newFolderName")
            // The cloud folder keeps its own guid and is inserted as a new row next to the
            // unchanged local one. The row is stamped with this device's IMEI and with a create
            // time of 0 when the cloud folder has none. The last argument is null here, while
            // handleFolderQuick passes the cloud cover.
            FolderUtil.insertFolderNameSync(context,
                newFolderName,
                cloudFolder.guid,
                Device.getDeviceIMEI(context),
                cloudFolder.createTime?.time?:0L,
                cloudFolder.state,
                cloudFolder.encrypted,
                null)
            return true
        }
        return false
    }

    /**
     * Same numbering-and-insert flow as handleFolderCaseEncrypted, started by a different fixed
     * local guid; see that method for how the suffix is worked out.
     */
    private fun handleFolderQuick(context: Context, cloudFolder: Folder, localFolder: Folder): Boolean{
        Logger2.appDefault.log(Log.DEBUG, TAG, "handleFolderQuick(), cloudFolder: $cloudFolder, localFolder: $localFolder")
        // case quick
        if("00000000_0000_0000_0000_000000000001" == localFolder.guid){
            val localFolders = FolderUtil.getInstance().queryAllFoldersSync(false)
            Logger2.appDefault.log(Log.DEBUG, TAG, "handleFolderQuick(), localFolders: $localFolders")
            val list = ArrayList<String>()
            for (localFolderInfo in localFolders) {
                if (localFolderInfo.name.contains(localFolder.name) &&
                    localFolderInfo.name.length > localFolder.name.length) {
                    list.add(localFolderInfo.name)
                }
            }
            var max = 0
            for (folderName in list) {
                val num = folderName.substring(localFolder.name.length)
                max = Math.max(max, num.toIntOrNull() ?: 0)
            }
            val newFolderName = "${cloudFolder.name}${max + 1}"
            Logger2.appDefault.log(Log.DEBUG, TAG, "handleFolderQuick(), newFolderName: $newFolderName")
            // Passes the cloud folder's cover as the last argument, so the inserted copy keeps the
            // cover set in mergeData.
            FolderUtil.insertFolderNameSync(context,
                newFolderName,
                cloudFolder.guid,
                Device.getDeviceIMEI(context),
                cloudFolder.createTime?.time?:0L,
                cloudFolder.state,
                cloudFolder.encrypted,
                cloudFolder.extra?.cover)
            return true
        }
        return false
    }

    /**
     * Handles two cases for one fixed guid. If the local folder has it, the cloud folder is
     * inserted under a numbered name; if the cloud folder has it, the local folder is renamed and
     * the cloud folder takes the plain name. Returns false if neither side has the guid.
     */
    private fun handlerFolderCaseArticleSummary(context: Context, cloudFolder: Folder, localFolder: Folder): Boolean{
        Logger2.appDefault.log(Log.DEBUG, TAG, "handlerFolderCaseArticleSummary(), cloudFolder: $cloudFolder, localFolder: $localFolder")
        // Local side has the fixed guid: same numbered insert as handleFolderCaseEncrypted, with a
        // null last argument.
        if("00000000_0000_0000_0000_000000000003" == localFolder.guid){
            val localFolders = FolderUtil.getInstance().queryAllFoldersSync(false)
            Logger2.appDefault.log(Log.DEBUG, TAG, "handlerFolderCaseArticleSummary(), localFolders: $localFolders")
            val list = ArrayList<String>()
            for (localFolderInfo in localFolders) {
                if (localFolderInfo.name.contains(localFolder.name) &&
                    localFolderInfo.name.length > localFolder.name.length) {
                    list.add(localFolderInfo.name)
                }
            }
            var max = 0
            for (folderName in list) {
                val num = folderName.substring(localFolder.name.length)
                max = Math.max(max, num.toIntOrNull() ?: 0)
            }
            val newFolderName = "${cloudFolder.name}${max + 1}"
            Logger2.appDefault.log(Log.DEBUG, TAG, "handlerFolderCaseArticleSummary(), newFolderName: $newFolderName")
            FolderUtil.insertFolderNameSync(context,
                newFolderName,
                cloudFolder.guid,
                Device.getDeviceIMEI(context),
                cloudFolder.createTime?.time?:0L,
                cloudFolder.state,
                cloudFolder.encrypted,
                null)
            return true
        }
        // Cloud side has the fixed guid: here the local folder gives way, so the cloud folder
        // arrives under its own name and the local one is renumbered.
        if("00000000_0000_0000_0000_000000000003" == cloudFolder.guid){
            val localFolders = FolderUtil.getInstance().queryAllFoldersSync(false)
            Logger2.appDefault.log(Log.DEBUG, TAG, "handlerFolderCaseArticleSummary2, localFolders: $localFolders")
            val list = ArrayList<String>()
            for (localFolderInfo in localFolders) {
                if (localFolderInfo.name.contains(localFolder.name) &&
                    localFolderInfo.name.length > localFolder.name.length) {
                    list.add(localFolderInfo.name)
                }
            }
            var max = 0
            for (folderName in list) {
                val num = folderName.substring(localFolder.name.length)
                max = Math.max(max, num.toIntOrNull() ?: 0)
            }
            val newFolderName = "${cloudFolder.name}${max + 1}"
            Logger2.appDefault.log(Log.DEBUG, TAG, "handlerFolderCaseArticleSummary2, newFolderName: $newFolderName")
            // Renaming first means the local row already has the numbered name when the cloud
            // folder is inserted under the plain one; modifyTime is set to the current time.
            localFolder.name = newFolderName
            localFolder.modifyTime = Date(System.currentTimeMillis())
            AppDatabase.getInstance().foldersDao().updateFolder(localFolder)
            // Inserted with cloudFolder.name unchanged and with its cover, not with the numbered
            // name.
            FolderUtil.insertFolderNameSync(context,
                cloudFolder.name,
                cloudFolder.guid,
                Device.getDeviceIMEI(context),
                cloudFolder.createTime?.time?:0L,
                cloudFolder.state,
                cloudFolder.encrypted,
                cloudFolder.extra?.cover)
            return true
        }
        return false
    }

    /**
     * Same two-sided logic as handlerFolderCaseArticleSummary, for another fixed guid.
     */
    private fun handlerFolderCaseAudioSummary(context: Context, cloudFolder: Folder, localFolder: Folder): Boolean{
        Logger2.appDefault.log(Log.DEBUG, TAG, "handlerFolderCaseAudioSummary(), cloudFolder: $cloudFolder, localFolder: $localFolder")
        if("00000000_0000_0000_0000_000000000004" == localFolder.guid){
            val localFolders = FolderUtil.getInstance().queryAllFoldersSync(false)
            Logger2.appDefault.log(Log.DEBUG, TAG, "handlerFolderCaseAudioSummary(), localFolders: $localFolders")
            val list = ArrayList<String>()
            for (localFolderInfo in localFolders) {
                if (localFolderInfo.name.contains(localFolder.name) &&
                    localFolderInfo.name.length > localFolder.name.length) {
                    list.add(localFolderInfo.name)
                }
            }
            var max = 0
            for (folderName in list) {
                val num = folderName.substring(localFolder.name.length)
                max = Math.max(max, num.toIntOrNull() ?: 0)
            }
            val newFolderName = "${cloudFolder.name}${max + 1}"
            Logger2.appDefault.log(Log.DEBUG, TAG, "handlerFolderCaseAudioSummary(), newFolderName: $newFolderName")
            FolderUtil.insertFolderNameSync(context,
                newFolderName,
                cloudFolder.guid,
                Device.getDeviceIMEI(context),
                cloudFolder.createTime?.time?:0L,
                cloudFolder.state,
                cloudFolder.encrypted,
                null)
            return true
        }
        // Cloud side has the fixed guid: the local folder is renamed to the numbered name and
        // updated, then the cloud folder is inserted with its plain name.
        if("00000000_0000_0000_0000_000000000004" == cloudFolder.guid){
            val localFolders = FolderUtil.getInstance().queryAllFoldersSync(false)
            Logger2.appDefault.log(Log.DEBUG, TAG, "handlerFolderCaseAudioSummary2, localFolders: $localFolders")
            val list = ArrayList<String>()
            for (localFolderInfo in localFolders) {
                if (localFolderInfo.name.contains(localFolder.name) &&
                    localFolderInfo.name.length > localFolder.name.length) {
                    list.add(localFolderInfo.name)
                }
            }
            var max = 0
            for (folderName in list) {
                val num = folderName.substring(localFolder.name.length)
                max = Math.max(max, num.toIntOrNull() ?: 0)
            }
            val newFolderName = "${cloudFolder.name}${max + 1}"
            Logger2.appDefault.log(Log.DEBUG, TAG, "handlerFolderCaseAudioSummary2, newFolderName: $newFolderName")
            localFolder.name = newFolderName
            localFolder.modifyTime = Date(System.currentTimeMillis())
            AppDatabase.getInstance().foldersDao().updateFolder(localFolder)
            FolderUtil.insertFolderNameSync(context,
                cloudFolder.name,
                cloudFolder.guid,
                Device.getDeviceIMEI(context),
                cloudFolder.createTime?.time?:0L,
                cloudFolder.state,
                cloudFolder.encrypted,
                cloudFolder.extra?.cover)
            return true
        }
        return false
    }

    /**
     * Same two-sided logic as handlerFolderCaseArticleSummary with a third fixed guid; mergeData
     * calls it before the article and audio handlers.
     */
    private fun handlerFolderCaseCallSummary(context: Context, cloudFolder: Folder, localFolder: Folder): Boolean{
        Logger2.appDefault.log(Log.DEBUG, TAG, "handlerFolderCaseCallSummary(), cloudFolder: $cloudFolder, localFolder: $localFolder")
        if("00000000_0000_0000_0000_000000000002" == localFolder.guid){
            val localFolders = FolderUtil.getInstance().queryAllFoldersSync(false)
            Logger2.appDefault.log(Log.DEBUG, TAG, "handlerFolderCaseCallSummary(), localFolders: $localFolders")
            val list = ArrayList<String>()
            for (localFolderInfo in localFolders) {
                if (localFolderInfo.name.contains(localFolder.name) &&
                    localFolderInfo.name.length > localFolder.name.length) {
                    list.add(localFolderInfo.name)
                }
            }
            var max = 0
            for (folderName in list) {
                val num = folderName.substring(localFolder.name.length)
                max = Math.max(max, num.toIntOrNull() ?: 0)
            }
            val newFolderName = "${cloudFolder.name}${max + 1}"
            Logger2.appDefault.log(Log.DEBUG, TAG, "handlerFolderCaseCallSummary(), newFolderName: $newFolderName")
            FolderUtil.insertFolderNameSync(context,
                newFolderName,
                cloudFolder.guid,
                Device.getDeviceIMEI(context),
                cloudFolder.createTime?.time?:0L,
                cloudFolder.state,
                cloudFolder.encrypted,
                null)
            return true
        }
        // Cloud side has the fixed guid: the local folder is renumbered, and the cloud folder is
        // inserted under its plain name and cover.
        if("00000000_0000_0000_0000_000000000002" == cloudFolder.guid){
            val localFolders = FolderUtil.getInstance().queryAllFoldersSync(false)
            Logger2.appDefault.log(Log.DEBUG, TAG, "handlerFolderCaseCallSummary2, localFolders: $localFolders")
            val list = ArrayList<String>()
            for (localFolderInfo in localFolders) {
                if (localFolderInfo.name.contains(localFolder.name) &&
                    localFolderInfo.name.length > localFolder.name.length) {
                    list.add(localFolderInfo.name)
                }
            }
            var max = 0
            for (folderName in list) {
                val num = folderName.substring(localFolder.name.length)
                max = Math.max(max, num.toIntOrNull() ?: 0)
            }
            val newFolderName = "${cloudFolder.name}${max + 1}"
            Logger2.appDefault.log(Log.DEBUG, TAG, "handlerFolderCaseCallSummary2, newFolderName: $newFolderName")
            localFolder.name = newFolderName
            localFolder.modifyTime = Date(System.currentTimeMillis())
            AppDatabase.getInstance().foldersDao().updateFolder(localFolder)
            FolderUtil.insertFolderNameSync(context,
                cloudFolder.name,
                cloudFolder.guid,
                Device.getDeviceIMEI(context),
                cloudFolder.createTime?.time?:0L,
                cloudFolder.state,
                cloudFolder.encrypted,
                cloudFolder.extra?.cover)
            return true
        }
        return false
    }

    /**
     * Merges the restored folders into the local table one at a time. Each remote folder is first
     * normalised and then matched. A guid match updates that row. Otherwise a name match is either
     * passed to a special handler or takes on the remote data and the remote folder's notes, and
     * no match queues an insert. The remote Folder objects are changed in place.
     */
    internal fun mergeData(context: Context, remoteFolderList: List<Folder>) {
        // Both buffers are flushed when they reach 500 entries and again after the loop, so
        // neither holds more than 500.
        var foldersTobeInsert = ArrayList<Folder>()
        var foldersTobeUpdate = ArrayList<Folder>()

        for (remoteFolder in remoteFolderList) {
            // id and state are reset before any branch runs; only inserted folders keep state 0,
            // since every update path sets state to 1.
            remoteFolder.id = 0
            remoteFolder.state = 0
            val coverName = remoteFolder.extra?.cover
            // A null or empty cover is left as is. A cover name with no drawable resource gets the
            // default cover, and a name that resolves but is not in NotebookCovers.coverNames gets
            // img_cover_11. If extra is null, setCover is skipped.
            if(!TextUtils.isEmpty(coverName)){
                val resId = ResourceUtils.getResIdByResName(MyApplication.appContext, coverName)
                if (resId==0) {
                    Logger2.appDefault.log(Log.DEBUG, TAG, "在搬家后可能会有笔记本封面资源id加载不到的情况，均设置为默认封面")
                    remoteFolder.extra?.setCover("img_cover_default",
                            NotebookCovers.coverValue("img_cover_default")
                    )
                }
                else if (!NotebookCovers.coverNames.contains(coverName)) {
                    remoteFolder.extra?.setCover("img_cover_11",
                            NotebookCovers.coverValue("img_cover_11")
                    )
                }
            }
            // One query returns candidates by guid or by name. The guid match is tried first, so a
            // folder with the same guid is updated even if its name has changed.
            val localFoldersWithSameNameAndGuid = AppDatabase.getInstance().foldersDao().getFoldersWithGuidOrName(remoteFolder.guid, remoteFolder.name)
            // Guid match: the local row takes the remote name, device, extra and times, keeps its
            // own id and guid, and is marked state 1.
            val localFolder1 = findLocalFolderWithSameGuid(localFoldersWithSameNameAndGuid, remoteFolder.guid)
            if(localFolder1 != null){
                localFolder1.name = remoteFolder.name
                localFolder1.modifyDevice = remoteFolder.modifyDevice
                localFolder1.extra = remoteFolder.extra
                localFolder1.state = 1
                localFolder1.createTime = remoteFolder.createTime
                localFolder1.modifyTime = remoteFolder.modifyTime
                // encrypted is copied from the remote folder only while the local encryptedPre
                // equals encrypted; otherwise the local value is kept.
                if (localFolder1.encryptedPre == localFolder1.encrypted) {
                    localFolder1.encrypted = remoteFolder.encrypted
                }
                foldersTobeUpdate.add(localFolder1)
            }
            else
            {
                // Reached only when no candidate has the remote guid, so any name match found here
                // has a different guid.
                val localFolder2 = findLocalFolderWithSameName(localFoldersWithSameNameAndGuid, remoteFolder.name)
                // Same name but another guid: special folders are renamed, others take the remote data
                if(localFolder2 == null){
                    foldersTobeInsert.add(remoteFolder)
                }
                else{
                    // The handlers run in this order and the first that returns true wins; each
                    // writes to the database itself.
                    if (handleFolderCaseEncrypted(context, remoteFolder, localFolder2) ||
                        handleFolderQuick(context, remoteFolder, localFolder2) ||
                        handlerFolderCaseCallSummary(context, remoteFolder, localFolder2) ||
                        handlerFolderCaseArticleSummary(context, remoteFolder, localFolder2) ||
                        handlerFolderCaseAudioSummary(context, remoteFolder, localFolder2))
                    {
                        // The remote folder is then neither inserted nor queued for update. The
                        // batch checks below are skipped for this folder, which adds nothing to
                        // either buffer.
                        continue
                    }

                    Logger2.notesBroadcast.log(Log.DEBUG, TAG, "mergeData(), remoteFolder: $remoteFolder, localFolder: $localFolder2")
                    // Unlike the guid branch, the local name and guid are kept, and null remote
                    // times do not overwrite the local ones.
                    localFolder2.modifyDevice = remoteFolder.modifyDevice
                    if(remoteFolder.createTime!=null)
                        localFolder2.createTime = remoteFolder.createTime
                    if(remoteFolder.modifyTime!=null)
                        localFolder2.modifyTime = remoteFolder.modifyTime
                    localFolder2.state = 1
                    localFolder2.extra = remoteFolder.extra
                    if (localFolder2.encryptedPre == localFolder2.encrypted) {
                        localFolder2.encrypted = remoteFolder.encrypted
                    }
                    foldersTobeUpdate.add(localFolder2)

                    // Notes that point at the remote guid are moved to the local guid at once,
                    // while the folder row itself is written only when the update buffer is
                    // flushed.
                    val oldGuid = remoteFolder.guid
                    val newGuid = localFolder2.guid
                    updateFolderGuidForRichNote(oldGuid, newGuid)
                }
            }

            // A full insert buffer is written one row at a time through
            // FolderUtil.insertFolderRecovery, while the final remainder after the loop uses
            // insertAll.
            if(foldersTobeInsert.size >= 500){
                for (folder in foldersTobeInsert) {
                    FolderUtil.insertFolderRecovery(folder)
                }
                foldersTobeInsert = ArrayList()
            }

            // The update buffer is written with one updateFolders call per 500 folders.
            if(foldersTobeUpdate.size >= 500){
                AppDatabase.getInstance().foldersDao().updateFolders(foldersTobeUpdate)
                foldersTobeUpdate = ArrayList()
            }
        }
        // Writes whatever is left after the loop and is skipped when the buffer is empty.
        if (foldersTobeInsert.size > 0) {
            AppDatabase.getInstance().foldersDao().insertAll(foldersTobeInsert)
        }
        if (foldersTobeUpdate.size > 0) {
            AppDatabase.getInstance().foldersDao().updateFolders(foldersTobeUpdate)
        }
    }

    /**
     * Writes the custom folders as a JSON array to the "folder" file. If the write fails, it
     * records fail code 108 on NoteBackupPlugin and returns normally.
     */
    override fun onBackup() {
        Logger2.notesBroadcast.log(Log.DEBUG, TAG, "onBackup folder table")
        // Only the folders returned by findCustomFolder are backed up.
        val infoList: kotlin.collections.List<Folder> = AppDatabase.getInstance().foldersDao().findCustomFolder()
        // An empty list is written as "[]", so restore still finds a file it can parse.
        val json =
            if (infoList.isNullOrEmpty()) {
                Logger2.notesBroadcast.log(
                    Log.WARN,
                    TAG,
                    "onBackup $tag" + "List.isNullOrEmpty()"
                )
                "[]"
            } else {
                Gson().toJson(infoList)
            }
        // This path must match the one built in onRestore.
        val path = backupFilePath + File.separator + "folder"
        Logger2.notesBroadcast.log(
            Log.DEBUG,
            TAG,
            "onBackup saveToFile, path = folder, content = ${infoList.size}"
        )
        // saveToFile returns false on failure; the file descriptor comes from plugin for this
        // path.
        val saveToFile = FileUtil.saveToFile(plugin.getFileDescriptor(path), json)
        if (!saveToFile) {
            Logger2.notesBroadcast.error(TAG, "onBackup FoldrMover saveToFile fail")
            MigrationConstants.setFailCodeAndDescription(
                NoteBackupPlugin,
                108
            )
        }
    }

    /**
     * Restores folders from the "folder" file unless isRestoreOldNoteData is true, in which case
     * nothing is read or merged.
     */
    override fun onRestore(isRestoreOldNoteData: Boolean) {
        if(isRestoreOldNoteData)
            return
        //导入文件夹数据
        val path = backupFilePath + File.separator + "folder"
        Logger2.notesBroadcast.log(Log.DEBUG, TAG, "onRestore $tag list: $path")
        // The outer catch covers reading the file and also any exception thrown inside mergeData,
        // setting code 109; batches that mergeData has already flushed stay written.
        try {
            val json = FileUtil.getContentFromFile(plugin.getFileDescriptor(path))
            if (json != null) {
                val type = object : TypeToken<List<Folder>>() {}.type
                var infoList: kotlin.collections.List<Folder>? = null
                try {
                    // Parses with getDateGsonBuilder from Mover, not the plain Gson used in
                    // onBackup. A parse failure sets code 106 and leaves infoList null, which then
                    // takes the empty-list branch below.
                    infoList = getDateGsonBuilder().create().fromJson(json, type)
                } catch (th: Throwable) {
                    Logger2.notesBroadcast.debugWithThrowable(TAG, "onRestore $tag" + "List error", th)
                    MigrationConstants.setFailCodeAndDescription(
                        NoteRestorePlugin,
                        106
                    )
                }
                // An empty array, such as the "[]" onBackup writes when there are no custom
                // folders, is logged and nothing is merged.
                if (!infoList.isNullOrEmpty()) {
                    Logger2.notesBroadcast.log(
                        Log.WARN,
                        TAG,
                        "onRestore $tag" + "List size:" + infoList.size
                    )
                    mergeData(context, infoList)
                } else {
                    Logger2.notesBroadcast.log(
                        Log.WARN,
                        TAG,
                        "onRestore $tag" + "List.isNullOrEmpty()"
                    )
                }
            } else {
                // A null read from the file sets code 107.
                Logger2.notesBroadcast.log(
                    Log.WARN,
                    TAG,
                    "onRestore FloderMover getContentFromFile is null"
                )
                MigrationConstants.setFailCodeAndDescription(
                    NoteRestorePlugin,
                    107
                )
            }
        } catch (e2: Throwable) {
            Logger2.notesBroadcast.error(
                TAG,
                "onRestore $tag error :${e2.message}}"
            )
            MigrationConstants.setFailCodeAndDescription(
                NoteRestorePlugin,
                109
            )
        }
    }

    /**
     * Moves every rich note whose folderGuid is oldFolderGuid to newFolderGuid, sets its state to
     * 2 and sets updateTime to the current time. Exceptions are caught and logged, so mergeData
     * carries on with the next folder.
     */
    @VisibleForTesting
    fun updateFolderGuidForRichNote(oldFolderGuid: String, newFolderGuid: String) {
        try {
            val richNotes = AppDatabase.getInstance().richNoteDao().findByFolderGuids(listOf(oldFolderGuid))
            for (note in richNotes) {
                note.folderGuid = newFolderGuid
                note.state = 2
                note.updateTime = System.currentTimeMillis()
            }
            // The whole list is saved in one call, even when it is empty; the second argument is
            // false.
            RichNoteRepository.updateNotes(richNotes, false)
        } catch (e: Exception) {
            Logger2.appDefault.errorWithThrowable(TAG, "updateFolderGuidForRichNote error.", e)
        }
    }
}
