/*
 * Runs one data type's sync as a fixed pipeline. The start check from the shared callbacks comes
 * first, followed by a recover of remote data from the stored anchor. Each updated or removed
 * remote item is then merged through registered strategies, and the new anchor is stored. Dirty
 * local data is then collected and backed up, and the sync ends in stopSync. Steps hop between the
 * disk IO executor, the view model's transactions and the main thread, where LiveData observers
 * are added and removed. The mIsRunning flag stops a second sync from starting while one is in
 * progress. Sync mode blocks the caller on a one-count latch, while async mode reports through a
 * SyncCallback.
 */
package com.coloros.cloud.sync;

import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.coloros.cloud.agent.SyncData;
import com.coloros.cloud.agent.note.NoteLogUtil;
import com.coloros.cloud.data.PacketArray;
import com.coloros.cloud.logging.AppLogger;
import com.coloros.cloud.policy.SyncResult;
import com.nearme.note.util.AppExecutors;
import com.nearme.note.util.LiveAtomicBoolean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nonnull;

/**
 * 该类实现同步操作的流程，不同类型数据的合并算法通过MergeStrategy注册
 */
public abstract class SyncOperator<Data, Anchor> {
    /**
     * Running flag that also feeds isRunningLiveData; set by the compareAndSet in doSync and
     * cleared only in stopSync.
     */
    private LiveAtomicBoolean mIsRunning;
    /**
     * True only while merge is applying remote data; doMergeData does nothing while it is false.
     */
    private AtomicBoolean mIsMerging;
    private SyncViewModel<Data, Anchor> mSyncViewModel;
    private List<MergeStrategy<Data>> mUpdateStrategyList;
    private List<MergeStrategy<Data>> mRemoveStrategyList;
    /**
     * Observers watching dirty items during backup, kept in a concurrent set because they are
     * added and removed from callbacks on the main thread.
     */
    private Set<DataObserver<Data>> mDataObservers;
    private SyncManager mSyncManager;

    public SyncOperator(SyncViewModel<Data, Anchor> syncViewModel) {
        mUpdateStrategyList = new ArrayList<>();
        mRemoveStrategyList = new ArrayList<>();
        mIsRunning = new LiveAtomicBoolean();
        mIsMerging = new AtomicBoolean();
        mSyncViewModel = syncViewModel;
        mDataObservers = Collections.newSetFromMap(new ConcurrentHashMap<>());
        mSyncManager = SyncManager.getInstance();
    }

    private void addDataObserver(DataObserver<Data> dataObserver) {
        if (dataObserver == null) {
            return;
        }

        mDataObservers.add(dataObserver);
    }

    private void backup(Bundle bundle, SyncResult syncResult, SyncData<PacketArray<?>> packetArrayList,
                        Set<Data> updatedDirtyDataSet, CountDownLatch countDownLatch, SyncCallback syncCallback) {
        AppLogger.BASIC.d(getTag(), "backup");
        // A result that has already failed skips the upload and ends the sync directly.
        if (!syncResult.isSuccess()) {
            AppLogger.BASIC.d(getTag(), "backup: stopSync");
            stopSync(countDownLatch, syncResult, syncCallback);
            return;
        }

        mSyncViewModel.backup(bundle, syncResult, mSyncViewModel.getAnchor(), packetArrayList, updatedDirtyDataSet,
                new SyncViewModel.ResultCallback<SyncViewModel.BackupResponse<Data, Anchor>>() {
                    @Override
                    public void onResult(SyncViewModel.BackupResponse<Data, Anchor> backupResponse) {
                        AppLogger.BASIC.d(getTag(), "backup: onSyncFinished");
                        // Observers are detached before the finished callback, so dirty items
                        // edited after the backup are no longer recorded.
                        clearDataObservers();
                        mSyncManager.getInnerCallbacks().onSyncFinished(bundle, syncResult);
                        stopSync(countDownLatch, syncResult, syncCallback);
                    }
                });
    }

    private void clearDataObservers() {
        // Posted to the main thread because LiveData removeObserver must run there.
        AppExecutors.getInstance().mainThread().execute(() -> removeAllDataObservers());
    }

    private void doMergeData(Data remoteData, Data relatedData, List<MergeStrategy<Data>> mergeStrategyList) {
        if (!mIsMerging.get()) {
            return;
        }

        if (mergeStrategyList.isEmpty()) {
            // 未注册合并算法
            return;
        }

        for (MergeStrategy<Data> strategy : mergeStrategyList) {
            // Strategies are tried in registration order and the first one that returns true
            // handles the item; later strategies are skipped.
            if (strategy.merge(remoteData, relatedData)) {
                break;
            }
        }
    }

    private SyncResult doSync(Bundle bundle, boolean isAsyncSync,
                              SyncCallback syncCallback) {
        NoteLogUtil.log("doSync: async=", isAsyncSync, AppLogger.BASIC, getTag());
        // Taken before the running check, so SyncManager.init must already have supplied
        // callbacks.
        SyncResult syncResult = mSyncManager.getInnerCallbacks().onInitResult();
        // If a sync is already in progress, the fresh initial result is returned at once and
        // nothing is scheduled.
        if (!mIsRunning.compareAndSet(false, true)) {
            // Sync is running
            return syncResult;
        }

        CountDownLatch countDownLatch;
        if (isAsyncSync) {
            countDownLatch = null;
        } else {
            // Sync mode waits on this single count, which stopSync releases; async mode leaves it
            // null so stopSync calls the callback instead.
            countDownLatch = new CountDownLatch(1);
        }
        AppExecutors.getInstance().executeCommandInDiskIO(new Runnable() {
            @Override
            public void run() {
                // The start check runs on the disk IO executor; a false answer ends the sync
                // without contacting the server.
                if (mSyncManager.getInnerCallbacks().onStartSync(bundle, syncResult)) {
                    // start sync
                    AppLogger.BASIC.d(getTag(), "doSync: recover");
                    recover(bundle, syncResult, countDownLatch, syncCallback);
                } else {
                    // stop sync
                    AppLogger.BASIC.d(getTag(), "doSync: stopSync");
                    stopSync(countDownLatch, syncResult, syncCallback);
                }
            }
        });

        if (countDownLatch != null) {
            try {
                countDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Returns the same SyncResult instance that was passed through every pipeline step.
            return syncResult;
        }
        return null;
    }

    private Set<Data> getUpdatedDirtyDataSet() {
        // Filled later, on the main thread, as observers report changes, so the set may still grow
        // after this method returns.
        final Set<Data> updatedDirtyDataSet = Collections.newSetFromMap(new ConcurrentHashMap<>());
        List<Data> dirtyList = mSyncViewModel.getDirtyDataList();
        if (dirtyList != null && !dirtyList.isEmpty()) {
            for (Data item : dirtyList) {
                observeLocalData(item, new LocalDataListener<Data>() {
                    @Override
                    public void onChanged(Data value) {
                        if (value != null) {
                            updatedDirtyDataSet.add(value);
                        }
                    }
                });
            }
        }

        return updatedDirtyDataSet;
    }

    /**
     * Runs on the main thread via clearDataObservers; each observer is detached from its LiveData
     * before the set is emptied.
     */
    private void removeAllDataObservers() {
        for (DataObserver<Data> dataObserver : mDataObservers) {
            dataObserver.removeSelf();
        }

        mDataObservers.clear();
    }

    private void merge(SyncViewModel.RecoverResponse<Data, Anchor> recoverResponse,
                       MergeCallback mergeCallback) {
        AppLogger.BASIC.d(getTag(), "merge");
        AppExecutors.getInstance().executeCommandInDiskIO(new Runnable() {
            @Override
            public void run() {
                // Set on the disk IO thread before any item is merged, so doMergeData applies the
                // strategies during this pass.
                mIsMerging.set(true);

                mergeDataList(recoverResponse.getUpdatedDataList(), mUpdateStrategyList);
                mergeDataList(recoverResponse.getRemovedDataList(), mRemoveStrategyList);
                // All items are merged first, and only then is each strategy's buffered work
                // flushed, updates before removals.
                for (MergeStrategy<Data> item : mUpdateStrategyList) {
                    item.mergeDataListBuffer();
                }

                for (MergeStrategy<Data> item : mRemoveStrategyList) {
                    item.mergeDataListBuffer();
                }

                if (mergeCallback != null) {
                    mergeCallback.onMergeFinished();
                }
            }
        });
    }

    private void mergeData(Data remoteData, List<MergeStrategy<Data>> mergeStrategyList,
                           CountDownLatch mergeCountDownLatch) {
        if (remoteData == null) {
            // A null item still counts down so the latch in mergeDataList reaches zero.
            mergeCountDownLatch.countDown();
            return;
        }

        mSyncViewModel.runInTransaction(new Runnable() {
            @Override
            public void run() {
                // The related local row is read and merged inside one transaction, so both steps
                // see the same local state.
                Data relatedData = mSyncViewModel.getRelatedData(remoteData);
                doMergeData(remoteData, relatedData, mergeStrategyList);
                mergeCountDownLatch.countDown();
            }
        });
    }

    private void mergeDataList(List<Data> dataList, List<MergeStrategy<Data>> mergeStrategyList) {
        AppLogger.BASIC.d(getTag(), "mergeDataList");
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        // One count per item, whether runInTransaction runs the block at once or later; await
        // blocks the merge thread until every item is done.
        CountDownLatch countDownLatch = new CountDownLatch(dataList.size());
        for (Data data : dataList) {
            mergeData(data, mergeStrategyList, countDownLatch);
        }

        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void observeLocalData(Data item, LocalDataListener<Data> listener) {
        if (item == null) {
            return;
        }
        // Snapshot of the current local value; the observer below ignores emissions equal to it,
        // including the first one that observeForever delivers.
        Data data = mSyncViewModel.getByData(item);
        LiveData<Data> dataLiveData = mSyncViewModel.getByDataAsync(item);
        if (dataLiveData == null) {
            return;
        }

        // Blocks the caller until the observer is attached on the main thread, so changes made
        // right after this call are not missed.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                DataObserver<Data> dataObserver = new DataObserver<Data>(dataLiveData) {
                    @Override
                    public void onChanged(Data value) {
                        if (mSyncViewModel.areContentsTheSame(data, value)) {
                            return;
                        }

                        // Each observer detaches after the first changed value, so an item is
                        // added to the dirty set once.
                        removeDataObserver(this);
                        if (listener != null) {
                            listener.onChanged(value);
                        }
                    }
                };
                addDataObserver(dataObserver);
                dataLiveData.observeForever(dataObserver);
                countDownLatch.countDown();
            }
        });

        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void prepareDirtyData(Bundle bundle, SyncResult syncResult, CountDownLatch countDownLatch, SyncCallback syncCallback) {
        mSyncViewModel.runInTransaction(new Runnable() {
            @Override
            public void run() {
                // Invalid dirty rows are cleared before the dirty packets and the observed set are
                // built, all in the same transaction.
                mSyncViewModel.clearInvalidDirtyData();
                SyncData<PacketArray<?>> packetArrays = mSyncViewModel.getDirtyData();
                Set<Data> updatedDirtyDataSet = getUpdatedDirtyDataSet();
                // The backup itself is handed back to the disk IO executor rather than run inside
                // the transaction.
                AppExecutors.getInstance().executeCommandInDiskIO(new Runnable() {
                    @Override
                    public void run() {
                        backup(bundle, syncResult, packetArrays, updatedDirtyDataSet, countDownLatch, syncCallback);
                    }
                });
            }
        });
    }

    private void recover(Bundle bundle, SyncResult syncResult,
                         CountDownLatch countDownLatch, SyncCallback syncCallback) {
        AppLogger.BASIC.d(getTag(), "recover");
        Anchor anchor = mSyncViewModel.getAnchor();
        mSyncViewModel.recover(bundle, syncResult, anchor, new SyncViewModel.ResultCallback<SyncViewModel.RecoverResponse<Data, Anchor>>() {
            @Override
            public void onResult(SyncViewModel.RecoverResponse<Data, Anchor> recoverResponse) {
                merge(recoverResponse, new MergeCallback() {
                    @Override
                    public void onMergeFinished() {
                        // The anchor from the recover response is stored only after every merge
                        // strategy has finished.
                        mSyncViewModel.setAnchor(recoverResponse.getAnchor());
                        clearDataObservers();
                        // Cleared before dirty data is gathered, so a merge that has been prepared
                        // but not yet run becomes a no-op.
                        mIsMerging.set(false);
                        prepareDirtyData(bundle, syncResult, countDownLatch, syncCallback);
                    }
                });
            }
        });
    }

    private void removeDataObserver(DataObserver<Data> dataObserver) {
        if (dataObserver == null) {
            return;
        }

        dataObserver.removeSelf();
        mDataObservers.remove(dataObserver);
    }

    private void stopSync(CountDownLatch countDownLatch, SyncResult syncResult,
                          SyncCallback syncCallback) {
        AppLogger.BASIC.d(getTag(), "stopSync");
        // The running flag is cleared before the waiter is released, so the caller sees isRunning
        // false once sync returns.
        mIsRunning.set(false);
        // Exactly one completion signal is sent, the latch in sync mode and otherwise the
        // callback.
        if (countDownLatch != null) {
            countDownLatch.countDown();
        } else if (syncCallback != null) {
            syncCallback.onSyncFinished(syncResult);
        }
    }

    /**
     * 子类设置Log tag
     *
     * @return tag
     */
    public abstract String getTag();

    /**
     * 是否正在同步
     *
     * @return true：正在同步，否则为false
     */
    public boolean isRunning() {
        return mIsRunning.get();
    }

    /**
     * 获取是否正在同步的liveData
     *
     * @return 是否正在同步的liveData
     */
    @Nonnull
    public LiveData<Boolean> isRunningLiveData() {
        return mIsRunning.getLiveData();
    }

    /**
     * 注册远程已删除数据的合并策略
     *
     * @param mergeStrategy 数据合并策略
     */
    public void registerRemoveStrategy(MergeStrategy<Data> mergeStrategy) {
        if (mergeStrategy == null) {
            return;
        }

        mRemoveStrategyList.add(mergeStrategy);
    }

    /**
     * 注册远程更新数据的合并策略
     *
     * @param mergeStrategy 数据合并策略
     */
    public void registerUpdateStrategy(MergeStrategy<Data> mergeStrategy) {
        if (mergeStrategy == null) {
            return;
        }

        mUpdateStrategyList.add(mergeStrategy);
    }

    /**
     * 同步数据
     *
     * @param bundle data
     * @return return sync result
     */
    public SyncResult sync(Bundle bundle) {
        AppLogger.BASIC.d(getTag(), "sync");
        return doSync(bundle, false, null);
    }

    /**
     * （异步）同步数据
     *
     * @param bundle       data
     * @param syncCallback sync callback
     */
    public void syncAsync(Bundle bundle, SyncCallback syncCallback) {
        AppLogger.BASIC.d(getTag(), "syncAsync");
        doSync(bundle, true, syncCallback);
    }

    public interface LocalDataListener<Data> {
        void onChanged(Data value);
    }

    public interface SyncCallback {
        /**
         * 异步同步结束回调
         *
         * @param result 同步结果
         */
        void onSyncFinished(SyncResult result);
    }

    public interface MergeCallback {
        /**
         * 拉取远程数据合并结束
         */
        void onMergeFinished();
    }

    /**
     * Observer that keeps its LiveData so it can detach itself; removeSelf goes through
     * removeObserver, so it must be called on the main thread.
     */
    public static abstract class DataObserver<Data> implements Observer<Data> {
        private LiveData<Data> mLiveData;

        public DataObserver(LiveData<Data> liveData) {
            mLiveData = liveData;
        }

        public void removeSelf() {
            mLiveData.removeObserver(this);
        }
    }
}
