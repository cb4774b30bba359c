/*
 * Coordinates every registered SyncOperator as a single process-wide singleton. syncAll starts
 * each operator asynchronously and blocks on a latch until all of them report. When the RichNote
 * operator finishes, a Note sync is run inside its callback. The collected results are reduced to
 * one: the first failure, otherwise the first result. A derived LiveData reports whether any
 * operator is running and is rebuilt each time an operator is registered. init must have supplied
 * the SyncInnerCallbacks before a sync runs, since both this class and the operators ask them for
 * the initial result.
 */
package com.coloros.cloud.sync;

import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.coloros.cloud.logging.AppLogger;
import com.coloros.cloud.logging.WrapperLogger;
import com.coloros.cloud.policy.SyncResult;
import com.coloros.cloud.sync.note.NoteSyncOperator;
import com.coloros.cloud.sync.richnote.RichNoteOperator;
import com.nearme.note.util.LiveDataUtils;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 数据同步管理，可以存放各类同步操作，如：Note、RichNote、ToDo等
 */
public final class SyncManager {
    private static final String TAG = "SyncManager";
    /**
     * Guards init so only the first callbacks object is kept; later init calls are ignored.
     */
    private AtomicBoolean mInitiated = new AtomicBoolean();
    private SyncInnerCallbacks mInnerCallbacks;
    /**
     * A HashSet, so registering the same operator twice keeps a single entry.
     */
    private Set<SyncOperator> mSyncOperators = new HashSet<>();
    private MutableLiveData<Integer> mOperatorsSizeLiveData = new MutableLiveData<>();
    /**
     * Each time the operator count changes, switchMap drops the old combined source and builds a
     * new one from the current operators' running LiveData, so later registrations are reflected.
     */
    private LiveData<Boolean> mIsRunningLiveData =
            Transformations.switchMap(mOperatorsSizeLiveData, new Function1<Integer, LiveData<Boolean>>() {
                @Override
                public LiveData<Boolean> invoke(Integer size) {
                    List<LiveData<Boolean>> isRunningListLiveData = new ArrayList<>();
                    for (SyncOperator operator : mSyncOperators) {
                        isRunningListLiveData.add(operator.isRunningLiveData());
                    }

                    return LiveDataUtils.listMap(isRunningListLiveData,
                            new LiveDataUtils.ListFunction<Boolean, Boolean>() {
                                @Override
                                public Boolean apply(List<Boolean> input) {
                                    for (Boolean item : input) {
                                        // A null value, e.g. an operator LiveData with nothing set
                                        // yet, counts as not running; any single TRUE makes the
                                        // whole result TRUE.
                                        if (item != null && item) {
                                            return Boolean.TRUE;
                                        }
                                    }

                                    return Boolean.FALSE;
                                }
                            });
                }
            });

    private SyncManager() {}

    /**
     * 单例模式
     */
    public static SyncManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 获取同步状态回调
     *
     * @return 同步状态回调
     */
    public SyncInnerCallbacks getInnerCallbacks() {
        return mInnerCallbacks;
    }

    /**
     * 获取同步操作集合
     *
     * @return 同步操作集合
     */
    public Set<SyncOperator> getOperators() {
        return mSyncOperators;
    }

    /**
     * 存储同步状态回调
     *
     * @param callbacks 同步状态回调
     */
    public void init(SyncInnerCallbacks callbacks) {
        // compareAndSet flips the flag once, which makes the first caller's callbacks final.
        if (!mInitiated.compareAndSet(false, true)) {
            return;
        }

        mInnerCallbacks = callbacks;
    }

    /**
     * 判断是否有正在执行的同步操作
     *
     * @return true：正在执行，否则为false
     */
    public boolean isRunning() {
        for (SyncOperator operator : mSyncOperators) {
            if (operator.isRunning()) {
                return true;
            }
        }

        return false;
    }

    /**
     * 获取是否有正在执行的同步操作的状态liveData
     *
     * @return 是否有正在执行的同步操作的状态liveData
     */
    public LiveData<Boolean> isRunningLiveData() {
        return mIsRunningLiveData;
    }

    /**
     * 注册同步操作
     *
     * @param operator 同步操作
     */
    public void registerOperator(SyncOperator operator) {
        if (operator == null) {
            return;
        }

        mSyncOperators.add(operator);
        // setValue triggers the switchMap rebuild above; LiveData requires this call on the main
        // thread.
        mOperatorsSizeLiveData.setValue(mSyncOperators.size());
    }

    /**
     * 同步所有数据
     *
     * @param bundle 同步数据
     * @return 返回同步结果，只是返回失败的SyncResult或者第一项的SyncResult
     */
    public SyncResult syncAll(Bundle bundle) {
        AppLogger.BASIC.d(TAG, "syncAll");
        return doSync(bundle, false, null);
    }

    private SyncResult doSync(Bundle bundle, boolean isAsyncSync, SyncOperator.SyncCallback syncCallback) {
        List<SyncResult> syncResultList = new ArrayList<>();
        // One count per operator; with no operators the count is zero, await returns immediately
        // and getFinalResult falls back to onInitResult.
        CountDownLatch countDownLatch = new CountDownLatch(mSyncOperators.size());
        for (SyncOperator operator : mSyncOperators) {
            operator.syncAsync(bundle,
                    syncResult -> {
                        // The Note sync runs synchronously on the RichNote callback's thread, and
                        // its result is added to the list before the RichNote result.
                        if (operator instanceof RichNoteOperator) {
                            WrapperLogger logger = AppLogger.CLOUD;
                            logger.d(TAG, "RichNote sync success = " + syncResult.isSuccess()
                                    + ", RichNoteSyncResult = " + syncResult.toString());
                            // RichNote同步完成后，接着同步Note数据
                            SyncResult noteSyncResult = new NoteSyncOperator().sync(bundle);
                            syncResultList.add(noteSyncResult);
                            logger.d(TAG, "Note sync success = " + noteSyncResult.isSuccess()
                                    + ", noteSyncResult = " + noteSyncResult.toString());
                        } else {
                            AppLogger.CLOUD.d(TAG, "ToDo sync success = " + syncResult.isSuccess() + ", ToDoSyncResult = " + syncResult.toString());
                        }

                        syncResultList.add(syncResult);
                        // The latch is counted down only after the result is added, so once await
                        // returns every operator's result is already in the list.
                        countDownLatch.countDown();
                        // In async mode the callback that brings the count to zero delivers the
                        // combined result; syncAll always passes false, so it takes the blocking
                        // branch.
                        if (isAsyncSync && countDownLatch.getCount() == 0 && syncCallback != null) {
                            syncCallback.onSyncFinished(getFinalResult(syncResultList));
                        }
                    });
        }
        if (!isAsyncSync) {
            try {
                // An interrupt is only printed, and the method then returns whatever results have
                // arrived so far.
                countDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return getFinalResult(syncResultList);
        }

        return null;
    }

    private SyncResult getFinalResult(List<SyncResult> syncResultList) {
        if (syncResultList == null || syncResultList.isEmpty()) {
            // An empty list falls back to a fresh initial result from the callbacks given to init.
            return getInnerCallbacks().onInitResult();
        }

        for (SyncResult item : syncResultList) {
            if (item != null && !item.isSuccess()) {
                return item;
            }
        }

        // When nothing failed, the first result is returned; after a RichNote run this is the
        // chained Note result.
        return syncResultList.get(0);
    }

    public static class SingletonHolder {
        private static final SyncManager INSTANCE = new SyncManager();

        private SingletonHolder() {}
    }
}
