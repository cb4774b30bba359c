/*
 * Syncs three local data kinds with the cloud: old notes, to-dos and rich notes. For upload,
 * getAllData and getDirtyData turn database rows into add, update and delete packet arrays through
 * the put...ToSyncData helpers. For recovery, the convertTo... methods parse server packets back
 * into entities, and onRecoveryFirstPage reconciles cloud folders with local ones, first by guid
 * and then by name. After backup, execOnServerProcessedForBackup applies the server's answers by
 * marking or deleting local rows. The single instance comes from SingletonHolder, and
 * onCreateAgent must run before any to-do path. On logout, cleanup runs on worker threads; three
 * static flags and a listener report when all of it has finished.
 */
package com.coloros.cloud.agent.note;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.coloros.cloud.account.Account;
import com.coloros.cloud.account.IAccountStatusListener;
import com.coloros.cloud.agent.BaseSyncAgent;
import com.coloros.cloud.agent.SyncData;
import com.coloros.cloud.anchor.AbstractAnchorManager;
import com.coloros.cloud.data.Packet;
import com.coloros.cloud.data.PacketArray;
import com.coloros.cloud.data.PacketFactory;
import com.coloros.cloud.logging.AppLogger;
import com.coloros.cloud.policy.AbstractRecurrenceMatchIdManager;
import com.coloros.cloud.policy.SyncResult;
import com.coloros.cloud.protocol.HttpServiceProtocolAdapter;
import com.coloros.cloud.status.Device;
import com.coloros.cloud.sync.SyncInnerCallbacks;
import com.coloros.cloud.sync.SyncManager;
import com.coloros.cloud.sync.richnote.RichNoteOperator;
import com.coloros.cloud.sync.todo.TodoSyncOperator;
import com.coloros.cloud.sync.note.AccountUtils;
import com.coloros.cloud.sync.note.AnchorManager;
import com.coloros.cloud.sync.note.CloudContextImpl;
import com.coloros.cloud.sync.note.RecurrenceMatchIdManager;
import com.coloros.cloud.sync.note.SyncDataProvider;
import com.coloros.cloud.sync.note.SyncNoteServive;
import com.coloros.cloud.sync.richnote.CloudSyncPaintItem;
import com.coloros.cloud.sync.richnote.RichNoteFactory;
import com.coloros.cloud.utils.CommonUtils;
import com.coloros.cloud.utils.PacketUtils;
import com.coloros.cloud.utils.PrefUtils;
import com.garberex.appcompat.version.COUIVersionUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.nearme.note.MyApplication;
import com.nearme.note.appwidget.WidgetUtils;
import com.nearme.note.appwidget.notewidget.NoteWidgetInfoMap;
import com.nearme.note.converter.UUIDConverters;
import com.nearme.note.data.FolderInfo;
import com.nearme.note.data.NoteAttribute;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.AppDatabase;
import com.nearme.note.db.FolderUtil;
import com.nearme.note.db.NoteInfoDBUtil;
import com.nearme.note.db.NotesProvider;
import com.oplus.note.repo.note.entity.Folder;
import com.nearme.note.db.extra.FolderExtra;
import com.nearme.note.db.extra.NoteExtra;
import com.nearme.note.db.extra.RichNoteExtra;
import com.nearme.note.db.extra.ToDoExtra;
import com.nearme.note.logic.NoteManager;
import com.nearme.note.logic.NoteSyncProcess;
import com.nearme.note.logic.ThumbFileManager;
import com.nearme.note.model.Attachment;
import com.nearme.note.model.Paint;
import com.oplus.note.repo.note.entity.RichNote;
import com.nearme.note.model.RichNoteRepository;
import com.nearme.note.model.RichNoteWithAttachments;
import com.nearme.note.model.ToDo;
import com.nearme.note.model.ToDoRepository;
import com.nearme.note.model.ToDoRepositoryLazyWrapper;
import com.nearme.note.remind.RepeatManage;
import com.nearme.note.util.AlarmUtils;
import com.nearme.note.util.AppExecutors;
import com.nearme.note.util.FileUtil;
import com.nearme.note.util.NetworkUtils;
import com.nearme.note.util.OppoDateUtils;
import com.nearme.note.util.RandomGUID;
import com.nearme.note.util.SortRule;
import com.nearme.note.util.ToDoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One instance serves all three submodules. Besides the base agent hooks, it handles account
 * logout and SyncManager callbacks, and it passes itself to SyncManager.init in onCreateAgent.
 */
@SuppressLint("Registered")
public class NoteSyncAgent extends BaseSyncAgent implements IAccountStatusListener, SyncInnerCallbacks {

    /**
     * Packet key for the local id. putNoteInfosToSyncData writes the note guid under it, and the
     * backup acknowledgment reads it back to find the local row; rich-note packets use the same
     * key string.
     */
    public static final String ITEM_ID = "itemId";

    /**
     * Upper bound on note packets passed to one NoteInfoDBUtil.updateNoteList call during backup
     * acknowledgment. With 450 acknowledged packets, the loop flushes 200, then 200, and the call
     * after the loop writes the last 50.
     */
    public static final int BATCH_LIMIT = 200;
    private static final String TAG = "NoteSyncAgent";
    private static final boolean DEBUG = false;
    /**
     * Null until onCreateAgent assigns it. Every to-do path (getAllData, getDirtyData, the
     * acknowledgment, logout cleanup) calls get() on it, so onCreateAgent must have run first;
     * hasInit reports whether it has.
     */
    private ToDoRepositoryLazyWrapper mToDoRepository;
    /**
     * One logout-progress flag per data kind. onAccountLogOut raises all three together, but only
     * when both cleanData and cleanNotesBySelf are true. Each flag is lowered by the task that
     * finishes its own cleanup, on a disk IO or callback thread, and isDeleting reports true while
     * any flag is still up.
     */
    private static boolean sNoteIsDeleting = false;
    private static boolean sTodoIsDeleting = false;
    private static boolean sRichNoteIsDeleting = false;
    /**
     * A single listener slot for every caller. A later setDeleteFinishListener replaces the
     * earlier listener, and passing null stops notification.
     */
    private static OnDeleteFinishListener sDeleteFinishListener;

    /**
     * Read from AccountUtils in onPreparePerformSync before each sync, then passed to every
     * updateNoteList call in note acknowledgments. It stays null until the first preparation.
     */
    private String mUserName;

    /**
     * Polled through isCanceled by the acknowledgment paths. It stays set across syncs until
     * continueSync clears it, so after cancelSync every acknowledgment returns before touching
     * packets until then.
     */
    private volatile AtomicBoolean mIsCancel = new AtomicBoolean(false);

    /**
     * Holder-class singleton: the JVM initialises SingletonHolder, and so builds INSTANCE, once
     * and thread-safely on the first getInstance call. Construction reads
     * MyApplication.getAppContext(), so the application context must exist before that first call.
     */
    public static class SingletonHolder {
        private static final NoteSyncAgent INSTANCE = new NoteSyncAgent();

        private SingletonHolder() {
        }
    }

    /**
     * Delete Finish listener
     */
    public interface OnDeleteFinishListener {
        /**
         * Delete Finish
         */
        void onDeleteFinish();
    }

    /**
     * Builds the protocol adapter from the cloud context's URL factory, then the anchor and
     * recurrence match-id managers. All three read mContext or mCloudContext, so they are created
     * only after super has received the CloudContextImpl.
     */
    private NoteSyncAgent() {
        super(new CloudContextImpl(MyApplication.getAppContext()));
        mProtocolAdapter = new HttpServiceProtocolAdapter(mContext, mCloudContext.getURLFactory());
        mAnchorManager = loadAnchorManager();
        mRecurrenceMatchIdManager = loadRecurrenceMatchIdManager();
    }

    public static NoteSyncAgent getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * True while any of the three logout flags is up. For example, after the rich-note task has
     * lowered its flag but before the to-do delete callback has run, this still returns true.
     */
    public static boolean isDeleting() {
        boolean isDelete = sTodoIsDeleting || sNoteIsDeleting || sRichNoteIsDeleting;
        AppLogger.CLOUD.d("NoteSyncAgent", "isDelete = " + isDelete);
        return isDelete;
    }

    /**
     * Raised by onAccountLogOut and lowered by its disk IO task once the synced notes are gone.
     * The to-do and rich-note setters below follow the same pattern.
     */
    public static void setNoteIsDeleting(boolean isDeleting) {
        sNoteIsDeleting = isDeleting;
    }

    public static void setTodoIsDeleting(boolean isDeleting) {
        sTodoIsDeleting = isDeleting;
    }

    public static void setRichNoteIsDeleting(boolean isDeleting) {
        sRichNoteIsDeleting = isDeleting;
    }

    /**
     * 设置删除完成监听
     *
     * @param deleteFinishListener
     */
    public static void setDeleteFinishListener(OnDeleteFinishListener deleteFinishListener) {
        // Held in a static field, so the listener stays registered across logouts and is called
        // again on later ones.
        sDeleteFinishListener = deleteFinishListener;
    }

    /**
     * Each cleanup task calls this right after lowering its own flag, and the listener fires only
     * when that call sees all three flags down. When the flags were never raised (cleanData or
     * cleanNotesBySelf false), any task's call reaches the listener, so it can fire more than once
     * for one logout.
     */
    private void deleteFinish() {
        if (sDeleteFinishListener != null && !NoteSyncAgent.isDeleting()) {
            sDeleteFinishListener.onDeleteFinish();
        }
    }

    /**
     * Only sets the flag. The acknowledgment paths see it through isCanceled and stop, so the
     * remaining packets of that batch are not applied locally.
     */
    public void cancelSync() {
        mIsCancel.set(true);
    }

    public void continueSync() {
        mIsCancel.set(false);
    }

    /**
     * Logs on every call, and the per-packet loops call this once for each packet.
     */
    @Override
    public boolean isCanceled() {
        AppLogger.CLOUD.d(TAG, "isCanceled:" + mIsCancel.get());
        return mIsCancel.get();
    }

    /**
     * @return CloudContextImpl
     */
    public CloudContextImpl getCloudContext() {
        // The constructor hands a CloudContextImpl to super, and this cast relies on that.
        return (CloudContextImpl) mCloudContext;
    }

    public String getUserName() {
        return mUserName;
    }

    @Override
    public AbstractAnchorManager loadAnchorManager() {
        return new AnchorManager(mContext);
    }

    @Override
    public AbstractRecurrenceMatchIdManager loadRecurrenceMatchIdManager() {
        return new RecurrenceMatchIdManager(mCloudContext);
    }

    @Override
    public SyncResult onInitResult() {
        return new SyncResult();
    }

    @Override
    public String[] getSubmodules() {
        // These three names are the keys dispatched on in getAllData, getDirtyData, the backup
        // acknowledgment and clearSyncStateInfo. Any other name gets null or no action in those
        // methods.
        return new String[]{"note", "todo", "richnote"};
    }

    @Override
    public Bundle getExtraRecoveryRequestParams() {
        // Recovery requests carry two flags: osSupport is true when the OS version code is 11 or
        // higher, and appSupport is always true.
        boolean osSupport = COUIVersionUtil.getOSVersionCode() >= 11;
        Bundle bundle = new Bundle(2);
        bundle.putBoolean("osSupport", osSupport);
        bundle.putBoolean("appSupport", true);
        return bundle;
    }

    @Override
    public boolean isSyncPerformAllow(int reqSrc) {
        AppLogger.CLOUD.d(TAG, "isSyncPerformAllow reqSrc = " + reqSrc);
        if ((65536 == reqSrc) && NetworkUtils.getNetworkType(mContext) != "wifi") {
            return NoteSyncProcess.isMobileNetSupport(mContext);
        }
        return true;
    }

    /**
     * Order matters here. The network check runs first and can refuse the sync outright. For every
     * allowed sync, preparation (which refreshes mUserName) and the recurrence match-id step run
     * next, and only SYNC_TYPE 1 returns true.
     */
    @Override
    public boolean onStartSync(Bundle bundle, SyncResult result) {
        if (!isSyncPerformAllow(bundle.getInt("REQUEST_SOURCE"))) {
            return false;
        }

        onPreparePerformSync();

        performRecurrenceMatchId(result);

        int syncType = bundle.getInt("SYNC_TYPE");
        if (1 != syncType) {
            AppLogger.CLOUD.d(TAG, "onStartSync: type is not recovery has ignored");
            // 其他类型，走默认流程
            return false;
        }
        return true;
    }

    /**
     * Recovery and acknowledgments can change to-do and note alarm times, so both alarm sets are
     * reset once the sync ends.
     */
    @Override
    public void onSyncFinished(Bundle bundle, SyncResult result) {
        AppLogger.CLOUD.d(TAG, "----------onPerformSyncDone-------------");
        AlarmUtils.resetSystemAlarms(AlarmUtils.ControllerType.TODO);
        AlarmUtils.resetSystemAlarms(AlarmUtils.ControllerType.NOTE);
    }

    @Override
    public void onUpdateModeFlag(int modeFlag) {
        // Passes the flag to SyncNoteServive unchanged.
        SyncNoteServive.updateModeFlag(modeFlag);
    }

    /**
     * Packs the submodule's full local set with the matching put...ToSyncData helper. The result
     * is null for an unknown submodule, and also when the helper finds nothing to add, update or
     * delete.
     */
    @Override
    public SyncData<PacketArray<?>> getAllData(String subModule) {
        AppLogger.CLOUD.d(TAG, "--------getAllData-----------, submodule: " + subModule);
        if ("note".equals(subModule)) {
            ArrayList<NoteInfo> noteInfos = new ArrayList<>();
            NoteInfoDBUtil.queryAllNoteInfo(mContext, noteInfos, false);
            return putNoteInfosToSyncData(noteInfos);
        } else if ("todo".equals(subModule)) {
            return putToDosToSyncData(mToDoRepository.get().getAllData());
        } else if ("richnote".equals(subModule)) {
            return putRichNotesToSyncData(AppDatabase.getInstance().richNoteDao().getAllRichNoteWithAttachments());
        } else {
            AppLogger.CLOUD.e(TAG, "getAllData unknown submodule: " + subModule);
            return null;
        }
    }

    /**
     * Same dispatch as getAllData but over dirty rows only: notes from the local dirty-note query,
     * to-dos from the repository's dirty data, and rich notes from the DAO's dirty list.
     */
    @Override
    public SyncData<PacketArray<?>> getDirtyData(String subModule) {
        AppLogger.CLOUD.d(TAG, "---------getDirtyData--------, submodule: " + subModule);
        if ("note".equals(subModule)) {
            ArrayList<NoteInfo> noteInfos = new ArrayList<>();
            NoteInfoDBUtil.queryAllNoteInfoOfLoacalDirtyNote(noteInfos);
            return putNoteInfosToSyncData(noteInfos);
        } else if ("todo".equals(subModule)) {
            return putToDosToSyncData(mToDoRepository.get().getDirtyData());
        } else if ("richnote".equals(subModule)) {
            return putRichNotesToSyncData(AppDatabase.getInstance().richNoteDao().getDirtyRichNote());
        } else {
            AppLogger.CLOUD.e(TAG, "getDirtyData unknown submodule: " + subModule);
            return null;
        }
    }

    /**
     * Starts a first sync only once per module. A boolean stored under the recovery key derived
     * from "note" guards it, and the flag is written right after sendAutoSyncRequest(1), so later
     * enables only log.
     */
    @Override
    public void onAutoSyncEnabled(boolean enabled) {
        AppLogger.CLOUD.d(TAG, "onAutoSyncEnabled: " + enabled);
        if (enabled) {
            String recoveryKey = PrefUtils.getRecoveryKey(getModuleName());
            boolean hasInited = PrefUtils.getBoolean(mContext, recoveryKey, false);
            if (!hasInited) {
                AppLogger.CLOUD.d(TAG, "onAutoSyncEnabled Notes sync is set enabled, do sync(recovery and backup)!");
                // 先恢复，再备份
                sendAutoSyncRequest(1);
                PrefUtils.putBoolean(mContext, recoveryKey, true);
            } else {
                AppLogger.CLOUD.d(TAG, "onAutoSyncEnabled Notes sync is set enabled, and it has been inited already, no need to do sync here.");
            }
        }
    }

    /**
     * Cleanup is split across threads. Notes, folders and anchors run as one disk IO task, rich
     * notes get their own disk IO task, and to-dos report through repository callbacks. The three
     * can finish in any order, and deleteFinish decides when all are done.
     */
    @Override
    public void onAccountLogOut(final Account account, final boolean cleanData, final boolean cleanNotesBySelf) {
        // Equivalent to cleanData && cleanNotesBySelf. The flags are raised here, on the calling
        // thread, before any task is queued, so isDeleting reads true before any cleanup can lower
        // a flag.
        if (!(!cleanData || !cleanNotesBySelf)) {
            NoteSyncAgent.setNoteIsDeleting(true);
            NoteSyncAgent.setTodoIsDeleting(true);
            NoteSyncAgent.setRichNoteIsDeleting(true);
        }
        AppLogger.CLOUD.d(TAG, "cleanData = " + cleanData + ",cleanNotes = " + cleanNotesBySelf);
        AppExecutors.getInstance().executeCommandInDiskIO(new Runnable() {
            @Override
            public void run() {
                // Synced notes are removed only when this agent is asked to clean them itself;
                // otherwise note rows are left untouched.
                if (cleanNotesBySelf) {
                    cleanNotes(true);
                }
                // Sync-state rows, folders and anchors are reset on every logout, whatever the
                // flags say; cleanData only chooses between deleting and resetting the folders.
                deleteSyncStateForNote();
                cleanFolders(cleanData);
                clearSyncStateInfo();
                // The note flag is lowered only in the case that raised it, so isDeleting stays
                // accurate for the other two tasks.
                if (cleanData && cleanNotesBySelf) {
                    NoteSyncAgent.setNoteIsDeleting(false);
                    AppLogger.CLOUD.d(TAG, "delete note over");
                    deleteFinish();
                }
                if (cleanData) {
                    SortRule.INSTANCE.resetSortRule();
                }
            }
        });
        // Called on the logout thread right after the note task is queued. cleanToDos starts
        // repository work that reports through a callback, and cleanRichNotes queues its own disk
        // IO task, so neither waits for the note task.
        cleanToDos(cleanData);
        cleanRichNotes(cleanData);
    }

    private void clearSyncStateInfo() {
        // Drops the stored anchors of all three submodules. This runs last in the note logout
        // task, after the note sync state and the folders have been handled.
        mAnchorManager.clearAnchors("richnote");
        mAnchorManager.clearAnchors("note");
        mAnchorManager.clearAnchors("todo");
    }

    private void deleteSyncStateForNote() {
        try {
            // Deletes through the SyncDataProvider clean-sync-state URI with no selection. Any
            // exception is logged and swallowed, so the remaining logout steps still run.
            mContext.getContentResolver().delete(SyncDataProvider.CONTENT_URI_CLEAN_SYNC_STATE, null, null);
        } catch (Exception e) {
            AppLogger.CLOUD.e(TAG, "deleteSyncStateForNote failed. error = " + e.getMessage());
        }
    }

    /**
     * Removes the note's folder under app data first, then the attribute rows whose note_guid
     * matches, and returns the row count the resolver reports.
     */
    private int deleteNoteAttributes(ContentResolver resolver, String noteGuid) {
        String[] selectionArgs = {noteGuid};
        FileUtil.deleteDirectory(FileUtil.getFolderPathInData(mContext, noteGuid));
        return resolver.delete(NotesProvider.CONTENT_URI_NOTES_ATTRIBUTES, "note_guid=?", selectionArgs);
    }

    private void cleanNotes(boolean clearSyncedNotesLocally) {
        // The guid list is read before the delete, because both rely on the global id being
        // non-null and the query would return nothing afterwards. For each guid, the thumbnail
        // folder is then removed, the data folder too unless a rich note shares the id, and the
        // note files through NoteManager.
        if (clearSyncedNotesLocally) {
            // 清空同步过的便签
            List<String> syncedNoteGuids = querySyncedNoteGuids();
            AppDatabase.getInstance().noteDao().deleteNotesGlobalIdNotNull();
            AppDatabase.getInstance().noteAttributeDao().deleteByNoteGuids(syncedNoteGuids);
            // Loaded once. contains() is a list scan, so cost grows with the number of synced
            // notes times the number of rich notes.
            List<String> allRichNotesId = AppDatabase.getInstance().richNoteDao().getAllRichNotesId();
            for (String guid : syncedNoteGuids) {
                if (!TextUtils.isEmpty(guid)) {
                    FileUtil.deleteDirectory(ThumbFileManager.getFolderPathInSD(guid));
                    if (!allRichNotesId.contains(guid)) {
                        // 新版便签与老版的目录无关，这里指删除老版便签的目录
                        FileUtil.deleteDirectory(FileUtil.getFolderPathInData(mContext, guid));
                    }
                    NoteManager.deleteNoteFiles(mContext, guid);
                }
            }
        } else {
            // Resets sync information in place instead of deleting rows; any exception from the
            // DAO call is swallowed.
            restoreSyncInfoToDefaultNullValue();
        }
    }

    private void restoreSyncInfoToDefaultNullValue() {
        try {
            AppDatabase.getInstance().commonDao().restoreSyncInfo();
        } catch (Exception e) {
            // unused
        }
    }

    private List<String> querySyncedNoteGuids() {
        return AppDatabase.getInstance().noteDao().findNoteWhereGlobalIdNotNull();
    }

    /**
     * With clearing on, folders are split by guid: the fixed zero guid and FOLDER_GUID_ENCRYPTED
     * are kept, reset to state 0 and given an extra rebuilt from null, while every other folder is
     * deleted. Without clearing, every folder returned is only set to state 0. The logged result
     * is the delete count in the first case and the update count in the second.
     */
    private void cleanFolders(boolean clearSyncedFoldersLocally) {
        int cleanFolderResult;
        FolderUtil folderUtil = FolderUtil.getInstance();
        if (clearSyncedFoldersLocally) {
            List<FolderInfo> localFolderInfos = folderUtil.queryAllFoldersSync(true);
            List<String> hasGuidFoldersGuidList = new ArrayList<>();
            List<FolderInfo> noGuidFolderInfoList = new ArrayList<>();

            for (FolderInfo folder : localFolderInfos) {
                if ("00000000_0000_0000_0000_000000000000".equals(folder.getGuid()) ||
                        FolderInfo.FOLDER_GUID_ENCRYPTED.equals(folder.getGuid())) {
                    noGuidFolderInfoList.add(folder);
                } else {
                    hasGuidFoldersGuidList.add(folder.getGuid());
                }
            }

            cleanFolderResult = folderUtil.deleteFoldersOnlySync(mContext, hasGuidFoldersGuidList);
            for (FolderInfo noGuidFolder : noGuidFolderInfoList) {
                noGuidFolder.setState(0);
                noGuidFolder.setExtra(FolderExtra.Companion.create(null));
            }
            int updateResult = folderUtil.updateFoldersWithFolderInfoSyncForLogout(noGuidFolderInfoList);

            AppLogger.CLOUD.d(TAG, "update Folders = " + updateResult);
        } else {
            // 将文件夹状态置为本地新增
            List<FolderInfo> localFolderInfos = folderUtil.queryAllFoldersSync(false);
            for (FolderInfo folder : localFolderInfos) {
                folder.setState(0);
            }
            cleanFolderResult = folderUtil.updateFoldersWithFolderInfoSyncForLogout(localFolderInfos);
        }

        AppLogger.CLOUD.d(TAG, "cleanFolders result = " + cleanFolderResult);
    }

    /**
     * Must run before any to-do path, because it creates the repository wrapper. SyncManager is
     * initialised with this agent before the two operators are registered with it.
     */
    @Override
    public void onCreateAgent() {
        super.onCreateAgent();
        // From Android Q on the requests' device id is built from this GUID: the platform's device id.
        Device.setGuid(Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
        mToDoRepository = new ToDoRepositoryLazyWrapper();
        // The sync runs the rich notes (then the older notes) and the to-dos, and reports to this agent.
        SyncManager syncManager = SyncManager.getInstance();
        syncManager.init(this);
        syncManager.registerOperator(RichNoteOperator.Companion.getInstance());
        syncManager.registerOperator(TodoSyncOperator.getInstance());

        AppLogger.CLOUD.d(TAG, "NoteSyncAgent onCreateAgent");
    }

    /** onCreateAgent has run (the to-do repository exists). */
    public boolean hasInit() {
        return mToDoRepository != null;
    }

    @Override
    public void onDestroyAgent() {
        super.onDestroyAgent();

        AppLogger.CLOUD.d(TAG, "NoteSyncAgent onDestroyAgent");
    }

    /**
     * Refreshes mUserName after the base preparation; onStartSync calls this for each sync that
     * passes the network check.
     */
    @Override
    public void onPreparePerformSync() {
        super.onPreparePerformSync();

        AppLogger.CLOUD.d(TAG, "onPreparePerformSync begin");

        mUserName = AccountUtils.getOldUserName(mContext);
    }

    /**
     * The note and rich-note submodules upload the same folder list from FolderUtil, and the to-do
     * submodule gets null. Each bean carries state 2, times in milliseconds and the extra as a
     * string, so every folder must have non-null create time, modify time and extra.
     */
    @Override
    public List<BaseSyncAgent.FolderBean> onBackupFolders(String submodule) {

        if ("note".equals(submodule) || "richnote".equals(submodule)) {
            List<FolderInfo> folderInfos = FolderUtil.getInstance().queryAllFoldersSync();
            List<BaseSyncAgent.FolderBean> folderBeans = new ArrayList<>();
            for (FolderInfo folderInfo : folderInfos) {
                folderBeans.add(new BaseSyncAgent.FolderBean(folderInfo.getName(), folderInfo.getGuid(), folderInfo.getCreateTime().getTime(), folderInfo.getModifyDevice(),
                        2, folderInfo.getEncrypted(), folderInfo.getModifyTime().getTime(), folderInfo.getExtra().toString()));
            }
            return folderBeans;
        } else {
            return null;
        }
    }

    /**
     * Only the note submodule writes back. After folders marked deleted are removed, each uploaded
     * bean's name, device and extra are stored under its guid with state 2. A null list writes
     * nothing, and the rich-note submodule, though it uploads the same folders, only logs.
     */
    @Override
    public void onBackupFoldersDone(String submodule, List<BaseSyncAgent.FolderBean> folderBeans) {
        AppLogger.CLOUD.d(TAG, "onBackupFoldersDone(), submodule: "
                + submodule
                + ", folderBeans: "
                + folderBeans);
        if ("note".equals(submodule)) {
            if (null != folderBeans) {
                FolderUtil.getInstance().deleteDeletedFoldersSync();
                for (BaseSyncAgent.FolderBean folderBean : folderBeans) {
                    FolderUtil.getInstance().updateFolderWithValuesSync(folderBean.mFolderGuid, folderBean.mFolderName, folderBean.mModifyDevice, folderBean.mExtra, 2);
                }
            }
        } else {
            AppLogger.CLOUD.i(TAG, "onBackupFoldersDone, skip module without folder: " + submodule);
        }
    }

    @Override
    public void onServerProcessedForBackup(String submodule, String opType, PacketArray<?> packetArray, Set<?> client) {
        execOnServerProcessedForBackup(submodule, opType, packetArray, client);
    }

    @Override
    public void sendAutoSyncRequest(int syncType) {
    }

    @Override
    public String getModuleName() {
        return "note";
    }

    @Override
    public PacketArray<?> convertToRichNoteResults(PacketArray<?> packetArray, String opType) {
        // NoteSyncAgent does not support this operation
        return null;
    }

    /**
     * For each non-delete packet, pairs the local id from itemId with the packet's globalId. When
     * itemId converts to null, a new random UUID stands in; if convertToToDos already ran on the
     * same packets, it wrote its generated id back to itemId, so both sides agree. For delete,
     * every packet is skipped and an empty array is returned; a null array or payload gives null.
     */
    @Override
    public PacketArray<?> convertToToDoResults(final PacketArray<?> packetArray, String opType) {
        PacketFactory packetFactory;
        PacketArray<Packet<String>> resultPacketArray;
        if (packetArray == null || packetArray.toT() == null) {
            resultPacketArray = null;
        } else {
            int arrayLen = packetArray.size();
            packetFactory = mCloudContext.getPacketFactory();
            resultPacketArray = packetFactory.newKvArray();
            for (int i = 0; i < arrayLen; i++) {
                Packet<String> packet = packetArray.get(i);
                if ("delete".equals(opType)) {
                    continue;
                }
                String globalId = packet.getString("globalId");
                UUID localId = UUIDConverters.stringToUUID(packet.getString("itemId"));
                if (localId == null) {
                    localId = UUID.randomUUID();
                }
                Packet<String> resultPacket = PacketUtils.packResult(UUIDConverters.UUIDToString(localId), globalId, packetFactory);
                resultPacketArray.add(resultPacket);
            }
        }
        return resultPacketArray;
    }

    /**
     * Pairs each packet's "guid" with its "globalId", for every opType including delete. A null
     * array or payload gives null.
     */
    @Override
    public PacketArray<?> convertToNoteInfoResults(PacketArray<?> packetArray, String opType) {
        PacketFactory packetFactory;
        PacketArray resultPacketArray;
        if (packetArray == null || packetArray.toT() == null) {
            resultPacketArray = null;
        } else {
            int arrayLen = packetArray.size();
            List<Packet<String>> recoveryResultPacketList = new ArrayList<>(arrayLen);
            Packet<String> packet;
            Packet<String> resultPacket;
            packetFactory = mCloudContext.getPacketFactory();
            for (int i = 0; i < arrayLen; i++) {
                packet = packetArray.get(i);
                String resultGlobalId = packet.getString("globalId");
                resultPacket = PacketUtils.packResult(packet.getString("guid"), resultGlobalId, packetFactory);
                recoveryResultPacketList.add(resultPacket);
            }
            resultPacketArray = PacketUtils.toArray(recoveryResultPacketList, packetFactory);
        }
        return resultPacketArray;
    }

    /**
     * Delete packets become to-dos carrying only the global id. Other packets are fully populated:
     * a to-do with no local id is new, gets status MODIFIED and a random UUID, and that id is
     * written back into the packet's itemId. A to-do with a known local id gets UNCHANGE. A null
     * array or payload gives null.
     */
    @Override
    public List<?> convertToToDos(final PacketArray<?> packetArray, String opType) {
        if (null == packetArray || null == packetArray.toT()) {
            return null;
        } else {
            int packetSize = packetArray.size();
            List<ToDo> toDos = new ArrayList<>(packetSize);
            ToDo toDo;
            for (int i = 0; i < packetSize; i++) {
                Packet<String> packet = packetArray.get(i);
                toDo = new ToDo();
                toDo.setGlobalId(UUIDConverters.stringToUUID(packet.getString("globalId")));
                if ("delete".equals(opType)) {
                    toDos.add(toDo);
                } else {
                    UUID localId;
                    String localIdStr = packet.getString("itemId");
                    localId = UUIDConverters.stringToUUID(localIdStr);
                    if (localId == null) {
                        // 新增的 toDo
                        toDo.setStatus(ToDo.StatusEnum.MODIFIED);
                        localId = UUID.randomUUID();
                        packet.putString("itemId", UUIDConverters.UUIDToString(localId));
                    } else {
                        toDo.setStatus(ToDo.StatusEnum.UNCHANGE);
                    }
                    toDo.setLocalId(localId);
                    toDo.setUpdateTime(ToDoUtils.timestampToDate(packet.getLong("update_time")));
                    toDo.setCreateTime(ToDoUtils.timestampToDate(packet.getLong("create_time")));
                    toDo.setAlarmTime(ToDoUtils.timestampToDate(packet.getLong("alarm_time")));
                    toDo.setFinishTime(ToDoUtils.timestampToDate(packet.getLong("finish_time")));
                    toDo.setContent(packet.getString("content"));
                    toDo.setExtra(ToDoExtra.Companion.create(packet.getString("extra")));
                    // The next alarm starts as the alarm time when the repeat setup is valid,
                    // otherwise null; the block below can still move it forward.
                    if (toDo.isAlarmTimeRepeatValid()) {
                        toDo.setNextAlarmTime(toDo.getAlarmTime());
                    } else {
                        toDo.setNextAlarmTime(null);
                    }
                    // -1 stands for no alarm. The value feeds the past-time test and the log line,
                    // and that test also checks for a null alarm separately.
                    long alarmTimeL = -1;
                    if (toDo.getAlarmTime() != null) {
                        alarmTimeL = toDo.getAlarmTime().getTime();
                    }
                    // 重复事项如果提醒时间在过去，重新计算提醒时间
                    if (toDo.isRepeat() && toDo.getAlarmTime() != null && alarmTimeL < System.currentTimeMillis()) {
                        // A past alarm on a repeating to-do is rolled forward from its old time. A
                        // result of 0 or less leaves the value chosen above.
                        long nextAlarmTimeL = RepeatManage.nextAlarmTimeByRepeat(toDo.getRepeatData(), toDo.getAlarmTime().getTime());
                        if (nextAlarmTimeL > 0L) {
                            toDo.setNextAlarmTime(new Date(nextAlarmTimeL));
                        }
                    }
                    // Logged from the stored alarm time, not from the rolled-forward next alarm.
                    String noticeTip = OppoDateUtils.timeMillsSwitchSimpleTimeStr(alarmTimeL);
                    AppLogger.BASIC.d(TAG, "convertToToDos getNextAlarmTime= " + noticeTip);
                    toDos.add(toDo);
                }
            }
            return toDos;
        }
    }

    /**
     * Unlike the other converters, this checks only that the array is null, not its payload.
     * Delete packets are resolved to local rows by global id. Other packets build a new rich note
     * with its attachments, and the extra's paints are turned back into type 1 attachments.
     */
    @Override
    public List<?> convertToRichNotes(PacketArray<?> packetArray, String opType) {
        List<RichNoteWithAttachments> list;
        if (packetArray == null) {
            AppLogger.CLOUD.e(TAG, "packetArray is null");
            return null;
        } else {
            list = new ArrayList<>();
        }

        if ("delete".equals(opType)) {
            for (int p = 0, arrayLen = packetArray.size(); p < arrayLen; p++) {
                String globalId = packetArray.get(p).getString("globalId");
                // Delete entries are taken from the local database by global id rather than from
                // packet content.
                list.add(AppDatabase.getInstance().richNoteDao().getByGlobalId(globalId));
            }
        } else {
            for (int p = 0, arrayLen = packetArray.size(); p < arrayLen; p++) {
                Packet<String> packet = packetArray.get(p);
                String localId = packet.getString("localId");
                RichNote richNote = RichNoteFactory.createRichNote(localId, packet.getLong("createTime"));
                List<Attachment> attachments = new ArrayList<>();
                // Every recovered rich note gets state 1. putRichNotesToSyncData sends non-deleted
                // notes only when they have no global id or are in state 2.
                richNote.setState(1);
                richNote.setGlobalId(packet.getString("globalId"));
                richNote.setRawText(packet.getString("rawText"));
                richNote.setUpdateTime(packet.getLong("updateTime"));
                richNote.setTopTime(packet.getLong("topTime"));
                richNote.setRecycleTime(packet.getLong("recycleTime"));
                richNote.setAlarmTime(packet.getLong("alarmTime"));
                richNote.setSkinId(packet.getString("skinId"));
                richNote.setRawTitle(packet.getString("rawTitle"));
                richNote.setVersion(packet.getInt("version"));
                richNote.setFolderGuid(packet.getString("folderGuid"));
                // Regular attachments are collected before paints are added, so filterInvalid
                // below checks paints against these attachments only.
                PacketArray attachmentPacketArray = packet.getKVAsArray("attachments");
                if (attachmentPacketArray != null) {
                    for (int i = 0, attachmentPacketsLen = attachmentPacketArray.size(); i < attachmentPacketsLen; i++) {
                        Packet<String> attachmentPacket = attachmentPacketArray.get(i);
                        Attachment attachment = RichNoteFactory.createAttachment(attachmentPacket.getString("id"));
                        attachment.setType(Integer.valueOf(attachmentPacket.getInt("type")));
                        attachment.setUrl(attachmentPacket.getString("url"));
                        attachment.setRichNoteId(localId);
                        attachments.add(attachment);
                    }
                }
                RichNoteExtra extra = RichNoteExtra.create(packet.getString("extra"));
                if (extra.getPaints() != null) {
                    List<CloudSyncPaintItem> paintList = extra.getPaints();
                    paintList = RichNoteExtra.filterInvalid(attachments, paintList);
                    extra.setPaints(paintList);
                    // Each surviving paint becomes a type 1 attachment linked to its Paint. This
                    // reverses putRichNotesToSyncData, which moves type 1 attachments into the
                    // extra's paints.
                    for (CloudSyncPaintItem paintItem : paintList) {
                        Attachment attachment = RichNoteFactory.createAttachment(paintItem.getId());
                        attachment.setType(1);
                        attachment.setUrl(paintItem.getUrl());
                        attachment.setRichNoteId(localId);
                        Paint paint = new Paint(paintItem.getRelateId());
                        attachment.setPaint(paint);
                        attachments.add(attachment);
                    }
                }
                richNote.setExtra(extra);
                RichNoteWithAttachments richNoteWithAttachments = new RichNoteWithAttachments(richNote, attachments);
                AppLogger.CLOUD.d(TAG, "parse richNoteWithAttachments  = " + richNoteWithAttachments.toString());
                list.add(richNoteWithAttachments);
            }
        }

        return list;
    }

    /**
     * Delete packets become notes carrying only the global id. Other packets are parsed field by
     * field into notes with state 3 and their attributes. Folder data is matched against local
     * folders. A null array or payload gives null.
     */
    @Override
    public List<?> convertToNoteInfos(PacketArray<?> packetArray, String opType) {
        if (null != packetArray) {
            AppLogger.CLOUD.d(TAG, "onServerProcessedForRecovery--  packetArray size = " + packetArray.size());
        }
        // Local folders are read once per batch, so folder matching below does not see changes
        // made while the batch is being parsed.
        List<FolderInfo> localFolderList = FolderUtil.getInstance().queryAllFoldersSync(false);

        List<NoteInfo> list = null;
        if (null != packetArray && null != packetArray.toT()) {
            list = new ArrayList<>();
            for (int p = 0, arrayLen = packetArray.size(); p < arrayLen; p++) {
                // Each packet is parsed inside its own try. A bad packet is logged and dropped,
                // and the rest of the batch still converts.
                try {
                    Packet<String> packet = packetArray.get(p);
                    NoteInfo noteInfo = new NoteInfo();
                    // 对于 delete 类型，同步 delete
                    noteInfo.setGlobalId(packet.getString("globalId"));
                    if ("delete".equals(opType)) {
                        list.add(noteInfo);
                    } else {
                        String guid = packet.getString("guid");
                        // A packet without a guid gets a fresh one, which is also written back
                        // into the packet under itemId.
                        if (TextUtils.isEmpty(guid)) {
                            noteInfo.setGuid(RandomGUID.createGuid());
                            packet.putString("itemId", noteInfo.getGuid());
                        } else {
                            noteInfo.setGuid(guid);
                        }
                        // Numeric fields arrive as strings. A value that CommonUtils.parseLong
                        // returns as null becomes 0, so a packet with no "version" gives version
                        // 0. int fields keep only the low 32 bits of the parsed long.
                        Long versionL = CommonUtils.parseLong(packet.getString("version"));
                        int version = versionL == null ? 0 : versionL.intValue();
                        Long updatedL = CommonUtils.parseLong(packet.getString("updated"));
                        long updated = updatedL == null ? 0 : updatedL;
                        Long toppedL = CommonUtils.parseLong(packet.getString("topped"));
                        long topped = toppedL == null ? 0 : toppedL;
                        Long createConsoleL = CommonUtils.parseLong(packet.getString("created_console"));
                        int createConsole = createConsoleL == null ? 0 : createConsoleL.intValue();
                        Long thumbTypeL = CommonUtils.parseLong(packet.getString("thumb_type"));
                        int thumbType = thumbTypeL == null ? 0 : thumbTypeL.intValue();
                        String thumb_filename = packet.getString("thumb_filename");
                        Long ownerL = CommonUtils.parseLong(packet.getString("uid"));
                        int owner = ownerL == null ? 0 : ownerL.intValue();
                        Long createdL = CommonUtils.parseLong(packet.getString("created"));
                        long created = createdL == null ? 0 : createdL;
                        Long recycledL = CommonUtils.parseLong(packet.getString("recycled_time"));
                        long recycled = recycledL == null ? 0 : recycledL;
                        Long alarmtimeL = CommonUtils.parseLong(packet.getString("alarm_time"));
                        long alarmtime = alarmtimeL == null ? 0 : alarmtimeL;
                        String noteSkin = packet.getString("note_skin");
                        noteSkin = noteSkin == null ? "" : noteSkin;
                        String folderName = packet.getString("folder_name");
                        String folderGuid = packet.getString("folder_guid");
                        String extra = packet.getString("extra");

                        noteInfo.setVersion(version);
                        noteInfo.setUpdated(updated);
                        noteInfo.setTopped(topped);
                        noteInfo.setCreateConsole(createConsole);
                        noteInfo.setThumbType(thumbType);
                        noteInfo.setContent(thumb_filename);
                        noteInfo.setOwner(owner);
                        noteInfo.setCreated(created);
                        // Recovered notes start in state 3; only the missing-folder branch below
                        // changes it, to 1.
                        noteInfo.setState(3);
                        noteInfo.setRecycled(recycled);
                        noteInfo.setAlarmTime(alarmtime);
                        noteInfo.setNoteSkin(noteSkin);
                        noteInfo.setExtra(NoteExtra.Companion.create(extra));

                        // Folder data is applied only when both name and guid are present;
                        // otherwise the note takes no folder from the packet.
                        if (!TextUtils.isEmpty(folderName) && !TextUtils.isEmpty(folderGuid)) {
                            boolean existFlag = false;
                            boolean updateFlag = false;
                            // On a guid match the local name is used over the cloud name.
                            for (FolderInfo folderInfo : localFolderList) {
                                if (folderInfo.getGuid().equals(folderGuid)) {
                                    existFlag = true;
                                    if (!folderInfo.getName().equals(folderName)) {
                                        // name不匹配，直接使用folderInfo的本地名字
                                        updateFlag = true;
                                        folderName = folderInfo.getName();
                                    }
                                    break;
                                }
                            }
                            if (existFlag) {
                                // 匹配上了guid，再看名称是否修改过，是否要修改
                                if (updateFlag) {
                                    noteInfo.setFolderName(folderName);
                                    noteInfo.setFolderGuid(folderGuid);
                                } else {
                                    noteInfo.setFolderName(folderName);
                                    noteInfo.setFolderGuid(folderGuid);
                                }
                            } else {
                                // An unknown folder guid moves the note to the fixed zero guid,
                                // with a name taken from app resources, and sets its state to 1.
                                noteInfo.setFolderName(mContext.getResources().getString(2131755344));
                                noteInfo.setFolderGuid("00000000_0000_0000_0000_000000000000");
                                noteInfo.setState(1);
                            }
                        }

                        // 处理便签属性
                        PacketArray attriPacketArray = packet.getKVAsArray("notes_attributes");
                        // A missing attribute array is only logged inside parseAttr, and the note
                        // is still added.
                        parseAttr(noteInfo, attriPacketArray);
                        list.add(noteInfo);
                    }
                } catch (Exception e) {
                    AppLogger.CLOUD.e(TAG, "parse one note has error! -- " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }

        return list;
    }

    /**
     * Applies server answers after upload, per submodule and opType. Packets whose local id
     * matches an entry in client are skipped on most paths. The remaining packets are written back
     * in three ways: note adds and updates are saved in batches, to-dos are marked unchanged, and
     * rich notes record their global id. Deletes remove the local rows for good. A null array or
     * payload does nothing.
     */
    private void execOnServerProcessedForBackup(String submodule, String opType, PacketArray<?> packetArray, Set<?> client) {
        Packet<String> packet;
        String itemId;
        String globalId;
        AppLogger.CLOUD.d(TAG, "onServerProcessedForBackup-- submodule: " + submodule + ", opType: " + opType);

        if (null == packetArray || null == packetArray.toT()) {
            return;
        } else {
            AppLogger.CLOUD.d(TAG, "onServerProcessedForBackup--packetArray:" + packetArray.toT().toString());
        }

        List<Packet<String>> resultPacketList = new ArrayList<>();
        if ("note".equals(submodule)) {
            switch (opType) {
                case "update":
                    // Note add and update check for cancellation once, before the loop. The delete
                    // paths and every to-do path check per packet, so a cancel arriving during a
                    // note add or update batch does not stop that batch.
                    if (isCanceled()) {
                        return;
                    }
                    int arrayLen = packetArray.size();

                    ArrayList<Packet<?>> packetList = new ArrayList<>();

                    for (int w = 0; w < arrayLen; w++) {
                        packet = packetArray.get(w);
                        globalId = packet.getString("globalId");
                        itemId = packet.getString(ITEM_ID);
                        // Every element of client must be a NoteInfo or null here, because
                        // isItemInNotes casts each one.
                        if (isItemInNotes(client, itemId)) {
                            continue;
                        }
                        Packet<String> resourcePacket = PacketUtils.packResult(itemId, globalId, mCloudContext.getPacketFactory());
                        resultPacketList.add(resourcePacket);
                        packetList.add(packet);

                        // Flushes at 200 packets, so no single updateNoteList call receives more
                        // than BATCH_LIMIT entries.
                        if (packetList.size() >= BATCH_LIMIT) {
                            NoteInfoDBUtil.updateNoteList(this.mContext, packetList, mUserName);
                            packetList.clear();
                        }
                    }
                    // Writes the remainder. When the count was an exact multiple of 200, or every
                    // packet was skipped, this passes an empty list.
                    NoteInfoDBUtil.updateNoteList(this.mContext, packetList, mUserName);
                    PacketUtils.toArray(resultPacketList, mCloudContext.getPacketFactory());
                    break;

                // Added notes are saved and acknowledged without the client check that update
                // applies.
                case "add":
                    if (isCanceled()) {
                        return;
                    }
                    arrayLen = packetArray.size();

                    packetList = new ArrayList<>();
                    for (int w = 0; w < arrayLen; w++) {
                        packet = packetArray.get(w);
                        globalId = packet.getString("globalId");
                        itemId = packet.getString(ITEM_ID);
                        Packet<String> resourcePacket = PacketUtils.packResult(itemId, globalId, mCloudContext.getPacketFactory());
                        resultPacketList.add(resourcePacket);
                        packetList.add(packet);
                        if (packetList.size() >= BATCH_LIMIT) {
                            NoteInfoDBUtil.updateNoteList(this.mContext, packetList, mUserName);
                            packetList.clear();
                        }
                    }
                    NoteInfoDBUtil.updateNoteList(this.mContext, packetList, mUserName);
                    PacketUtils.toArray(resultPacketList, mCloudContext.getPacketFactory());
                    break;

                case "delete":
                    arrayLen = packetArray.size();
                    for (int i = 0; i < arrayLen; i++) {
                        if (isCanceled()) {
                            return;
                        }
                        packet = packetArray.get(i);
                        itemId = packet.getString(ITEM_ID);
                        globalId = packet.getString("globalId");
                        if (isItemInNotes(client, itemId)) continue;
                        //进一步物理删除便签
                        NoteInfoDBUtil.deleteNote(mContext, globalId, true, false);
                        Packet<String> resultPacket = PacketUtils.packResult(itemId, globalId, mCloudContext.getPacketFactory());
                        resultPacketList.add(resultPacket);
                    }
                    PacketUtils.toArray(resultPacketList, mCloudContext.getPacketFactory());
                    break;

                default:
                    break;
            }
        } else if ("todo".equals(submodule)) {
            switch (opType) {
                // New to-dos take their server global id through markToDoAsUnChanged; as with note
                // add, no client check is made.
                case "add":
                    int arrayLen = packetArray.size();
                    for (int i = 0; i < arrayLen; i++) {
                        if (this.isCanceled()) {
                            return;
                        }
                        packet = packetArray.get(i);
                        globalId = packet.getString("globalId");
                        itemId = packet.getString("itemId");
                        int affectCount = mToDoRepository.get().markToDoAsUnChanged(itemId, globalId);
                        AppLogger.CLOUD.d(TAG, "mark new todo as unchanged localId: " + itemId +
                                ", globalId: " + globalId + ", affect count: " + affectCount);
                        Packet<String> resultPacket = PacketUtils.packResult(itemId, globalId, mCloudContext.getPacketFactory());
                        resultPacketList.add(resultPacket);
                    }
                    PacketUtils.toArray(resultPacketList, mCloudContext.getPacketFactory());
                    break;
                case "delete":
                    arrayLen = packetArray.size();
                    for (int i = 0; i < arrayLen; i++) {
                        if (this.isCanceled()) {
                            return;
                        }
                        packet = packetArray.get(i);
                        itemId = packet.getString("itemId");
                        globalId = packet.getString("globalId");
                        if (isItemInToDos(client, itemId)) continue;
                        //硬删除
                        int affectCount = mToDoRepository.get().deleteByGlobalId(UUIDConverters.stringToUUID(globalId));
                        AppLogger.CLOUD.d(TAG, "delete todo globalId: " + globalId + " , affect count: " + affectCount);
                        Packet<String> resultPacket = PacketUtils.packResult(itemId, globalId, mCloudContext.getPacketFactory());
                        resultPacketList.add(resultPacket);
                    }
                    PacketUtils.toArray(resultPacketList, mCloudContext.getPacketFactory());
                    break;
                case "update":
                    arrayLen = packetArray.size();
                    for (int i = 0; i < arrayLen; i++) {
                        if (this.isCanceled()) {
                            return;
                        }
                        packet = packetArray.get(i);
                        globalId = packet.getString("globalId");
                        itemId = packet.getString("itemId");
                        if (isItemInToDos(client, itemId)) continue;
                        // Unlike add, update passes null as the global id.
                        int affectCount = mToDoRepository.get().markToDoAsUnChanged(itemId, null);
                        AppLogger.CLOUD.d(TAG, "mark modified todo as unchanged localId: " + itemId + " , affect count: " + affectCount);
                        Packet<String> resultPacket = PacketUtils.packResult(itemId, globalId, mCloudContext.getPacketFactory());
                        resultPacketList.add(resultPacket);
                    }
                    PacketUtils.toArray(resultPacketList, mCloudContext.getPacketFactory());
                    break;

                default:
                    break;
            }
        } else if ("richnote".equals(submodule)) {
            switch (opType) {
                // Add and update share one path. The cancel check runs once, items whose local id
                // is among the client entries (RichNoteWithAttachments) are skipped, and each
                // remaining item's global id is recorded against its local id through
                // updateSyncedRichNote.
                case "add":
                case "update":
                    if (isCanceled()) {
                        return;
                    }
                    int arrayLen = packetArray.size();
                    for (int p = 0; p < arrayLen; p++) {
                        packet = packetArray.get(p);
                        globalId = packet.getString("globalId");
                        itemId = packet.getString("itemId");
                        if ((opType == "update" || opType == "add")
                                && isItemInRichNotes(client, itemId)) continue;
                        Packet<String> resultPacket = PacketUtils.packResult(itemId, globalId, mCloudContext.getPacketFactory());
                        resultPacketList.add(resultPacket);
                        AppDatabase.getInstance().richNoteDao().updateSyncedRichNote(globalId, itemId);
                    }
                    PacketUtils.toArray(resultPacketList, mCloudContext.getPacketFactory());
                    break;

                case "delete":
                    int arrayLen1 = packetArray.size();
                    for (int p = 0; p < arrayLen1; p++) {
                        if (isCanceled()) {
                            return;
                        }

                        // 进一步物理删除便签
                        packet = packetArray.get(p);
                        // Deletes read "localId", which putRichNotesToSyncData fills with the same
                        // value as "itemId".
                        itemId = packet.getString("localId");
                        globalId = packet.getString("globalId");
                        if (isItemInRichNotes(client, itemId)) continue;
                        // Removes the rich-note row by global id, then any note row with the local
                        // id, then that id's folder under app data.
                        RichNoteRepository.INSTANCE.deleteByGlobalID(globalId);
                        NoteInfoDBUtil.deleteNote(itemId, false);
                        FileUtil.deleteDirectory(new File(FileUtil.getFolderPathInData(MyApplication.getAppContext(), itemId)));
                        Packet<String> resultPacket = PacketUtils.packResult(itemId, globalId, mCloudContext.getPacketFactory());
                        resultPacketList.add(resultPacket);
                    }
                    PacketUtils.toArray(resultPacketList, mCloudContext.getPacketFactory());
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Packs each note into a key-value packet with numbers as decimal strings, attaches its
     * attribute array, and sorts it into add, update or delete. Sections that stay empty are left
     * unset, and null is returned when all three are empty.
     */
    private SyncData<PacketArray<?>> putNoteInfosToSyncData(ArrayList<NoteInfo> localNotes) {
        SyncData<PacketArray<?>> notesSyncData = new SyncData<>();

        Packet<String> packet;
        PacketFactory packetFactory = mCloudContext.getPacketFactory();
        PacketArray<Packet<String>> addPacketArray = packetFactory.newKvArray();
        PacketArray<Packet<String>> deletePacketArray = packetFactory.newKvArray();
        PacketArray<Packet<String>> updatePacketArray = packetFactory.newKvArray();

        int dirtyNoteInfoSize = localNotes.size();
        for (int n = 0; n < dirtyNoteInfoSize; n++) {
            AppLogger.CLOUD.d(TAG, "putNoteInfosToSyncData:" + localNotes.get(n).getGuid());
            NoteInfo noteInfo = localNotes.get(n);
            packet = packetFactory.newKv();
            packet.putString(ITEM_ID, noteInfo.getGuid());
            packet.putString("guid", noteInfo.getGuid());
            // Numbers go out as decimal strings, for example version 7 becomes "7";
            // convertToNoteInfos parses them back through CommonUtils.parseLong.
            packet.putString("version", noteInfo.getVersion() + "");
            packet.putString("updated", noteInfo.getUpdated() + "");
            packet.putString("topped", noteInfo.getTopped() + "");
            packet.putString("created_console", noteInfo.getCreateConsole() + "");
            packet.putString("thumb_type", noteInfo.getThumbType() + "");
            packet.putString("thumb_filename", noteInfo.getContent());
            packet.putString("uid", noteInfo.getOwner() + "");
            packet.putString("note_skin", noteInfo.getNoteSkin());
            packet.putString("created", noteInfo.getCreated() + "");
            packet.putString("globalId", noteInfo.getGlobalId());
            packet.putString("recycled_time", noteInfo.getRecycled() + "");
            packet.putString("alarm_time_pre", noteInfo.getAlarmTimePre() + "");
            packet.putString("note_skin_pre", noteInfo.getNoteSkinPre());
            packet.putString("recycled_time_pre", noteInfo.getRecycledPre() + "");
            packet.putString("alarm_time", noteInfo.getAlarmTime() + "");
            packet.putString("folder_name", noteInfo.getFolderName());
            packet.putString("folder_guid", noteInfo.getFolderGuid());
            packet.putString("extra", noteInfo.getExtra().toString());

            ArrayList<NoteAttribute> extraNoteAttributes = new ArrayList<>();
            // Attributes are queried per note, one database query for each note in the list.
            NoteInfoDBUtil.queryNoteAttributes(extraNoteAttributes, localNotes.get(n).getGuid(), false, false);

            PacketArray attrPacketArray = packetFactory.newKvArray();
            boolean isAttachmentReady = true;
            for (int j = 0; j < extraNoteAttributes.size(); j++) {
                AppLogger.CLOUD.d(TAG, "putNoteInfosToSyncData, Attributes:" + extraNoteAttributes.get(j).getContent());
                NoteAttribute noteAttr = extraNoteAttributes.get(j);
                Packet<String> kv = packetFactory.newKv();
                kv.putString("type", noteAttr.getType() + "");
                kv.putString("filename", noteAttr.getContent());
                kv.putString("para", noteAttr.getParam());
                kv.putString("attachment_id", noteAttr.getAttachmentSyncUrl());
                attrPacketArray.add(kv);
                // 附件尚未上传时，暂不提交新增或修改
                if (noteAttr.getType() == 3 && TextUtils.isEmpty(noteAttr.getAttachmentSyncUrl())) {
                    isAttachmentReady = false;
                }
            }

            packet.putKVAsArray("notes_attributes", attrPacketArray);
            // A delete flag of "1" sends the note for deletion even when attachments are missing.
            // Otherwise state 0 goes to add, state 1 goes to update, and any other state is left
            // out. For example, a state 0 note with a type 3 attribute that lacks a sync url is
            // held back until the url exists.
            if ("1".equals(noteInfo.getDelete())) {
                deletePacketArray.add(packet);
            } else if (isAttachmentReady) {
                switch (noteInfo.getState()) {
                    case 0:
                        addPacketArray.add(packet);
                        break;

                    case 1:
                        updatePacketArray.add(packet);
                        break;
                    default:
                        break;
                }
            }
        }

        // Only non-empty arrays are stored, so an absent section means nothing of that kind. When
        // all three are absent, the method returns null instead of an empty SyncData.
        if (addPacketArray.size() > 0) {
            notesSyncData.putAddData(addPacketArray);
        }

        if (deletePacketArray.size() > 0) {
            notesSyncData.putDeletedData(deletePacketArray);
        }

        if (updatePacketArray.size() > 0) {
            notesSyncData.putUpdateData(updatePacketArray);
        }

        if (null != notesSyncData.getAddData() || null != notesSyncData.getUpdateData() || null != notesSyncData.getDeletedData()) {
            return notesSyncData;
        }

        return null;
    }

    private SyncData<PacketArray<?>> putToDosToSyncData(List<ToDo> toDos) {
        SyncData<PacketArray<?>> toDosSyncData = new SyncData<>();

        PacketFactory packetFactory = mCloudContext.getPacketFactory();
        PacketArray<Packet<String>> addPacketArray = packetFactory.newKvArray();
        PacketArray<Packet<String>> deletePacketArray = packetFactory.newKvArray();
        PacketArray<Packet<String>> updatePacketArray = packetFactory.newKvArray();
        for (ToDo toDo : toDos) {
            AppLogger.CLOUD.d(TAG, "putToDosToSyncData: " + toDo);
            Packet<String> packet = ToDoUtils.toPacket(packetFactory, toDo);
            // A deleted to-do is sent only if it has a global id; one that never got a global id
            // is dropped from the upload.
            if (toDo.isDelete()) {
                if (toDo.getGlobalId() != null) {
                    deletePacketArray.add(packet);
                }
            } else {
                switch (toDo.getStatus()) {
                    case NEW:
                        addPacketArray.add(packet);
                        break;

                    case MODIFIED:
                        updatePacketArray.add(packet);
                        break;
                    default:
                        break;
                }
            }
        }

        if (addPacketArray.size() > 0) {
            toDosSyncData.putAddData(addPacketArray);
        }

        if (deletePacketArray.size() > 0) {
            toDosSyncData.putDeletedData(deletePacketArray);
        }

        if (updatePacketArray.size() > 0) {
            toDosSyncData.putUpdateData(updatePacketArray);
        }

        if (null != toDosSyncData.getAddData() || null != toDosSyncData.getUpdateData() || null != toDosSyncData.getDeletedData()) {
            return toDosSyncData;
        }

        return null;
    }

    /**
     * Packs each rich note with fixed dataVersion 1 and category 2, lists its non-paint
     * attachments, and folds paint attachments into the extra. Each note is then saved back
     * without touching its timestamp before being sorted into add, update or delete. Returns null
     * when every section is empty.
     */
    private SyncData<PacketArray<?>> putRichNotesToSyncData(List<RichNoteWithAttachments> noteInfos) {
        SyncData<PacketArray<?>> richNotesSyncData = new SyncData<>();

        Packet<String> packet;
        PacketFactory packetFactory = mCloudContext.getPacketFactory();
        PacketArray<Packet<String>> addPacketArray = packetFactory.newKvArray();
        PacketArray<Packet<String>> deletePacketArray = packetFactory.newKvArray();
        PacketArray<Packet<String>> updatePacketArray = packetFactory.newKvArray();

        int dirtyRichNoteInfosSize = noteInfos.size();
        AppLogger.CLOUD.d(TAG, "putRichNotesToSyncData: listSize = " + dirtyRichNoteInfosSize);

        for (RichNoteWithAttachments richNoteWithAttachments : noteInfos) {
            RichNote richNote = richNoteWithAttachments.getRichNote();
            packet = packetFactory.newKv();
            packet.putString("localId", richNote.getLocalId());
            packet.putString("globalId", richNote.getGlobalId());
            packet.putString("rawText", richNote.getRawText());
            packet.putString("rawTitle", richNote.getRawTitle());
            packet.putString("folderGuid", richNote.getFolderGuid());
            packet.putString("createTime", String.valueOf(richNote.getCreateTime()));
            packet.putString("updateTime", String.valueOf(richNote.getUpdateTime()));
            packet.putString("topTime", String.valueOf(richNote.getTopTime()));
            packet.putString("recycleTime", String.valueOf(richNote.getRecycleTime()));
            packet.putString("alarmTime", String.valueOf(richNote.getAlarmTime()));
            packet.putString("skinId", richNote.getSkinId());
            packet.putInt("dataVersion", 1);
            packet.putInt("category", 2);
            packet.putString("version", String.valueOf(richNote.getVersion()));
            // itemId and md5 both carry the local id; the delete acknowledgment reads the same
            // value back from localId.
            packet.putString("itemId", richNote.getLocalId());
            packet.putString("md5", richNote.getLocalId());

            boolean isAttachmentReady = true;
            List<Attachment> paintItems = new ArrayList<>();
            PacketArray attachmentsPacket = packetFactory.newKvArray();
            if (richNoteWithAttachments.getAttachments() != null) {
                for (Attachment attachment : richNoteWithAttachments.getAttachments()) {
                    // Once an attachment has an empty url, the flag stays false and the loop
                    // stops, so later attachments are neither packed nor collected as paints.
                    isAttachmentReady &= !TextUtils.isEmpty(attachment.getUrl());
                    if (!isAttachmentReady) {
                        break;
                    }
                    // Type 1 attachments are left out of the attachments array and travel in the
                    // extra's paints instead.
                    if (attachment.getType() == 1) {
                        paintItems.add(attachment);
                        continue;
                    }
                    Packet<String> attachmentPacket = packetFactory.newKv();
                    attachmentPacket.putString("type", String.valueOf(attachment.getType()));
                    attachmentPacket.putString("id", attachment.getAttachmentId());
                    attachmentPacket.putString("url", attachment.getUrl());
                    attachmentsPacket.add(attachmentPacket);
                }
            }
            packet.putKVAsArray("attachments", attachmentsPacket);

            // The paint list is merged into the extra before the row is saved and before the extra
            // is serialised, so the stored note and the packet agree. The save runs for every note
            // in the list, including notes that are not sent.
            RichNoteExtra extraJson = RichNoteExtra.updatePaintsProperty(richNote.getExtra(), paintItems);
            richNote.setExtra(extraJson);

            AppDatabase.getInstance().richNoteDao().updateWithOutTimestamp(richNote);

            // A null extra is sent as an empty string.
            String extra = (richNote.getExtra() != null) ? richNote.getExtra().toString() : "";
            packet.putString("extra", extra);

            // Deleted notes go out whatever their attachments. Otherwise, ready notes with no
            // global id are added, ready notes in state 2 are updated, and any other ready note is
            // logged and skipped.
            if (richNote.getDeleted()) {
                deletePacketArray.add(packet);
            } else if (isAttachmentReady) {
                // 等待附件上传过后再 add/update
                if (TextUtils.isEmpty(richNote.getGlobalId())) {
                    addPacketArray.add(packet);
                } else if (richNote.getState() == 2) {
                    updatePacketArray.add(packet);
                } else {
                    AppLogger.CLOUD.e(TAG, "richNote state is wrong! please check it");
                    AppLogger.CLOUD.e(TAG, "richNote = " + richNote.toString());
                }
            }
        }

        if (addPacketArray.size() > 0) {
            richNotesSyncData.putAddData(addPacketArray);
        }

        if (deletePacketArray.size() > 0) {
            richNotesSyncData.putDeletedData(deletePacketArray);
        }

        if (updatePacketArray.size() > 0) {
            richNotesSyncData.putUpdateData(updatePacketArray);
        }

        if (null != richNotesSyncData.getAddData() || null != richNotesSyncData.getUpdateData() || null != richNotesSyncData.getDeletedData()) {
            return richNotesSyncData;
        }

        return null;
    }

    /**
     * Turns each attribute packet into a NoteAttribute on the note. A type that parses to null
     * becomes 0, text attributes become the note's whole-content attribute, and other types are
     * appended. A null array is only logged.
     */
    private void parseAttr(NoteInfo noteInfo, PacketArray<?> attrArray) {
        if (null != attrArray) {
            Long type;
            String content, param, attachmentId, attachmentMD5;
            NoteAttribute attr;

            for (int i = 0, arrayLen = attrArray.size(); i < arrayLen; i++) {
                Packet<String> attriPacket = (Packet<String>) attrArray.get(i);
                type = CommonUtils.parseLong(attriPacket.getString("type"));
                int ntype = type == null ? 0 : type.intValue();
                content = attriPacket.getString("filename");
                // handle br bug
                if (ntype == 2) {
                    // A type 2 attribute must carry a filename, because replace is called on it.
                    content = content.replace("<br>", "\n");
                }
                param = attriPacket.getString("para");
                attachmentId = attriPacket.getString("attachment_id");
                attachmentMD5 = attriPacket.getString("attachment_md5");

                attr = NoteAttribute.newNoteAttribute(ntype, content);
                if (attr instanceof NoteAttribute.TextAttribute) {
                    noteInfo.setWholeContentAttribute((NoteAttribute.TextAttribute) attr);
                } else {
                    noteInfo.addAttribute(attr);
                }
                // Every parsed attribute is marked with operation 1 and stamped with the note's
                // updated time.
                attr.setOperation((byte) 1);
                attr.setParam(param);
                attr.setAttachmentSyncUrl(attachmentId);
                attr.setAttachmentMd5(attachmentMD5);
                attr.setCreated(noteInfo.getUpdated());
            }
        } else {
            AppLogger.CLOUD.e(TAG, "notes_attributes is null!!!");
        }
    }

    /**
     * Linear scan of client. An empty set returns false, null entries are skipped, and each
     * non-null NoteInfo must have a guid because equals is called on it.
     */
    private boolean isItemInNotes(Set<?> set, String itemId) {
        boolean isInNotes = false;
        Iterator<?> iterator = set.iterator();
        while (iterator.hasNext()) {
            Object obj = iterator.next();
            NoteInfo noteInfo = (NoteInfo) obj;
            if (noteInfo != null) {
                if (noteInfo.getGuid().equals(itemId)) {
                    isInNotes = true;
                    break;
                }
            }
        }
        return isInNotes;
    }

    /**
     * Same scan for to-dos; each non-null entry needs a local id, which is compared as a string
     * with itemId.
     */
    private boolean isItemInToDos(Set<?> set, String itemId) {
        boolean isInToDos = false;
        Iterator<?> iterator = set.iterator();
        while (iterator.hasNext()) {
            Object obj = iterator.next();
            ToDo toDo = (ToDo) obj;
            if (toDo != null) {
                if (toDo.getLocalId().toString().equals(itemId)) {
                    isInToDos = true;
                    break;
                }
            }
        }
        return isInToDos;
    }

    /**
     * Same scan for rich notes; each non-null entry needs a rich note with a local id.
     */
    private boolean isItemInRichNotes(Set<?> set, String itemId) {
        boolean isInRichNotes = false;
        Iterator<?> iterator = set.iterator();
        while (iterator.hasNext()) {
            Object obj = iterator.next();
            RichNoteWithAttachments richNoteWithAttachments = (RichNoteWithAttachments) obj;
            if (richNoteWithAttachments != null) {
                if (richNoteWithAttachments.getRichNote().getLocalId().equals(itemId)) {
                    isInRichNotes = true;
                    break;
                }
            }
        }
        return isInRichNotes;
    }


    /**
     * Runs on a disk IO thread. When clearing is on, it clears the widget map, removes all note
     * widgets, then deletes every rich note in the repository; when off, it marks them all as new.
     * Both branches then lower the rich-note flag and call deleteFinish.
     */
    private void cleanRichNotes(final boolean clearSyncedRichNotesLocally) {
        AppExecutors.getInstance().executeCommandInDiskIO(new Runnable() {
            @Override
            public void run() {
                if (clearSyncedRichNotesLocally) {
                    // 清空同步过的便签
                    NoteWidgetInfoMap.Companion.getInstance(MyApplication.getAppContext()).clear();
                    WidgetUtils.delAllNoteWidget(MyApplication.getAppContext());
                    RichNoteRepository.INSTANCE.deleteAll();
                } else {
                    // 将便签状态置为本地新增
                    RichNoteRepository.INSTANCE.markAllAsNew();
                }
                setRichNoteIsDeleting(false);
                AppLogger.CLOUD.d(TAG, "delete richNote over");
                deleteFinish();
            }
        });
    }

    /**
     * When clearing is on, it deletes all to-dos, and the callback lowers the to-do flag and calls
     * deleteFinish. When off, it only marks local to-dos as new, and neither the flag nor the
     * listener is touched.
     */
    private void cleanToDos(boolean clearSyncedToDosLocally) {
        if (clearSyncedToDosLocally) {
            // 清空 todo
            mToDoRepository.get().deleteAll(new ToDoRepository.ResultCallback<Integer>() {
                @Override
                public void onResult(Integer result) {
                    AppLogger.CLOUD.d(TAG, "delete todo " + result);
                    setTodoIsDeleting(false);
                    deleteFinish();
                }
            });
        } else {
            // 将 todo 状态置为本地新增
            mToDoRepository.get().markAllLocalToDoAsNew(new ToDoRepository.ResultCallback<Integer>() {
                @Override
                public void onResult(Integer result) {
                    AppLogger.CLOUD.d(TAG, "markAllLocalToDoAsNew todo " + result);
                }
            });
        }
    }

    /**
     * Any rich note whose folder guid matches no local folder is moved to the fixed zero guid, set
     * to state 2 and saved through the repository. For example, a note left in a folder that
     * handleFolderCase6 removed is moved this way. The cost is notes times folders.
     */
    private void updateRichNotesWithFolders() {
        List<FolderInfo> folderInfoList = FolderUtil.getInstance().queryAllFoldersSync(false);
        List<RichNote> richNoteList = AppDatabase.getInstance().richNoteDao().getAllRichNotes();
        for (RichNote richNote : richNoteList) {
            String richNoteFolderGuid = richNote.getFolderGuid();
            boolean isDelete = true;
            for (FolderInfo folderInfo : folderInfoList) {
                if (folderInfo.getGuid().equals(richNoteFolderGuid)) {
                    isDelete = false;
                    break;
                }
            }
            if (isDelete) {
                richNote.setFolderGuid("00000000_0000_0000_0000_000000000000");
                richNote.setState(2);
                RichNoteRepository.INSTANCE.update(richNote);
            }
        }
    }

    /**
     * For the note submodule, the base handling runs first, then the cloud folder list is parsed
     * from the page and reconciled. Rich notes are fixed last, so they see the folders that
     * reconciliation inserted or deleted.
     */
    @Override
    public void onRecoveryFirstPage(String submodule, String firstPage) {
        AppLogger.CLOUD.d(TAG, "onRecoveryFirstPage, submodule: " + submodule);
        super.onRecoveryFirstPage(submodule, firstPage);
        if ("note".equals(submodule)) {
            List<BaseSyncAgent.FolderBean> cloudFolders = parseFolderBean(firstPage);

            onRecoveryFolders(cloudFolders);

            updateRichNotesWithFolders();
        }
    }

    /**
     * Parses the page with Gson, which throws on malformed JSON, and reads the "folders" array
     * into beans with state 0. An unparsed packet or a missing array gives an empty list.
     */
    private List<BaseSyncAgent.FolderBean> parseFolderBean(String firstPage) {
        AppLogger.CLOUD.d(TAG, "parseFolderBean()");
        List<BaseSyncAgent.FolderBean> result = new ArrayList<>();
        JsonParser parser = new JsonParser();
        JsonElement resultJson = parser.parse(firstPage);
        PacketFactory packetFactory = mCloudContext.getPacketFactory();
        Packet<String> packet = packetFactory.newKv().parse(resultJson);
        if (packet == null) {
            AppLogger.CLOUD.w(TAG, "parseFolderBean(), packet is null!");
            return result;
        }
        PacketArray folderArray = packet.getKVAsArray("folders");
        if (folderArray != null) {
            int size = folderArray.size();
            for (int i = 0; i < size; i++) {
                Packet<String> folderkv = folderArray.get(i);
                String extraFolderName = folderkv.getString("name");
                String extraFolderGuid = folderkv.getString("guid");
                long extraCreateTime = CommonUtils.parseLong(folderkv.getString("create_time"));
                long modifyTime = CommonUtils.parseLong(folderkv.getString("modify_time"));
                String extraModifyDevice = folderkv.getString("modify_device");
                boolean encrypted = folderkv.getBoolean("encrypted");
                // true maps to 1 and false to 0.
                int encrypt = encrypted ? 1 : 0;
                String extra = folderkv.getString("extra");

                BaseSyncAgent.FolderBean folderBean = new BaseSyncAgent.FolderBean(extraFolderName, extraFolderGuid,
                        extraCreateTime, extraModifyDevice, 0, encrypt, modifyTime, extra);
                result.add(folderBean);
            }
        }
        return result;
    }

    /**
     * Walks the cloud folders against a snapshot of local folders ordered by create time. A guid
     * match wins and goes to case 1 or case 2 by name. Otherwise a name match goes to case 3, and
     * no match inserts the folder with state 2 through case 5. A null or empty cloud list returns
     * at once, so no local folder is deleted in that case.
     */
    private void onRecoveryFolders(List<BaseSyncAgent.FolderBean> cloudFolders) {
        AppLogger.CLOUD.d(TAG, "onRecoveryFolders(), cloudFolders: " + cloudFolders);
        if (null == cloudFolders || cloudFolders.isEmpty()) {
            return;
        }
        List<Folder> localFolders = AppDatabase.getInstance().foldersDao().getAllFoldersOrderByCreateTime();

        for (BaseSyncAgent.FolderBean cloudFolder : cloudFolders) {

            //1.先匹配guid，
            //2.如果未匹配上guid，再用名称匹配一下
            List<Folder> folders = AppDatabase.getInstance().foldersDao().
                    getFoldersWithGuidOrName(cloudFolder.mFolderGuid, cloudFolder.mFolderName);
            Folder folderWithGuid = findLocalFolderWithSameGuid(folders, cloudFolder.mFolderGuid);
            if (null != folderWithGuid) {

                // Removing from the list inside the for-each works only because break follows at
                // once, before the iterator advances again.
                for (Folder folder : localFolders) {
                    if (folder.getId() == folderWithGuid.getId()) {
                        localFolders.remove(folder);
                        break;
                    }
                }
                if (TextUtils.equals(folderWithGuid.getName(), cloudFolder.mFolderName)) {
                    handleFolderCase1(cloudFolder, folderWithGuid);
                } else {
                    handleFolderCase2(cloudFolder, folderWithGuid);
                }
            } else {
                Folder folderWithName = findLocalFolderWithSameName(folders, cloudFolder.mFolderName);
                if (null != folderWithName) {
                    for (Folder folder : localFolders) {
                        if (folder.getId() == folderWithName.getId()) {
                            localFolders.remove(folder);
                            break;
                        }
                    }
                    handleFolderCase3(cloudFolder, folderWithName);
                } else {
                    cloudFolder.mState = 2;
                    handleFolderCase5(cloudFolder);
                }
            }
        }

        // Unmatched local folders are deleted unless they use one of the two fixed guids or are
        // still in state 0. Example: with local A (guid g1, state 2) and B (guid g2, state 0) and
        // cloud folders {g1}, A is matched and B is kept, so nothing is deleted.
        List<String> localFolderNotInCloudFolders = new ArrayList<>();
        for (Folder localFolder : localFolders) {
            if (!"00000000_0000_0000_0000_000000000000".equals(localFolder.getGuid())
                    && !FolderInfo.FOLDER_GUID_ENCRYPTED.equals(localFolder.getGuid())
                    && localFolder.getState() != 0) {
                localFolderNotInCloudFolders.add(localFolder.getGuid());
            }
        }
        handleFolderCase6(localFolderNotInCloudFolders);
    }

    /**
     * Returns the first folder in list order whose guid equals the cloud guid; TextUtils.equals
     * treats two nulls as equal.
     */
    private Folder findLocalFolderWithSameGuid(List<Folder> folders, String cloudFolderGuid) {
        Folder localFolder = null;
        for (Folder folder : folders) {
            if (TextUtils.equals(folder.getGuid(), cloudFolderGuid)) {
                localFolder = folder;
                break;
            }
        }
        return localFolder;
    }

    /**
     * Returns the first folder in list order whose name equals the cloud name, or null.
     */
    private Folder findLocalFolderWithSameName(List<Folder> folders, String cloudFolderName) {
        Folder localFolder = null;
        for (Folder folder : folders) {
            if (TextUtils.equals(folder.getName(), cloudFolderName)) {
                localFolder = folder;
                break;
            }
        }
        return localFolder;
    }

    /**
     * Guid and name both match. The local folder is left alone only when its modify device equals
     * the cloud's and the cloud's also equals this device's IMEI. Otherwise it takes the cloud's
     * name, device, extra and times, with state 2.
     */
    private void handleFolderCase1(BaseSyncAgent.FolderBean cloudFolder, Folder localFolder) {
        AppLogger.CLOUD.d(TAG, "handleFolderCase1(), cloudFolder: " + cloudFolder + ", localFolder: " + localFolder);
        if (!(TextUtils.equals(localFolder.getModifyDevice(), cloudFolder.mModifyDevice)
                && TextUtils.equals(Device.getDeviceIMEI(mContext), cloudFolder.mModifyDevice))) {

            localFolder.setName(cloudFolder.mFolderName);
            localFolder.setModifyDevice(cloudFolder.mModifyDevice);
            localFolder.setExtra(FolderExtra.Companion.create(cloudFolder.mExtra));
            localFolder.setState(2);
            localFolder.setModifyTime(new Date(cloudFolder.mModifyTime));
            localFolder.setCreateTime(new Date(cloudFolder.mCreateTime));

            AppDatabase.getInstance().foldersDao().updateFolder(localFolder);
        }
    }

    /**
     * Same skip test as handleFolderCase1, written with negations. The names differ here, so when
     * the update runs, the local folder takes the cloud name.
     */
    private void handleFolderCase2(BaseSyncAgent.FolderBean cloudFolder, Folder localFolder) {
        AppLogger.CLOUD.d(TAG, "handleFolderCase2(), cloudFolder: " + cloudFolder + ", localFolder: " + localFolder);
        String deviceImei = Device.getDeviceIMEI(mContext);
        if (!TextUtils.equals(localFolder.getModifyDevice(), cloudFolder.mModifyDevice) || !TextUtils.equals(deviceImei, cloudFolder.mModifyDevice)) {
            localFolder.setName(cloudFolder.mFolderName);
            localFolder.setModifyDevice(cloudFolder.mModifyDevice);
            localFolder.setModifyTime(new Date(cloudFolder.mModifyTime));
            localFolder.setCreateTime(new Date(cloudFolder.mCreateTime));
            localFolder.setExtra(FolderExtra.Companion.create(cloudFolder.mExtra));
            localFolder.setState(2);
            AppDatabase.getInstance().foldersDao().updateFolder(localFolder);
        }
    }

    /**
     * Name matches but the guid differs. A local folder with the encrypted guid goes to
     * handleFolderCaseEncrypted instead. Otherwise the local folder, found by its old guid, takes
     * the cloud guid, device, times and extra, with state 2.
     */
    private void handleFolderCase3(BaseSyncAgent.FolderBean cloudFolder, Folder localFolder) {
        if (handleFolderCaseEncrypted(cloudFolder, localFolder)) {
            return;
        }
        AppLogger.CLOUD.d(TAG, "handleFolderCase3(), cloudFolder: " + cloudFolder + ", localFolder: " + localFolder);
        FolderInfo tmpFolderInfo = new FolderInfo(localFolder);
        tmpFolderInfo.setGuid(cloudFolder.mFolderGuid);
        tmpFolderInfo.setModifyDevice(cloudFolder.mModifyDevice);
        tmpFolderInfo.setCreateTime(new Date(cloudFolder.mCreateTime));
        tmpFolderInfo.setModifyTime(new Date(cloudFolder.mModifyTime));
        tmpFolderInfo.setState(2);
        tmpFolderInfo.setExtra(FolderExtra.Companion.create(cloudFolder.mExtra));
        FolderUtil.getInstance().updateFolderWithFolderInfoSyncForRichNote(localFolder.getGuid(), tmpFolderInfo);
    }

    /**
     * Inserts a cloud-only folder with the bean's state and encrypted value. A bean with an empty
     * name is skipped.
     */
    private void handleFolderCase5(BaseSyncAgent.FolderBean cloudNewFolder) {
        AppLogger.CLOUD.d(TAG, "handleFolderCase5(), cloudNewFolder: " + cloudNewFolder);
        if (TextUtils.isEmpty(cloudNewFolder.mFolderName)) {
            AppLogger.CLOUD.d(TAG, "handleFolderCase5(), name empty.");
            return;
        }
        Folder folder = new Folder();
        folder.setName(cloudNewFolder.mFolderName);
        folder.setGuid(cloudNewFolder.mFolderGuid);
        folder.setModifyDevice(cloudNewFolder.mModifyDevice);
        folder.setCreateTime(new Date(cloudNewFolder.mCreateTime));
        folder.setModifyTime(new Date(cloudNewFolder.mModifyTime));
        folder.setState(cloudNewFolder.mState);
        folder.setEncrypted(cloudNewFolder.mEncrypted);
        folder.setExtra(FolderExtra.Companion.create(cloudNewFolder.mExtra));
        AppDatabase.getInstance().foldersDao().insert(folder);
    }

    /**
     * Removes the listed local folders by guid through FolderUtil's rich-note delete.
     */
    private void handleFolderCase6(List<String> localFolderNotInCloudFolders) {
        AppLogger.CLOUD.d(TAG, "handleFolderCase6(), deletedFolders: " + localFolderNotInCloudFolders);

        FolderUtil.getInstance().deleteFoldersSyncForRichNote(mContext, localFolderNotInCloudFolders, false,
                false, true);
    }

    /**
     * When the name-matched local folder has the encrypted guid, it is kept, and the cloud folder
     * is inserted as a new folder with a numbered name and state 1, and true is returned so case 3
     * stops. The number is one more than the largest numeric suffix after the base name. Example:
     * base "Work" with local "Work1", "Work3" and "Work copy" gives suffixes 1 and 3, so the
     * result is "Work4".
     */
    private boolean handleFolderCaseEncrypted(BaseSyncAgent.FolderBean cloudFolder, Folder localFolder) {
        AppLogger.CLOUD.d(TAG, "handleFolderCaseEncrypted(), cloudFolder: "
                + cloudFolder + ", localFolder: " + localFolder);
        if (FolderInfo.FOLDER_GUID_ENCRYPTED.equals(localFolder.getGuid())) {
            List<FolderInfo> localFolders = FolderUtil.getInstance().queryAllFoldersSync(false);
            AppLogger.CLOUD.d(TAG, "handleFolderCaseEncrypted(), localFolders: " + localFolders);
            List<String> localListWithSameName = new ArrayList<>();
            for (FolderInfo tmpFolderInfo : localFolders) {
                // Any local name that contains the base name and is longer than it is a candidate
                // numbered copy; only numeric suffixes are counted below.
                if (tmpFolderInfo.getName().contains(localFolder.getName())
                        && tmpFolderInfo.getName().length() > localFolder.getName().length()) {
                    localListWithSameName.add(tmpFolderInfo.getName());
                }
            }

            // Get the max of suffix
            AppLogger.CLOUD.d(TAG, "handleFolderCaseEncrypted(), folderNames: " + localListWithSameName);
            int folderNameSuffix = 0;
            for (String folderNameWithSuffix : localListWithSameName) {
                String suffixStr = folderNameWithSuffix.substring(localFolder.getName().length());
                try {
                    folderNameSuffix = Math.max(folderNameSuffix, Integer.parseInt(suffixStr));
                } catch (NumberFormatException e) {
                    AppLogger.CLOUD.w(TAG, "handleFolderCaseEncrypted(), non-numeric suffix: " + suffixStr);
                }
            }
            // The cloud name equals the local name here because case 3 matched on it, so adding
            // the suffix found from local names is consistent.
            String newFolderName = cloudFolder.mFolderName + (folderNameSuffix + 1);
            AppLogger.CLOUD.d(TAG, "handleFolderCaseEncrypted(), newFolderName: " + newFolderName);

            FolderUtil.insertFolderNameSync(mContext, newFolderName, cloudFolder.mFolderGuid, Device.getDeviceIMEI(mContext),
                    cloudFolder.mCreateTime, 1, cloudFolder.mEncrypted, null);
            return true;
        }
        return false;
    }
}
