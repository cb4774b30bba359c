package com.coloros.cloud.sync.todo;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.coloros.cloud.agent.BaseSyncAgent;
import com.coloros.cloud.agent.SyncData;
import com.coloros.cloud.agent.note.NoteSyncAgent;
import com.coloros.cloud.anchor.Anchor;
import com.coloros.cloud.data.PacketArray;
import com.coloros.cloud.logging.AppLogger;
import com.coloros.cloud.policy.SyncResult;
import com.coloros.cloud.sync.SyncViewModel;
import com.coloros.cloud.sync.note.AnchorManager;
import com.nearme.note.MyApplication;
import com.nearme.note.appwidget.WidgetUtils;
import com.nearme.note.model.ToDo;
import com.nearme.note.model.ToDoRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

public class TodoSyncViewModel implements SyncViewModel<ToDo, Anchor> {

    public static final String TAG = "TodoSyncViewModel";
    /**
     * Set by each recover call to whether the server had new to-do data; the next backup resets it
     * and sends one widget refresh broadcast if it was true.
     */
    private boolean mHasNewData = false;
    private final ToDoRepository mToDoRepository = ToDoRepository.getInstance();
    private final AnchorManager mAnchorManager =
        new AnchorManager(MyApplication.getAppContext());

    private final NoteSyncAgent mNoteSyncAgent;

    public TodoSyncViewModel() {
        mNoteSyncAgent = NoteSyncAgent.getInstance();
        mNoteSyncAgent.onCreateAgent();
    }

    @Override
    public void clearInvalidDirtyData() {
        mToDoRepository.clearInvalidDirtyData();
    }

    @Override
    public SyncData<PacketArray<?>> getDirtyData() {
        // Uses the stored anchor from getAnchor, so what counts as dirty depends on the last value
        // saved through setAnchor.
        return mNoteSyncAgent.resolveDirtyDataByAnchor(getAnchor(), "todo");
    }

    @Override
    public List<ToDo> getDirtyDataList() {
        return mToDoRepository.getDirtyData();
    }

    @Override
    public void runInTransaction(Runnable query) {
        mToDoRepository.runInTransaction(query);
    }

    /**
     * Compares field by field rather than by equals. Both null counts as the same, one null as
     * different, and the same reference as the same. Otherwise local and global ids, content,
     * alarm, create, update and finish times, status and the delete flag must all match. Any other
     * field, such as repeat rule or reminder settings, is not compared.
     */
    @Override
    public boolean areContentsTheSame(ToDo old, ToDo current) {
        if (old == null && current == null) {
            return true;
        }
        if (old == null || current == null) {
            return false;
        }
        if (old == current) {
            return true;
        }

        return Objects.equals(old.getLocalId(), current.getLocalId())
                && Objects.equals(old.getGlobalId(), current.getGlobalId())
                && TextUtils.equals(old.getContent(), current.getContent())
                && Objects.equals(old.getAlarmTime(), current.getAlarmTime())
                && Objects.equals(old.getCreateTime(), current.getCreateTime())
                && Objects.equals(old.getUpdateTime(), current.getUpdateTime())
                && Objects.equals(old.getFinishTime(), current.getFinishTime())
                && old.getStatus() == current.getStatus()
                && old.isDelete() == current.isDelete();
    }

    @Override
    public void backup(
            Bundle bundle, 
            SyncResult syncResult,
            Anchor anchor, 
            SyncData<PacketArray<?>> dirtyData,
            Set<ToDo> oriSet,
            ResultCallback<BackupResponse<ToDo, Anchor>> callback) {
        AppLogger.BASIC.d(TAG, "-----------performBackup:[ todo ]-----------mHasNewData=" + mHasNewData);
        // Sends the widget broadcast only after a recover that found new data, and clears the flag
        // so later backups do not repeat it.
        if (mHasNewData) {
            mHasNewData = false;
            WidgetUtils.sendTodoDataChangedBroadcast(MyApplication.getAppContext());
        }

        // Every path, including both early returns, answers the callback exactly once with the
        // default response for the incoming anchor.
        if (dirtyData == null) {
            callback.onResult(generateDefaultBackupResponse(anchor));
            return;
        }

        String backupSyncType = mNoteSyncAgent.resolveBackupSyncTypeByAnchor(anchor);
        List<SyncData<PacketArray<?>>> dirtyDataList = mNoteSyncAgent.splitDirtyData(dirtyData);
        // A null or empty split means there is nothing to upload, so the agent's backup is not
        // called.
        if (dirtyDataList == null || dirtyDataList.isEmpty()) {
            callback.onResult(generateDefaultBackupResponse(anchor));
            return;
        }

        // The callback fires only after the agent's backup call returns.
        mNoteSyncAgent.backup("todo", dirtyDataList, backupSyncType, bundle, syncResult, oriSet);
        callback.onResult(generateDefaultBackupResponse(anchor));
    }

    @Override
    public Anchor getAnchor() {
        return mAnchorManager.getLast("todo", 1);
    }

    @Override
    public ToDo getByData(ToDo data) {
        if (data == null) {
            return null;
        }

        UUID localId = data.getLocalId();
        if (localId == null) {
            return null;
        }

        return mToDoRepository.getByLocalIdSync(localId);
    }

    @Override
    public LiveData<ToDo> getByDataAsync(ToDo data) {
        if (data == null) {
            return null;
        }

        UUID localId = data.getLocalId();
        if (localId == null) {
            return null;
        }

        return mToDoRepository.getByLocalId(localId);
    }

    @Override
    public ToDo getRelatedData(ToDo data) {
        if (data == null) {
            return null;
        }

        UUID globalId = data.getGlobalId();
        if (globalId != null) {
            ToDo toDo = mToDoRepository.getByGlobalIdSync(globalId);
            if (toDo != null) {
                return toDo;
            }
        }

        UUID localId = data.getLocalId();
        if (localId != null) {
            return mToDoRepository.getByLocalIdSync(localId);
        }

        return null;
    }

    @Override
    public void recover(
            Bundle bundle,
            SyncResult syncResult, 
            Anchor anchor, 
            ResultCallback<RecoverResponse<ToDo, Anchor>> callback) {
        AppLogger.BASIC.d(TAG, "-----------performRecovery:[ todo ]-----------");
        final BaseSyncAgent.RecoverData data;
        // The sync type derived from the anchor drives both the new-data check and the download.
        String syncType = mNoteSyncAgent.resolveRecoverSyncTypeByAnchor(anchor);
        mHasNewData = mNoteSyncAgent.hasNewData(syncType, anchor, syncResult, "todo");
        // With no new data the agent's recover is never run and the default response for the
        // incoming anchor is returned.
        if (!mHasNewData) {
            callback.onResult(generateDefaultRecoverResponse(anchor));
            return;
        }

        data = mNoteSyncAgent.recover(syncType, anchor, syncResult, "todo");

        // If confirming the add, update and delete results fails, the anchor the agent produced is
        // dropped. For example, with an incoming timestamp of 1000 and a downloaded anchor of
        // 2000, the response reports 1000, or -1 when no anchor was passed in.
        boolean success = mNoteSyncAgent.sendConfirm(
                data.addResult, data.updateResult, data.deleteResult, "todo", syncResult);
        if (!success) {
            if (anchor == null) {
                data.anchor = -1;
            } else {
                data.anchor = anchor.getTimestamp();
            }
        }

        // The lists are rebuilt on each call from the captured data, and null lists from the agent
        // become empty lists.
        callback.onResult(new RecoverResponse<ToDo, Anchor>() {

            @Override
            public List<ToDo> getRemovedDataList() {
                List<ToDo> result = new ArrayList<>();
                if (data.deleteList != null) {
                    result.addAll(data.deleteList);
                }
                return result;
            }

            @Override
            public List<ToDo> getUpdatedDataList() {
                // Added items come first, then updated items, in one list.
                List<ToDo> result = new ArrayList<>();
                if (data.addList != null) {
                    result.addAll(data.addList);
                }
                if (data.updateList != null) {
                    result.addAll(data.updateList);
                }

                return result;
            }

            @Override
            public Anchor getAnchor() {
                Anchor anchor = new Anchor();
                anchor.setTimestamp(data.anchor);
                return anchor;
            }
        });
    }

    @Override
    public void setAnchor(Anchor anchor) {
        // A null anchor is ignored and the stored one is kept; otherwise only its timestamp is
        // saved, under the same pair that getAnchor reads.
        if (anchor == null) {
            return;
        }
        mAnchorManager.setLast("todo", 
                1, anchor.getTimestamp());
    }
}
