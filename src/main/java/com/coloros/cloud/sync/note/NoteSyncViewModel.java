/*
 * Connects the local note store to the cloud sync framework. Backup collects dirty notes, dirty
 * folders and a changed home-page mode setting, then hands them to the note sync agent in batches.
 * Recovery pulls server changes through the same agent, confirms them, and returns the added,
 * updated and removed notes with a new timestamp anchor. The anchor is read and written through
 * AnchorManager under the "note" key. During recovery a content observer is registered; each
 * change it sees re-reads every note that has a subscribed LiveData and posts the fresh value. The
 * observer is unregistered only when a backup runs to its end. A recovery that finds new data sets
 * a flag, so the next backup sends a widget refresh broadcast.
 */
package com.coloros.cloud.sync.note;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.coloros.cloud.agent.AgentLogHelper;
import com.coloros.cloud.agent.BaseSyncAgent;
import com.coloros.cloud.agent.SyncData;
import com.coloros.cloud.agent.note.AttachmentSyncManager;
import com.coloros.cloud.agent.note.AttributeSyncManager;
import com.coloros.cloud.agent.note.CloudFileManager;
import com.coloros.cloud.agent.note.NoteSyncAgent;
import com.coloros.cloud.data.PacketArray;
import com.coloros.cloud.logging.AppLogger;
import com.coloros.cloud.policy.SyncResult;
import com.coloros.cloud.sync.SyncViewModel;
import com.coloros.cloud.sync.note.strategy.NoteSameContentStrategy;
import com.coloros.cloud.utils.SharedPreferencesUtil;
import com.nearme.note.MyApplication;
import com.nearme.note.appwidget.WidgetUtils;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.AppDatabase;
import com.nearme.note.db.FolderUtil;
import com.nearme.note.db.NoteInfoDBUtil;
import com.nearme.note.db.NotesProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class NoteSyncViewModel implements SyncViewModel<NoteInfo, com.coloros.cloud.anchor.Anchor> {
    public static final String TAG = "NoteSyncViewModel";

    /**
     * Supplies the content resolver for observer registration and the context for preference
     * reads.
     */
    private Context mContext;
    private LiveDataContentObserver mLiveDateContentObserver;
    /**
     * Maps a note guid to the LiveData that currently has observers for it. Every write locks on
     * this map, and the content observer copies it under the same lock.
     */
    private HashMap<String, CustomLiveData> mLiveDataHashMap;
    private final AnchorManager mAnchorManager;
    private final NoteSyncAgent mNoteSyncAgent;
    /**
     * Set by recover when the server had new notes. Read and cleared by the following backup.
     */
    private boolean mHasNewData = false;

    public NoteSyncViewModel(Context context) {
        mContext = context;
        // The anchor store is built from the application context, not from the context passed in.
        mAnchorManager = new AnchorManager(MyApplication.getAppContext());
        mNoteSyncAgent = NoteSyncAgent.getInstance();
        mLiveDateContentObserver = new LiveDataContentObserver();
        mLiveDataHashMap = new HashMap<>();
    }

    /**
     * Attributes and attachments are synced first. A pending widget broadcast is then flushed, and
     * backup runs if notes, folders or the mode setting are dirty. The callback always receives a
     * response built from the incoming anchor, so this method never advances the anchor itself.
     */
    @Override
    public void backup(Bundle option, SyncResult syncResult, com.coloros.cloud.anchor.Anchor anchor,
                       SyncData<PacketArray<?>> dirtyData, Set<NoteInfo> whiteList,
                       ResultCallback<BackupResponse<NoteInfo, com.coloros.cloud.anchor.Anchor>> callback) {
        AppLogger.BASIC.d(TAG, "-----------performBackup:[ note ]-----------");
        // 同步附件和属性
        syncAttributes();
        // 发广播
        if (mHasNewData) {
            // Cleared before broadcasting, so a recovery with new data triggers exactly one
            // broadcast.
            mHasNewData = false;
            WidgetUtils.sendNoteDataChangedBroadcast(MyApplication.getAppContext());
        }

        boolean hasDirtyDataFolder = hasDirtyFolders();
        boolean hasDirtyDataSetting = hasDirtySetting(mContext);
        // A dirty folder or a changed mode setting is enough to force a backup even when no note
        // is dirty.
        boolean hasDirtyDataNotify = hasDirtyDataFolder || hasDirtyDataSetting;
        AppLogger.BASIC.d(TAG, "backup: -------- hasDirtyFolders: " + hasDirtyDataFolder + ", hasDirtySetting: " + hasDirtyDataSetting);
        // With nothing dirty the method returns early, and the observer registered by recover
        // stays registered.
        if (dirtyData == null && !hasDirtyDataNotify) {
            callback.onResult(generateDefaultBackupResponse(anchor));
            return;
        }
        String preSyncType = mNoteSyncAgent.resolveBackupSyncTypeByAnchor(anchor);
        List<SyncData<PacketArray<?>>> batchDirtyDataList = mNoteSyncAgent.splitDirtyData(dirtyData);
        //笔记批次为null但文件夹或设置有脏数据时，塞一个空批次进去以继续备份
        if (batchDirtyDataList == null) {
            if (!hasDirtyDataNotify) {
                // 既没有笔记脏数据也没有文件夹设置脏数据， 直接返回
                callback.onResult(generateDefaultBackupResponse(anchor));
                return;
            }
            // A single empty SyncData stands in as the only batch, so the agent still runs and can
            // send folder and setting changes.
            batchDirtyDataList = new ArrayList<>();
            batchDirtyDataList.add(new SyncData<>());
        }
        mNoteSyncAgent.backup("note", batchDirtyDataList, preSyncType, option, syncResult, whiteList);
        SyncNoteServive.updateLocalModeFlag();
        callback.onResult(generateDefaultBackupResponse(anchor));

        //备份结束后反注册LiveDataContentObserver
        unregisterLiveDataContentObserver();
    }

    /**
     * Detects a changed home-page mode by comparing the current value with the previous value,
     * both stored in the "note_mode" preferences. For example, current 2 and previous 1 gives
     * true, and equal values give false.
     */
    public boolean hasDirtySetting(Context context) {
        int currentModeFlag = SharedPreferencesUtil.getInstance().getInt(context,
                "note_mode", "home_page_mode");
        int preModeFlag = SharedPreferencesUtil.getInstance().getInt(context,
                "note_mode", "home_page_mode_pre");
        boolean hasDirtySetting = currentModeFlag != preModeFlag;
        AppLogger.BASIC.d(TAG, "currentModeFlag = " + currentModeFlag + ", preModeFlag = " + preModeFlag);
        return hasDirtySetting;
    }

    /**
     * Two nulls or the same reference are equal, and exactly one null is unequal. Otherwise every
     * listed field must match, including the content extracted by compareContent.
     */
    @Override
    public boolean areContentsTheSame(NoteInfo old, NoteInfo item) {
        if (old == null && item == null) {
            return true;
        }
        if (old == null || item == null) {
            return false;
        }
        if (old == item) {
            return true;
        }

        return Objects.equals(old.getGuid(), item.getGuid()) &&
                Objects.equals(old.getGlobalId(), item.getGlobalId()) &&
                compareContent(old, item) &&
                Objects.equals(old.getRecycled(), item.getRecycled()) &&
                Objects.equals(old.getUpdated(), item.getUpdated()) &&
                Objects.equals(old.getCreated(), item.getCreated()) &&
                Objects.equals(old.getTopped(), item.getTopped()) &&
                Objects.equals(old.getRecycled(), item.getRecycled()) &&
                Objects.equals(old.getAlarmTime(), item.getAlarmTime()) &&
                Objects.equals(old.getNoteSkin(), item.getNoteSkin()) &&
                Objects.equals(old.getFolderGuid(), item.getFolderGuid()) &&
                Objects.equals(old.getFolderName(), item.getFolderName());
    }

    /**
     * Compares only the content that NoteSameContentStrategy extracts from each note.
     * Objects.equals also treats two null extractions as equal.
     */
    public boolean compareContent(NoteInfo old, NoteInfo item) {
        return Objects.equals(NoteSameContentStrategy.getNoteInfoContent(old),
                NoteSameContentStrategy.getNoteInfoContent(item));
    }

    /**
     * Looks up the local note by guid only. A null note or an empty guid yields null without a
     * database query.
     */
    @Override
    public NoteInfo getByData(NoteInfo item) {
        if (item == null) {
            return null;
        }
        String globleId = item.getGuid();
        if (TextUtils.isEmpty(globleId)) {
            return null;
        }
        return NoteInfoDBUtil.queryNoteInfoByGuid(globleId);
    }

    /**
     * Tries the server global id first and falls back to the local guid. For example, a note whose
     * global id is not stored locally yet still matches its local row through its guid. If neither
     * query finds a row, or both ids are empty, the result is null.
     */
    @Override
    public NoteInfo getRelatedData(NoteInfo data) {
        if (data == null) {
            return null;
        }
        String mGlobalId = data.getGlobalId();
        if (!TextUtils.isEmpty(mGlobalId)) {
            NoteInfo noteInfo = NoteInfoDBUtil.queryNoteInfoByGlobleId(mContext, mGlobalId);
            if (noteInfo != null) {
                return noteInfo;
            }
        }
        String mGuid = data.getGuid();
        if (!TextUtils.isEmpty(mGuid)) {
            NoteInfo noteInfo = NoteInfoDBUtil.queryNoteInfoByGuid(mGuid);
            if (noteInfo != null) {
                return noteInfo;
            }
        }
        return null;
    }


    @Override
    public List<NoteInfo> getDirtyDataList() {
        // A fresh list filled by the query, so it is empty rather than null when nothing is dirty.
        ArrayList<NoteInfo> backupDataList = new ArrayList<>();
        NoteInfoDBUtil.queryAllNoteInfoOfLoacalDirtyNote(backupDataList);
        return backupDataList;
    }


    /**
     * The order matters: attributes sync first, then the observer starts, so LiveData subscribers
     * receive writes made during recovery. Only after that does the agent check for new data
     * before recovering and confirming.
     */
    @Override
    public void recover(Bundle option, SyncResult syncResult, com.coloros.cloud.anchor.Anchor anchor,
                        ResultCallback<RecoverResponse<NoteInfo, com.coloros.cloud.anchor.Anchor>> callback) {
        syncAttributes();
        //恢复期间注册笔记数据变动的观察者
        registerLiveDataContentObserver();
        AppLogger.BASIC.d(TAG, "-----------performRecovery:[ note ]-----------");

        String syncType = mNoteSyncAgent.resolveRecoverSyncTypeByAnchor(anchor);
        boolean newData = mNoteSyncAgent.hasNewData(syncType, anchor, syncResult, "note");
        // Remembered so the next backup knows whether to broadcast a widget refresh.
        mHasNewData = newData;
        if (!newData) {
            // With no new data the incoming anchor is returned and the observer stays registered
            // until a later backup completes.
            callback.onResult(generateDefaultRecoverResponse(anchor));
            return;
        }

        BaseSyncAgent.RecoverData data = mNoteSyncAgent.recover(syncType,
                anchor, syncResult, "note");

        // If confirmation fails, the returned anchor is set back to the incoming timestamp, or to
        // -1 when there was no anchor. The recovered timestamp is then not reported.
        if (!mNoteSyncAgent.sendConfirm(data.addResult, data.updateResult,
                data.deleteResult, "note", syncResult)) {
            if (anchor == null) {
                data.anchor = -1L;
            } else {
                data.anchor = anchor.getTimestamp();
            }
        }

        callback.onResult(new RecoverResponse<NoteInfo, com.coloros.cloud.anchor.Anchor>() {
            @Override
            public List<NoteInfo> getUpdatedDataList() {
                // Added notes come first, then updated ones. A null list contributes nothing.
                List<NoteInfo> updatedDataList = new ArrayList<>();
                if (data.addList != null) {
                    updatedDataList.addAll(data.addList);
                }
                if (data.updateList != null) {
                    updatedDataList.addAll(data.updateList);
                }
                return updatedDataList;
            }

            @Override
            public List<NoteInfo> getRemovedDataList() {
                List<NoteInfo> removedDataList = new ArrayList<>();
                if (data.deleteList != null) {
                    removedDataList.addAll(data.deleteList);
                }
                return removedDataList;
            }

            @Override
            public com.coloros.cloud.anchor.Anchor getAnchor() {
                // A new Anchor is built on each call, carrying whatever timestamp data.anchor
                // holds after the confirm step.
                com.coloros.cloud.anchor.Anchor anchor = new com.coloros.cloud.anchor.Anchor();
                anchor.setTimestamp(data.anchor);
                return anchor;
            }
        });
    }

    @Override
    public com.coloros.cloud.anchor.Anchor getAnchor() {
        // Reads the "note" anchor at slot 1, the same slot setAnchor writes.
        return mAnchorManager.getLast("note", 1);
    }

    @Override
    public void setAnchor(com.coloros.cloud.anchor.Anchor anchor) {
        // A null anchor is ignored and leaves the stored timestamp unchanged.
        if (anchor != null) {
            mAnchorManager.setLast("note", 1, anchor.getTimestamp());
        }
    }

    /**
     * One CloudFileManager is shared by both steps. Attributes are synced before attachments.
     */
    public void syncAttributes() {
        CloudFileManager cloudFileManager = new CloudFileManager(NoteSyncAgent.getInstance().getCloudContext());
        AttributeSyncManager.syncAttributes(NoteSyncAgent.getInstance().getCloudContext(), cloudFileManager);
        AttachmentSyncManager.sync(NoteSyncAgent.getInstance().getCloudContext(), cloudFileManager);
    }

    /**
     * 包裹在事务中执行
     *
     * @param runnable 需要在事务中执行的任务
     */
    @Override
    public void runInTransaction(Runnable runnable) {
        AppDatabase.getInstance().noteDao().runInTransaction(runnable);
    }

    @Override
    public SyncData<PacketArray<?>> getDirtyData() {
        // Dirty data is resolved relative to the currently stored anchor.
        SyncData<PacketArray<?>> dirtyData = mNoteSyncAgent.resolveDirtyDataByAnchor(getAnchor(), "note");
        return dirtyData;
    }

    /**
     * 清理无效脏数据
     */
    @Override
    public void clearInvalidDirtyData() {
        NoteInfoDBUtil.deleteInvalidNote();
    }

    /**
     * 判断是否有脏文件夹
     *
     * @return true表示有脏文件夹，false表示无脏文件夹
     */
    public boolean hasDirtyFolders() {
        return FolderUtil.getInstance().queryDirtyFoldersSync();
    }

    @Override
    public LiveData<NoteInfo> getByDataAsync(NoteInfo data) {
        // A missing guid yields null rather than an empty LiveData.
        if (data == null || TextUtils.isEmpty(data.getGuid())) {
            return null;
        }
        // The returned LiveData starts without a value. It enters the map only once observed, and
        // receives values only when the content observer fires.
        return new CustomLiveData(data.getGuid());
    }

    public void registerLiveDataContentObserver() {
        // With notifyForDescendants set to false, only notifications for this exact URI are
        // delivered.
        mContext.getContentResolver().registerContentObserver(NotesProvider.DATA_CHANGE_WHEN_SYNC, false, mLiveDateContentObserver);
    }

    public void unregisterLiveDataContentObserver() {
        mContext.getContentResolver().unregisterContentObserver(mLiveDateContentObserver);
    }

    /**
     * An empty guid or a null LiveData is logged and ignored. A second put for the same guid
     * replaces the earlier entry.
     */
    public void putLiveData(String guid, CustomLiveData liveData) {
        if (TextUtils.isEmpty(guid) || liveData == null) {
            AppLogger.BASIC.e(TAG, "putLiveData parameter error");
            return;
        }

        AgentLogHelper.log("putLiveData, guid = ", guid, AppLogger.BASIC, TAG);
        synchronized (mLiveDataHashMap) {
            mLiveDataHashMap.put(guid, liveData);
        }
    }

    public void removeLiveData(String guid) {
        AppLogger.BASIC.d(TAG, "removeLiveData, guid = " + guid);
        if (TextUtils.isEmpty(guid)) {
            return;
        }

        synchronized (mLiveDataHashMap) {
            mLiveDataHashMap.remove(guid);
        }
    }

    /**
     * Joins the map when it gains its first observer and leaves it when it loses its last. The
     * content observer therefore refreshes only notes someone is watching.
     */
    public class CustomLiveData extends MutableLiveData<NoteInfo> {

        private String mGuid;

        public CustomLiveData(String guid) {
            mGuid = guid;
        }

        @Override
        public void observe(LifecycleOwner owner, Observer<? super NoteInfo> observer) {
            AppLogger.BASIC.d(TAG, "observe");
            super.observe(owner, observer);
            if (hasObservers() && !mLiveDataHashMap.containsKey(mGuid)) {
                putLiveData(mGuid, this);
            }
        }

        @Override
        public void observeForever(Observer<? super NoteInfo> observer) {
            AppLogger.BASIC.d(TAG, "observeForever");
            super.observeForever(observer);
            if (hasObservers() && !mLiveDataHashMap.containsKey(mGuid)) {
                putLiveData(mGuid, this);
            }
        }

        @Override
        public void removeObserver(Observer<? super NoteInfo> observer) {
            AppLogger.BASIC.d(TAG, "removeObserver");
            super.removeObserver(observer);
            if (!hasObservers() && mLiveDataHashMap.containsKey(mGuid)) {
                removeLiveData(mGuid);
            }
        }
    }

    /**
     * Built with no Handler, so onChange runs on the thread that delivers the notification. That
     * is why values are sent with postValue.
     */
    public class LiveDataContentObserver extends ContentObserver {

        public LiveDataContentObserver() {
            super(null);
        }

        @Override
        public void onChange(boolean selfChange) {
            // The map is copied under its lock, because observe and removeObserver may change it
            // from the main thread.
            HashMap<String, CustomLiveData> snapshot;
            synchronized (mLiveDataHashMap) {
                snapshot = new HashMap<>(mLiveDataHashMap);
            }
            Set<String> guidSet = snapshot.keySet();
            for (String guid : guidSet) {
                CustomLiveData liveData = snapshot.get(guid);
                // Each watched note is re-read from the database, and its attributes are loaded
                // into the same object before posting.
                NoteInfo mNoteInfo = NoteInfoDBUtil.queryNoteInfoByGuid(guid);
                NoteInfoDBUtil.queryNoteAttributes(mContext, mNoteInfo, false, false);
                liveData.postValue(mNoteInfo);
            }
        }
    }

}
