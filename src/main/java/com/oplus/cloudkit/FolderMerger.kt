/*
 * Merges folder records pulled from the cloud during recovery into the local folders table,
 * deciding for each record whether to update, rename, insert, delete or restore a local row.
 * onRecoveryFolders is the entry point. Unless skipCache is set, records in state 2 or 3 go to an
 * EncryptFolderHelper cache. With skipCache set, state 3 records go to restoreFolder, and the rest
 * are matched first by guid, then by name, and routed to the handleFolderCase methods. Pairs of
 * records for one folder arrive through onCombineRecoverFolders and are merged by the combine
 * variants, which take version numbers from both records. reset must run before a pass: it creates
 * the helper that caching, runWithBackUp and forceMerge depend on, and it empties the pending list
 * that setFolderEncryptedChanged later flushes.
 */
package com.oplus.cloudkit

import android.content.Context
import android.text.TextUtils
import com.coloros.cloud.logging.AppLogger as AppLog
import com.coloros.note.R
import com.nearme.note.MyApplication
import com.nearme.note.db.AppDatabase
import com.nearme.note.db.FolderUtil
import com.nearme.note.db.isLatestChangeThan
import com.nearme.note.db.localEncryptChanged
import com.nearme.note.thirdlog.ThirdLogNoteBuildHelper
import com.nearme.note.util.DataStatisticsHelper
import com.coloros.cloud.agent.BaseSyncAgent.FolderBean
import com.coloros.cloud.status.Device
import com.oplus.note.repo.note.entity.Folder
import com.nearme.note.db.extra.FolderExtra
import com.nearme.note.data.FolderInfo
import com.oplus.note.utils.NoteStringUtils
import java.util.Date

/**
 * Holds one helper and one pending list per instance; reset replaces the helper and clears the
 * list, so one instance can serve several passes.
 */
class FolderMerger(private val mContext: Context) {
    companion object {
        private const val TAG = "FolderMerger"
    }

    /**
     * Null until reset runs. While it is null, state 2 and 3 records are skipped in
     * onRecoveryFolders and runWithBackUp only logs an error.
     */
    private var edfHelper: EncryptFolderHelper? = null

    /**
     * Filled by setFolderEncryptedChanged while pending. Each Triple's first value (1 or 0) picks
     * which DAO update the flush uses, and the second and third values are passed on as a pair.
     */
    private val foldersEncryptStateChange: MutableList<Triple<Int, String, Long>> = mutableListOf()

    /**
     * Builds a new helper bound to this merger and starts it, dropping the previous helper object.
     * The pending encryption list is emptied in the same call.
     */
    fun reset(){
        edfHelper = EncryptFolderHelper(this)
        edfHelper?.start()
        foldersEncryptStateChange.clear()
    }

    /**
     * Merges two cloud records for one folder, one in state 2 and one in state 3, given in either
     * order. The state 2 record is always passed first to the combine methods and the state 3
     * record second, so the first supplies name, times, extra and encrypted flag. The local row is
     * looked up only by folder's guid, never by matchEncryptFolder's. Any other pair of states is
     * logged as an error and nothing is written.
     */
    fun onCombineRecoverFolders(folder: FolderBean, matchEncryptFolder: FolderBean) {
        val localFolder = AppDatabase.getInstance().foldersDao().findByGuid(folder.mFolderGuid)
        // No local row with that guid: a new row is inserted from the state 2 record, with
        // versions taken from both records.
        if (localFolder == null ){
            if (folder.mState == 3 && matchEncryptFolder.mState == 2) {
                combineHandleFolderCase52(matchEncryptFolder, folder)
            } else if (folder.mState == 2 && matchEncryptFolder.mState == 3) {
                combineHandleFolderCase52(folder, matchEncryptFolder)
            } else {
                AppLog.RECOVER.e(TAG, "onCombineRecoverFolders Error1")
            }
            return
        }

        // A local row exists. Equal names go to combineHandleFolderCase12 and different names to
        // combineHandleFolderCase22; the two write the same fields and differ only in their log
        // text.
        if(folder.mState == 3 && matchEncryptFolder.mState == 2) {
            if (folder.mFolderName == matchEncryptFolder.mFolderName) {
                combineHandleFolderCase12(matchEncryptFolder, folder, localFolder)
            } else {
                combineHandleFolderCase22(matchEncryptFolder, folder, localFolder)
            }
        } else if (folder.mState == 2 && matchEncryptFolder.mState == 3) {
            if (folder.mFolderName == matchEncryptFolder.mFolderName) {
                combineHandleFolderCase12(folder, matchEncryptFolder, localFolder)
            } else {
                combineHandleFolderCase22(folder, matchEncryptFolder, localFolder)
            }
        } else {
            AppLog.RECOVER.e(TAG, "onCombineRecoverFolders Error2")
        }
    }

    /**
     * Forces the helper's merge, then runs a merge with an empty backup block. With no helper, the
     * only effect is the error log from runWithBackUp.
     */
    fun forceMerge() {
        edfHelper?.forceMerge()
        runWithBackUp {
        }
    }

    /**
     * Handles cloud records one at a time in list order, against a snapshot of local folders read
     * once before the loop. Rows inserted or renamed inside the loop are therefore not seen by
     * later restoreFolder lookups. Returns at once on null or empty input. With skipCache false
     * (the default), every state 2 or 3 record is sent to the helper cache instead of being merged
     * here.
     */
    fun onRecoveryFolders(cloudFolders: List<FolderBean>?, skipCache: Boolean = false) {
        AppLog.SYNC.d(TAG, "onRecoveryFolders(), cloudFolders: $cloudFolders")
        if (cloudFolders.isNullOrEmpty()) {
            return
        }
        // Ordered by create time. Rows matched below are removed from this list, so a later state
        // 3 record with the same guid no longer finds them in restoreFolder.
        val localFolders = AppDatabase.getInstance().foldersDao().getAllFoldersOrderByCreateTime().toMutableList()
        for (cloudFolder in cloudFolders) {
            // 状态为2或3且不跳过缓存时，交给加密文件夹助手处理
            if ((cloudFolder.mState == 2 || cloudFolder.mState == 3) && !skipCache) {
                // If reset has not run, edfHelper is null and the record is skipped without any
                // merge.
                edfHelper?.cacheFolder(cloudFolder)
                continue
            }
            // Reached only when skipCache is true, because otherwise a state 3 record was already
            // cached above.
            if (cloudFolder.mState == 3) {
                restoreFolder(localFolders, cloudFolder)
                continue
            }
            // One query returns the rows that match either the guid or the name. The guid match is
            // tried first, so a row with the same guid wins over a row with the same name.
            val infos = AppDatabase.getInstance().foldersDao().getFoldersWithGuidOrName(cloudFolder.mFolderGuid, cloudFolder.mFolderName)
            // guid相同，命名可能相同、可能不同，走场景1、场景2
            val folderByGuid = findByGuid(infos, cloudFolder.mFolderGuid)
            if(folderByGuid != null){
                // Removes the matched row from the snapshot by id; only the first entry with that
                // id is removed.
                val iterator = localFolders.iterator()
                while (iterator.hasNext()) {
                    if (iterator.next().id == folderByGuid.id) {
                        iterator.remove()
                        break
                    }
                }
                // TextUtils.equals treats two nulls as equal, and a null against a value as
                // different.
                if(TextUtils.equals(folderByGuid.name, cloudFolder.mFolderName)){
                    // 场景1
                    handleFolderCase12(cloudFolder,folderByGuid)
                } else {
                    // 场景2
                    handleFolderCase22(cloudFolder, folderByGuid)
                }
            } else {
                // guid不同，命名可能相同、可能不同，走场景3、场景4
                val folderByName = findByName(infos, cloudFolder.mFolderName)
                if (folderByName != null) {
                    // 场景3
                    val iterator = localFolders.iterator()
                    while (iterator.hasNext()) {
                        if (iterator.next().id == folderByName.id) {
                            iterator.remove()
                            break
                        }
                    }
                        // handleFolderCase32 either keeps the local row and inserts the cloud
                        // record under a numbered name, or rewrites the local row's guid to the
                        // cloud guid.
                        handleFolderCase32(cloudFolder,folderByName)
                } else {
                    // 场景4
                    DataStatisticsHelper.folderCloudOps(TAG, "02020102", cloudFolder.mFolderGuid, cloudFolder.mFolderName)
                    // This mutates the caller's bean, so after this call the record reads as state
                    // 2 whatever its earlier state was. The inserted row gets state 2 either way.
                    cloudFolder.mState = 2
                    handleFolderCase52(cloudFolder)
                }
            }

            // 统计
            DataStatisticsHelper.folderCloudOps(TAG, "02020103", cloudFolder.mFolderGuid, cloudFolder.mFolderName)
        }
    }

    /**
     * Updates an existing local row from the state 2 record cloudFolder; cloudFolder2 is used only
     * for version numbers.
     */
    public fun combineHandleFolderCase12(
        cloudFolder: FolderBean,
        cloudFolder2: FolderBean,
        localFolder: Folder
    ) {
        AppLog.SYNC.d(TAG, "combineHandleFolderCase1(), cloudFolder: $cloudFolder, localFolder: $localFolder")
        // If isLatestChangeThan reports the local row as newer, only state 1 is set and the local
        // fields stay. Otherwise name, device, extra and both times are copied from the cloud and
        // the state becomes 2.
        if (isLatestChangeThan(localFolder, cloudFolder)){
            // 本地变更更新
            localFolder.state = 1
        } else {
            // 拉取云端数据到本地
            localFolder.name = cloudFolder.mFolderName
            localFolder.modifyDevice = cloudFolder.mModifyDevice
            localFolder.extra = FolderExtra.create(cloudFolder.mExtra)
            localFolder.modifyTime = Date(cloudFolder.mModifyTime)
            localFolder.createTime = Date(cloudFolder.mCreateTime)
            localFolder.state = 2
        }
        // A true localEncryptChanged forces state 1 even after a cloud copy and keeps the local
        // encrypted flag. Otherwise the cloud flag is taken.
        if(localEncryptChanged(localFolder)) {
            localFolder.state = 1
        } else {
            localFolder.encrypted = cloudFolder.mEncrypted
        }
        // encryptedPre is made equal to the final encrypted value on both branches.
        localFolder.encryptedPre = localFolder.encrypted
        // Each version comes from whichever of the two records has the matching mSysRecordType,
        // and the first match wins. Example: records typed folder_info with version 7 and
        // encrypt_folder_info with version 9 give sysVersion 7 and encryptSysVersion 9. If neither
        // record is encrypt_folder_info, that field becomes 0.
        val sysVersion = listOf(cloudFolder, cloudFolder2).find { it.mSysRecordType == "folder_info" }
        localFolder.sysVersion = sysVersion?.mSysVersion ?: 0L
        val encryptSysVersion = listOf(cloudFolder, cloudFolder2).find { it.mSysRecordType == "encrypt_folder_info" }
        localFolder.encryptSysVersion = encryptSysVersion?.mSysVersion ?: 0L
        AppDatabase.getInstance().foldersDao().updateFolder(localFolder)
    }

    /**
     * Same steps and field writes as combineHandleFolderCase12, used when the two names differ.
     * The names are not compared here; the side that isLatestChangeThan picks simply keeps or
     * supplies the name.
     */
    public fun combineHandleFolderCase22(
        cloudFolder: FolderBean,
        cloudFolder2: FolderBean,
        localFolder: Folder
    ) {
        AppLog.SYNC.d(TAG, "combineHandleFolderCase2(), cloudFolder: $cloudFolder, localFolder: $localFolder")
        if (isLatestChangeThan(localFolder, cloudFolder)){
            // 本地命名与云端的不一致，以本地更新时间为准
            AppLog.SYNC.d(TAG, "Local changes newer than the cloud")
            localFolder.state = 1
        } else {
            // 本地命名与云端的不一致，以云端更新时间为准
            localFolder.name = cloudFolder.mFolderName
            localFolder.modifyDevice = cloudFolder.mModifyDevice
            localFolder.extra = FolderExtra.create(cloudFolder.mExtra)
            localFolder.modifyTime = Date(cloudFolder.mModifyTime)
            localFolder.createTime = Date(cloudFolder.mCreateTime)
            localFolder.state = 2
        }
        if(localEncryptChanged(localFolder)) {
            localFolder.state = 1
        } else {
            localFolder.encrypted = cloudFolder.mEncrypted
        }
        // Same version pick as above: a record type other than the two known strings feeds neither
        // field.
        localFolder.encryptedPre = localFolder.encrypted
        val sysVersion = listOf(cloudFolder, cloudFolder2).find { it.mSysRecordType == "folder_info" }
        localFolder.sysVersion = sysVersion?.mSysVersion ?: 0L
        val encryptSysVersion = listOf(cloudFolder, cloudFolder2).find { it.mSysRecordType == "encrypt_folder_info" }
        localFolder.encryptSysVersion = encryptSysVersion?.mSysVersion ?: 0L
        AppDatabase.getInstance().foldersDao().updateFolder(localFolder)
    }

    /**
     * Single-record update of a row matched by guid that also has the same name. The conflict
     * handling matches combineHandleFolderCase12, but only one version field is written and
     * encryptedPre is left unchanged.
     */
    private fun handleFolderCase12(
        cloudFolder: FolderBean,
        localFolder: Folder
    ) {
        AppLog.SYNC.d(TAG, "handleFolderCase1(), cloudFolder: $cloudFolder, localFolder: $localFolder")
        if (isLatestChangeThan(localFolder, cloudFolder)){
            // 本地变更数据更新
            localFolder.state = 1
        } else {
            // 拉取云端数据到本地
            localFolder.name = cloudFolder.mFolderName
            localFolder.modifyDevice = cloudFolder.mModifyDevice
            localFolder.extra = FolderExtra.create(cloudFolder.mExtra)
            localFolder.modifyTime = Date(cloudFolder.mModifyTime)
            localFolder.createTime = Date(cloudFolder.mCreateTime)
            localFolder.state = 2
        }
        if(localEncryptChanged(localFolder)) {
            localFolder.state = 1
        } else {
            localFolder.encrypted = cloudFolder.mEncrypted
        }
        // Any record type other than folder_info, null included, writes encryptSysVersion; the
        // other version field keeps its stored value.
        if (cloudFolder.mSysRecordType == "folder_info") {
            localFolder.sysVersion = cloudFolder.mSysVersion
        } else {
            localFolder.encryptSysVersion = cloudFolder.mSysVersion
        }
        AppDatabase.getInstance().foldersDao().updateFolder(localFolder)
    }

    /**
     * The guid matches but the names differ. The side that isLatestChangeThan favours decides the
     * name; everything else is the same as in handleFolderCase12.
     */
    private fun handleFolderCase22(
        cloudFolder: FolderBean,
        localFolder: Folder
    ) {
        AppLog.SYNC.d(TAG, "handleFolderCase2(), cloudFolder: $cloudFolder, localFolder: $localFolder")
        if (isLatestChangeThan(localFolder, cloudFolder)){
            // 本地命名与云端的不一致，以本地更新时间为准
            AppLog.SYNC.d(TAG, "Local changes newer than the cloud")
            localFolder.state = 1
        } else {
            // 本地命名与云端的不一致，以云端更新时间为准
            localFolder.name = cloudFolder.mFolderName
            localFolder.modifyDevice = cloudFolder.mModifyDevice
            localFolder.extra = FolderExtra.create(cloudFolder.mExtra)
            localFolder.modifyTime = Date(cloudFolder.mModifyTime)
            localFolder.createTime = Date(cloudFolder.mCreateTime)
            localFolder.state = 2
        }
        if(localEncryptChanged(localFolder)) {
            localFolder.state = 1
        } else {
            localFolder.encrypted = cloudFolder.mEncrypted
        }
        if (cloudFolder.mSysRecordType == "folder_info") {
            localFolder.sysVersion = cloudFolder.mSysVersion
        } else {
            localFolder.encryptSysVersion = cloudFolder.mSysVersion
        }
        AppDatabase.getInstance().foldersDao().updateFolder(localFolder)
    }

    /**
     * The name matches but the guid differs. The special handlers run in a fixed order, and the
     * first one that returns true ends the merge. The encrypted-folder check runs first because it
     * keys on the local row rather than on the cloud name. If no handler claims the record, the
     * local row is kept and given the cloud guid.
     */
    private fun handleFolderCase32(
        cloudFolder: FolderBean,
        localFolder: Folder
    ) {
        if(handleEncryptedFolderCase(cloudFolder, localFolder)){
            return
        }
        if(handleQuickFolder2(cloudFolder, localFolder)) {
            return
        }
        if(handleCallSummaryCase(cloudFolder, localFolder)) {
            return
        }
        if(handleArticleSummaryCase(cloudFolder, localFolder)) {
            return
        }
        if(handleAudioSummaryCase(cloudFolder, localFolder)){
            return
        }
        if(handlePresetFolder(cloudFolder, localFolder)){
            return
        }
        AppLog.SYNC.d(TAG, "handleFolderCase3(), cloudFolder: $cloudFolder, localFolder: $localFolder")
        // Copies the local row so that unchanged fields are written back as they are. The guid is
        // replaced by the cloud guid even when the local side is newer.
        val infoToUpdate = FolderInfo(localFolder)
        infoToUpdate.guid = cloudFolder.mFolderGuid
        // Device, times and extra come from the cloud only when the local side is not newer. The
        // name is never copied, because it already equals the cloud name by the time this method
        // runs.
        if(!isLatestChangeThan(localFolder, cloudFolder)) {
            // 场景3没冲突云端数据覆盖本地数据，主要是云端的 guid
            infoToUpdate.modifyDevice = cloudFolder.mModifyDevice
            infoToUpdate.createTime = Date(cloudFolder.mCreateTime)
            infoToUpdate.modifyTime = Date(cloudFolder.mModifyTime)
            infoToUpdate.extra = FolderExtra.create(cloudFolder.mExtra)
        }

        // State 2 is set with no conflict check, unlike the guid-matched cases, which set 1 when
        // the local side is newer.
        infoToUpdate.state = 2
        if (cloudFolder.mSysRecordType == "folder_info") {
            infoToUpdate.sysVersion = cloudFolder.mSysVersion
        } else {
            infoToUpdate.encryptSysVersion = cloudFolder.mSysVersion
        }
        // The cloud encrypted flag is taken when the copied pre and current flags agree, or when
        // the new cloud guid equals FOLDER_GUID_ENCRYPTED; otherwise the local flag stays.
        if(infoToUpdate.encryptedPre == infoToUpdate.encrypted || (infoToUpdate.guid == FolderInfo.FOLDER_GUID_ENCRYPTED)){
            infoToUpdate.encrypted = cloudFolder.mEncrypted
        }
        // Keyed by the old local guid, so the row whose guid is being replaced is the one updated.
        FolderUtil.getInstance().updateFolderWithFolderInfoSyncForRichNote(localFolder.guid, infoToUpdate)
    }

    /**
     * Claims a cloud record named DEFAULT_QUICK_NOTE whose guid differs from the reserved value it
     * is compared with. The matching local row is left untouched. The cloud record is inserted as
     * an extra folder under the next free numbered name, with state 1 and the device id from
     * Device.getDeviceIMEI. Every other record returns false, including one that carries that
     * reserved guid.
     */
    private fun handleQuickFolder2(cloudFolder: FolderBean,localFolder: Folder):Boolean{
        AppLog.SYNC.d(TAG, "handleQuickFolder(), cloudFolder: $cloudFolder, localFolder: $localFolder")
        if(cloudFolder.mFolderName == FolderUtil.DEFAULT_QUICK_NOTE &&
            "00000000_0000_0000_0000_000000000001" != cloudFolder.mFolderGuid){
            // 1、获取本地所有数据库名称
            val localFolders = FolderUtil.getInstance().queryAllFoldersSync(false)
            AppLog.SYNC.d(TAG, "handleQuickFolder(), localFolders: $localFolders")
            // 2、获取本地所有包含该名称且更长的数据的名称列表
            val folderNames = localFolders.filter { eachFolder ->
                eachFolder.name.contains((cloudFolder.mFolderName)) &&
                    eachFolder.name.length > cloudFolder.mFolderName.length
            }.map { it.name }
            AppLog.SYNC.d(TAG, "handleQuickFolder(), folderNames: $folderNames")
            // 3、获取已存在的表后缀最大值
            var maxNumber = 0
            // Example: cloud name Q with local names Q2, Q5 and Qx gives suffixes 2, 5 and x. x
            // fails toInt and is skipped, so maxNumber is 5 and the new name is Q6. With no
            // numbered names the result is Q1. A name such as aQ3 contains Q, but its suffix after
            // one character is Q3, which fails and is skipped. Negative suffixes never raise
            // maxNumber above 0.
            folderNames.forEach { folderName ->
                try {
                    val suffix = folderName.substring(cloudFolder.mFolderName.length)
                    maxNumber = maxOf(maxNumber, suffix.toInt())
                } catch (e: Throwable) {
                    // ignore
                }
            }
            val newName = cloudFolder.mFolderName + (maxNumber + 1)
            AppLog.SYNC.d(TAG, "handleQuickFolder(), newFolderName: $newName")
            // 4、插入新远端数据
            FolderUtil.insertFolderNameSync(
                mContext,
                newName,
                cloudFolder.mFolderGuid,
                Device.getDeviceIMEI(mContext),
                cloudFolder.mCreateTime,
                1,
                cloudFolder.mEncrypted,
                null,
                cloudFolder.mSysVersion
            )
            return true
        }
        return false
    }

    /**
     * Has two branches, on the name DEFAULT_CALL_SUMMARY and on one reserved guid. If the name
     * matches and the guid differs, the cloud record is inserted under a numbered name, as in
     * handleQuickFolder2. If the guid equals the reserved value, the local row is renamed to a
     * numbered name and the cloud record is then inserted unchanged through handleFolderCase52.
     * Anything else returns false.
     */
    private fun handleCallSummaryCase(cloudFolder: FolderBean,localFolder: Folder):Boolean{
        AppLog.SYNC.d(TAG, "handleFolderCaseCallSummary(), cloudFolder: $cloudFolder, localFolder: $localFolder")
        if(cloudFolder.mFolderName == FolderUtil.DEFAULT_CALL_SUMMARY &&
            "00000000_0000_0000_0000_000000000002" != cloudFolder.mFolderGuid){
            // 1、获取本地所有数据库名称
            val localFolders = FolderUtil.getInstance().queryAllFoldersSync(false)
            AppLog.SYNC.d(TAG, "handleFolderCaseCallSummary(), localFolders: $localFolders")
            // 2、获取本地所有包含该名称且更长的数据的名称列表
            val folderNames = localFolders.filter { eachFolder ->
                eachFolder.name.contains((cloudFolder.mFolderName)) &&
                    eachFolder.name.length > cloudFolder.mFolderName.length
            }.map { it.name }
            AppLog.SYNC.d(TAG, "handleFolderCaseCallSummary(), folderNames: $folderNames")
            // 3、获取已存在的表后缀最大值
            var maxNumber = 0
            folderNames.forEach { folderName ->
                try {
                    val suffix = folderName.substring(cloudFolder.mFolderName.length)
                    maxNumber = maxOf(maxNumber, suffix.toInt())
                } catch (e: Throwable) {
                    // ignore
                }
            }
            val newName = cloudFolder.mFolderName + (maxNumber + 1)
            AppLog.SYNC.d(TAG, "handleFolderCaseCallSummary(), newFolderName: $newName")
            // 4、插入新远端数据
            FolderUtil.insertFolderNameSync(
                mContext,
                newName,
                cloudFolder.mFolderGuid,
                Device.getDeviceIMEI(mContext),
                cloudFolder.mCreateTime,
                1,
                cloudFolder.mEncrypted,
                null,
                cloudFolder.mSysVersion
            )
            return true
        } else if("00000000_0000_0000_0000_000000000002" == cloudFolder.mFolderGuid) {
            // 1、获取本地所有数据库名称
            val localFolders = FolderUtil.getInstance().queryAllFoldersSync(false)
            // This branch runs whatever the cloud name is, because only the guid is checked.
            AppLog.SYNC.d(TAG, "handleFolderCaseCallSummary2, localFolders: $localFolders")
            // 2、获取本地所有包含该名称的数据的名称列表
            val folderNames = localFolders.filter { eachFolder ->
                (eachFolder.name.contains((cloudFolder.mFolderName)) &&
                        eachFolder.name.length > cloudFolder.mFolderName.length) ||
                        eachFolder.name == cloudFolder.mFolderName
            }.map { it.name }
            // 3、获取已存在的表后缀最大值
            var maxNumber = 0
            // The filter above also admits a name equal to the cloud name. Its suffix is empty,
            // fails toInt and leaves maxNumber unchanged, so the result is the same as with the
            // longer-names filter alone.
            folderNames.forEach { folderName ->
                try {
                    val suffix = folderName.substring(cloudFolder.mFolderName.length)
                    maxNumber = maxOf(maxNumber, suffix.toInt())
                } catch (e: Throwable) {
                    // ignore
                }
            }
            val newFolderName = cloudFolder.mFolderName + (maxNumber + 1)
            AppLog.SYNC.d(TAG, "handleFolderCaseCallSummary2, newFolderName: ${NoteStringUtils.toLogText(newFolderName)}")
            // 4、更新本地数据
            localFolder.name = newFolderName
            // The local row is renamed and saved before the insert, so it no longer holds the
            // cloud name when handleFolderCase52 adds the cloud row. If the cloud name is null or
            // empty, handleFolderCase52 inserts nothing and only the rename remains.
            AppDatabase.getInstance().foldersDao().updateFolder(localFolder)
            handleFolderCase52(cloudFolder)
            return true
        }
        return false
    }

    /**
     * Same two-branch shape as handleCallSummaryCase, keyed on
     * ThirdLogNoteBuildHelper.FOLDER_CALL_SUMMARY and a different reserved guid. Its reserved-guid
     * filter admits only names longer than the cloud name.
     */
    private fun handleArticleSummaryCase(cloudFolder: FolderBean,localFolder: Folder):Boolean{
        AppLog.SYNC.d(TAG, "handleFolderCaseArticleSummary(), cloudFolder: $cloudFolder, localFolder: $localFolder")
        if(cloudFolder.mFolderName == ThirdLogNoteBuildHelper.FOLDER_CALL_SUMMARY &&
            "00000000_0000_0000_0000_000000000003" != cloudFolder.mFolderGuid){
            // 1、获取本地所有数据库名称
            val localFolders = FolderUtil.getInstance().queryAllFoldersSync(false)
            AppLog.SYNC.d(TAG, "handleFolderCaseArticleSummary(), localFolders: $localFolders")
            // 2、获取本地所有包含该名称且更长的数据的名称列表
            val folderNames = localFolders.filter { eachFolder ->
                eachFolder.name.contains((cloudFolder.mFolderName)) &&
                        eachFolder.name.length > cloudFolder.mFolderName.length
            }.map { it.name }
            // 3、获取已存在的表后缀最大值
            var maxNumber = 0
            folderNames.forEach { folderName ->
                try {
                    val suffix = folderName.substring(cloudFolder.mFolderName.length)
                    maxNumber = maxOf(maxNumber, suffix.toInt())
                } catch (e: Throwable) {
                    // ignore
                }
            }
            val newName = cloudFolder.mFolderName + (maxNumber + 1)
            AppLog.SYNC.d(TAG, "handleFolderCaseArticleSummary(), newFolderName: ${NoteStringUtils.toLogText(newName)}")
            // 4、插入新远端数据
            FolderUtil.insertFolderNameSync(
                mContext,
                newName,
                cloudFolder.mFolderGuid,
                Device.getDeviceIMEI(mContext),
                cloudFolder.mCreateTime,
                1,
                cloudFolder.mEncrypted,
                null,
                cloudFolder.mSysVersion
            )
            return true
        } else if("00000000_0000_0000_0000_000000000003" == cloudFolder.mFolderGuid) {
            // 1、获取本地所有数据库名称
            val localFolders = FolderUtil.getInstance().queryAllFoldersSync(false)
            // Reserved guid: only the guid decides. The local row is renamed and the cloud row
            // inserted, in the same order as in handleCallSummaryCase.
            AppLog.SYNC.d(TAG, "handleFolderCaseArticleSummary2, localFolders: $localFolders")
            // 2、获取本地所有包含该名称且更长的数据的名称列表
            val folderNames = localFolders.filter { eachFolder ->
                eachFolder.name.contains((cloudFolder.mFolderName)) &&
                        eachFolder.name.length > cloudFolder.mFolderName.length
            }.map { it.name }
            // 3、获取已存在的表后缀最大值
            var maxNumber = 0
            folderNames.forEach { folderName ->
                try {
                    val suffix = folderName.substring(cloudFolder.mFolderName.length)
                    maxNumber = maxOf(maxNumber, suffix.toInt())
                } catch (e: Throwable) {
                    // ignore
                }
            }
            val newFolderName = cloudFolder.mFolderName + (maxNumber + 1)
            AppLog.SYNC.d(TAG, "handleFolderCaseArticleSummary2, newFolderName: ${NoteStringUtils.toLogText(newFolderName)}")
            localFolder.name = newFolderName
            // Saved before handleFolderCase52, so the two rows do not share the cloud name.
            AppDatabase.getInstance().foldersDao().updateFolder(localFolder)
            handleFolderCase52(cloudFolder)
            return true
        }
        return false
    }

    /**
     * Same two-branch shape again, keyed on the R.string.ai_voice_summary text read through
     * MyApplication's context instead of mContext. A match depends on the string resolved from
     * that context's resources.
     */
    private fun handleAudioSummaryCase(cloudFolder: FolderBean, localFolder: Folder):Boolean{
        AppLog.SYNC.d(TAG, "handleFolderCaseAudioSummary(), cloudFolder: $cloudFolder, localFolder: $localFolder")
        val audioSummary = MyApplication.getAppContext().resources.getString(R.string.ai_voice_summary)
        if(audioSummary == cloudFolder.mFolderName &&
            "00000000_0000_0000_0000_000000000004" != cloudFolder.mFolderGuid){
            // 1、获取本地所有数据库名称
            val localFolders = FolderUtil.getInstance().queryAllFoldersSync(false)
            AppLog.SYNC.d(TAG, "handleFolderCaseAudioSummary(), localFolders: $localFolders")
            // 2、获取本地所有包含该名称且更长的数据的名称列表
            val folderNames = localFolders.filter { eachFolder ->
                eachFolder.name.contains((cloudFolder.mFolderName)) &&
                        eachFolder.name.length > cloudFolder.mFolderName.length
            }.map { it.name }
            // 3、获取已存在的表后缀最大值
            var maxNumber = 0
            folderNames.forEach { folderName ->
                try {
                    val suffix = folderName.substring(cloudFolder.mFolderName.length)
                    maxNumber = maxOf(maxNumber, suffix.toInt())
                } catch (e: Throwable) {
                    // ignore
                }
            }
            val newName = cloudFolder.mFolderName + (maxNumber + 1)
            AppLog.SYNC.d(TAG, "handleFolderCaseAudioSummary(), newFolderName: ${NoteStringUtils.toLogText(newName)}")
            // 4、插入新远端数据
            FolderUtil.insertFolderNameSync(
                mContext,
                newName,
                cloudFolder.mFolderGuid,
                Device.getDeviceIMEI(mContext),
                cloudFolder.mCreateTime,
                1,
                cloudFolder.mEncrypted,
                null,
                cloudFolder.mSysVersion
            )
            return true
        } else if("00000000_0000_0000_0000_000000000004" == cloudFolder.mFolderGuid) {
            // 1、获取本地所有数据库名称
            val localFolders = FolderUtil.getInstance().queryAllFoldersSync(false)
            // Reserved guid: the local row gets the next numbered name, then the cloud record is
            // inserted with its own name.
            AppLog.SYNC.d(TAG, "handleFolderCaseAudioSummary2, localFolders: $localFolders")
            // 2、获取本地所有包含该名称且更长的数据的名称列表
            val folderNames = localFolders.filter { eachFolder ->
                eachFolder.name.contains((cloudFolder.mFolderName)) &&
                        eachFolder.name.length > cloudFolder.mFolderName.length
            }.map { it.name }
            // 3、获取已存在的表后缀最大值
            var maxNumber = 0
            folderNames.forEach { folderName ->
                try {
                    val suffix = folderName.substring(cloudFolder.mFolderName.length)
                    maxNumber = maxOf(maxNumber, suffix.toInt())
                } catch (e: Throwable) {
                    // ignore
                }
            }
            val newFolderName = cloudFolder.mFolderName + (maxNumber + 1)
            AppLog.SYNC.d(TAG, "handleFolderCaseAudioSummary2, newFolderName: ${NoteStringUtils.toLogText(newFolderName)}")
            localFolder.name = newFolderName
            // Renamed and saved before the insert, as in the other reserved-guid branches.
            AppDatabase.getInstance().foldersDao().updateFolder(localFolder)
            handleFolderCase52(cloudFolder)
            return true
        }
        return false
    }

    /**
     * Claims every name-matched record whose local row is the encrypted folder, before any other
     * handler runs. The local row keeps its name and guid; the cloud record becomes a separate
     * numbered row.
     */
    private fun handleEncryptedFolderCase(cloudFolder: FolderBean,localFolder: Folder):Boolean{
        AppLog.SYNC.d(
            TAG,
            "handleFolderCaseEncrypted(), cloudFolder: $cloudFolder, localFolder: $localFolder"
        )
        // This is keyed on the local row being the encrypted folder, not on the cloud bean.
        // Suffixes are counted against the local name, but the new name is built from the cloud
        // name. The insert marks the new row state 1.
        if(FolderInfo.FOLDER_GUID_ENCRYPTED == localFolder.guid){
            // 1、获取本地所有数据库名称
            val localFolders = FolderUtil.getInstance().queryAllFoldersSync(false)
            AppLog.SYNC.d(TAG, "handleFolderCaseEncrypted(), localFolders: $localFolders")
            // 2、获取本地所有包含该名称且更长的数据的名称列表
            val folderNames = localFolders.filter { eachFolder ->
                eachFolder.name.contains((localFolder.name)) &&
                    eachFolder.name.length > localFolder.name.length
            }.map { it.name }
            AppLog.SYNC.d(TAG, "handleFolderCaseEncrypted(), folderNames: $folderNames")
            // 3、获取已存在的表后缀最大值
            var maxNumber = 0
            // The local and cloud names are equal here, because the row was found by name.
            // Counting against the local name therefore gives the same suffixes as counting
            // against the cloud name.
            folderNames.forEach { folderName ->
                try {
                    val suffix = folderName.substring(localFolder.name.length)
                    maxNumber = maxOf(maxNumber, suffix.toInt())
                } catch (e: Throwable) {
                    // ignore
                }
            }
            val newName = cloudFolder.mFolderName + (maxNumber + 1)
            AppLog.SYNC.d(TAG, "handleFolderCaseEncrypted(), newFolderName: $newName")
            // 4、插入新远端数据
            FolderUtil.insertFolderNameSync(
                mContext,
                newName,
                cloudFolder.mFolderGuid,
                Device.getDeviceIMEI(mContext),
                cloudFolder.mCreateTime,
                1,
                cloudFolder.mEncrypted,
                null,
                cloudFolder.mSysVersion
            )
            return true
        }
        return false
    }

    /**
     * The last special case, keyed on the memo_all_notes string read from mContext and on another
     * reserved guid. A record with that name and a non-reserved guid is inserted as a numbered
     * cloud row. The reserved guid renames the local row and then inserts the cloud row.
     */
    private fun handlePresetFolder(cloudFolder: FolderBean, localFolder: Folder):Boolean {
        AppLog.SYNC.d(
            TAG,
            "handlerFolderPreset(), cloudFolder: $cloudFolder, localFolder: $localFolder"
        )
        if(cloudFolder.mFolderName == mContext.resources.getString(com.oplus.note.R.string.memo_all_notes) &&
            "00000000_0000_0000_0000_000000000000" != cloudFolder.mFolderGuid){
            // 1、获取本地所有数据库名称
            val localFolders = FolderUtil.getInstance().queryAllFoldersSync(false)
            AppLog.SYNC.d(TAG, "handlerFolderPreset(), localFolders: $localFolders")
            // 2、获取本地所有包含该名称且更长的数据的名称列表
            val folderNames = localFolders.filter { eachFolder ->
                eachFolder.name.contains((cloudFolder.mFolderName)) &&
                    eachFolder.name.length > cloudFolder.mFolderName.length
            }.map { it.name }
            // 3、获取已存在的表后缀最大值
            var maxNumber = 0
            folderNames.forEach { folderName ->
                try {
                    val suffix = folderName.substring(cloudFolder.mFolderName.length)
                    maxNumber = maxOf(maxNumber, suffix.toInt())
                } catch (e: Throwable) {
                    // ignore
                }
            }
            // Example: if the string is N and the local names are N and N1, only N1 passes the
            // filter, maxNumber becomes 1 and the inserted row is named N2.
            val newName = cloudFolder.mFolderName + (maxNumber + 1)
            AppLog.SYNC.d(TAG, "handlerFolderPreset(), newFolderName: ${NoteStringUtils.toLogText(newName)}")
            // 4、插入新远端数据
            FolderUtil.insertFolderNameSync(
                mContext,
                newName,
                cloudFolder.mFolderGuid,
                Device.getDeviceIMEI(mContext),
                cloudFolder.mCreateTime,
                1,
                cloudFolder.mEncrypted,
                null,
                cloudFolder.mSysVersion
            )
            return true
        } else if ("00000000_0000_0000_0000_000000000000" == cloudFolder.mFolderGuid){
            // 按照云端来
            // 1、获取本地所有数据库名称
            val localFolders = FolderUtil.getInstance().queryAllFoldersSync(false)
            AppLog.SYNC.d(TAG, "handlerFolderPreset2, localFolders: $localFolders")
            // 2、获取本地所有包含该名称且更长的数据的名称列表
            val folderNames = localFolders.filter { eachFolder ->
                eachFolder.name.contains((cloudFolder.mFolderName)) &&
                        eachFolder.name.length > cloudFolder.mFolderName.length
            }.map { it.name }
            // 3、获取已存在的表后缀最大值
            var maxNumber = 0
            folderNames.forEach { folderName ->
                try {
                    val suffix = folderName.substring(cloudFolder.mFolderName.length)
                    maxNumber = maxOf(maxNumber, suffix.toInt())
                } catch (e: Throwable) {
                    // ignore
                }
            }
            // The local row gets the cloud name plus one more than the highest suffix found, and
            // the cloud row then takes the plain cloud name.
            val newFolderName = cloudFolder.mFolderName + (maxNumber + 1)
            AppLog.SYNC.d(TAG, "handlerFolderPreset2, newFolderName: ${NoteStringUtils.toLogText(newFolderName)}")
            // 4、更新本地数据
            localFolder.name = newFolderName
            AppDatabase.getInstance().foldersDao().updateFolder(localFolder)
            handleFolderCase52(cloudFolder)
            return true
        }
        return false
    }

    /**
     * Inserts a new row when no local row has the guid. It is built from cloudFolder, the state 2
     * record of the pair, with both version fields picked from the two records as in
     * combineHandleFolderCase12. A null or empty cloud name inserts nothing. The row gets state 2,
     * and encryptedPre equal to encrypted.
     */
    public fun combineHandleFolderCase52(cloudFolder: FolderBean, cloudFolder2: FolderBean){
        AppLog.SYNC.d(TAG, "combineHandleFolderCase5(), cloudNewFolder: $cloudFolder")
        if (cloudFolder.mFolderName.isNullOrEmpty()){
            AppLog.SYNC.d(TAG, "handleFolderCase5(), name empty.")
            return
        }
        val newFolder = Folder()
        newFolder.name = cloudFolder.mFolderName
        newFolder.guid = cloudFolder.mFolderGuid
        newFolder.modifyDevice = cloudFolder.mModifyDevice
        newFolder.createTime = Date(cloudFolder.mCreateTime)
        newFolder.modifyTime = Date(cloudFolder.mModifyTime)
        newFolder.state = 2
        newFolder.encrypted = cloudFolder.mEncrypted
        newFolder.encryptedPre = cloudFolder.mEncrypted
        newFolder.extra = FolderExtra.create(cloudFolder.mExtra)
        val sysVersion = listOf(cloudFolder, cloudFolder2).find { it.mSysRecordType == "folder_info" }
        newFolder.sysVersion = sysVersion?.mSysVersion ?: 0L
        val encryptSysVersion = listOf(cloudFolder, cloudFolder2).find { it.mSysRecordType == "encrypt_folder_info" }
        newFolder.encryptSysVersion = encryptSysVersion?.mSysVersion ?: 0L
        FolderUtil.insertFolderRecovery(newFolder)
    }

    /**
     * Single-record insert, used when nothing matched by guid or name and after the reserved-guid
     * renames. Only the version field chosen by the record type is set; the other keeps the value
     * a new Folder starts with. A null or empty name inserts nothing.
     */
    private fun handleFolderCase52(cloudFolder: FolderBean){
        AppLog.SYNC.d(TAG, "handleFolderCase5(), cloudNewFolder: $cloudFolder")
        if (cloudFolder.mFolderName.isNullOrEmpty()){
            AppLog.SYNC.d(TAG, "handleFolderCase5(), name empty.")
            return
        }
        val newFolder = Folder()
        newFolder.name = cloudFolder.mFolderName
        newFolder.guid = cloudFolder.mFolderGuid
        newFolder.modifyDevice = cloudFolder.mModifyDevice
        newFolder.createTime = Date(cloudFolder.mCreateTime)
        newFolder.modifyTime = Date(cloudFolder.mModifyTime)
        newFolder.state = 2
        newFolder.encrypted = cloudFolder.mEncrypted
        newFolder.encryptedPre = cloudFolder.mEncrypted
        newFolder.extra = FolderExtra.create(cloudFolder.mExtra)
        if (cloudFolder.mSysRecordType == "folder_info") {
            newFolder.sysVersion = cloudFolder.mSysVersion
        } else {
            newFolder.encryptSysVersion = cloudFolder.mSysVersion
        }
        FolderUtil.insertFolderRecovery(newFolder)
    }

    /**
     * Deletes the listed rows by guid through FolderUtil; every call passes the same three flag
     * values.
     */
    private fun handleDeletedFolders(deletedFolders: List<String>) {
        AppLog.SYNC.d(TAG, "handleFolderCase6(), deletedFolders: $deletedFolders")
        FolderUtil.deleteFoldersSyncForRichNote(mContext, deletedFolders, false, false, true)
    }

    /**
     * Applies a state 3 cloud record to the local row with the same guid in the snapshot, if there
     * is one. Local state 2 or 3: the row is deleted. Local state 1 or 0: the row is kept, set to
     * state 4 and given the cloud version for the record type. Other states, or no match: nothing
     * happens.
     */
    private fun restoreFolder(localFolders: List<Folder>, cloudFolder: FolderBean) {
        val folder = localFolders.firstOrNull { it.guid == cloudFolder.mFolderGuid }
        folder?.run {
            when(state) {
                2, 3 -> {
                    // The statistics event is sent before the delete, so it is recorded even if
                    // the delete throws.
                    DataStatisticsHelper.folderCloudOps(TAG, "02020101", cloudFolder.mFolderGuid, cloudFolder.mFolderName)
                    handleDeletedFolders(listOf(folder.guid))
                }
                1, 0 -> {
                    AppLog.RECOVER.d(TAG, "restore  ID:${folder.guid} folder.")
                    folder.state = 4
                    if (cloudFolder.mSysRecordType == "folder_info") {
                        folder.sysVersion = cloudFolder.mSysVersion
                    } else {
                        folder.encryptSysVersion = cloudFolder.mSysVersion
                    }
                    AppDatabase.getInstance().foldersDao().updateFolder(folder)
                }
                else -> {
                    // ignore
                }
            }
        }

    }

    /**
     * Linear scan that returns the first row whose guid is equal, in the order the DAO returned
     * the rows, or null when none matches.
     */
    private fun findByGuid(folders: List<Folder>, guid: String): Folder? {
        folders.forEach {
            if (TextUtils.equals(it.guid, guid)) {
                return it
            }
        }
        return null
    }

    /**
     * When several rows share a name, only the first is merged; the others stay in the snapshot
     * for restoreFolder.
     */
    private fun findByName(folders: List<Folder>, name: String): Folder? {
        folders.forEach {
            if (TextUtils.equals(it.name, name)) {
                return it
            }
        }
        return null
    }

    /**
     * Passes backUp to the helper's merge. If reset has not created a helper, an error is logged
     * and backUp is never run.
     */
    fun runWithBackUp(backUp: ()-> Unit) {
        edfHelper?.merge(backUp) ?: AppLog.ENCRYPT.e(TAG, "error:edfManager this:" + this + " -- edf null")
    }

    /**
     * Works in two phases: calls with isPending true (the default) append changes, and one call
     * with isPending false writes them all and clears the list. changedData has no default, so it
     * must be passed even for the flush, where it is ignored.
     */
    fun setFolderEncryptedChanged(isPending: Boolean = true, changedData: List<Triple<Int, String, Long>>?) {
        AppLog.SYNC.d(TAG, "setFolderEncryptedChanged pending:$isPending, changeData:${changedData?.size}")
        if (isPending) {
            if(changedData.isNullOrEmpty()) {
                AppLog.SYNC.d(TAG, "no changedData")
            } else {
                // 加密状态改变
                foldersEncryptStateChange.addAll(changedData)
            }
        } else {
            AppLog.ENCRYPT.d(TAG, "setFolderEncryptedChanged $foldersEncryptStateChange")
            // Entries with first value 1 go to updateFoldersEncryptPreSysVersion and entries with
            // first value 0 go to updateFoldersEncryptPreEncryptSysVersion, each as a (second,
            // third) pair. Example: (1,g,5), (0,h,6) and (2,k,7) send [g to 5] and [h to 6], and k
            // is dropped by the clear.
            val folderGuidsSysV = foldersEncryptStateChange.filter { it.first == 1 }.map { it.second to it.third }
            AppDatabase.getInstance().foldersDao()
                .updateFoldersEncryptPreSysVersion(folderGuidsSysV)
            val folderGuidsEncryptSysV = foldersEncryptStateChange.filter { it.first == 0 }.map { it.second to it.third }
            AppDatabase.getInstance().foldersDao()
                .updateFoldersEncryptPreEncryptSysVersion(folderGuidsEncryptSysV)
            // Cleared only after both updates; if an update throws, the list keeps its entries for
            // the next flush.
            foldersEncryptStateChange.clear()
        }
    }
}
