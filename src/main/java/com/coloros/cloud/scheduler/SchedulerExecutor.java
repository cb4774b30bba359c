/*
 * Runs sync requests one at a time on a single-thread pool. push skips a request equal to one
 * already executing, records it, and posts MSG_WORK to a HandlerThread shared by every instance.
 * There WorkHandler wraps the request in SyncWork inside SyncFutureTask and submits it to
 * EXECUTOR. SyncWork finds an agent, may wait while manual sync is paused, reports the start and
 * calls the request's callback. SyncFutureTask.done then reports the end and removes the request
 * so it can be pushed again. Pause, continue, restart and stop messages change static flags under
 * the static mLock, so they affect work from every instance.
 */
package com.coloros.cloud.scheduler;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.coloros.cloud.CloudContext;
import com.coloros.cloud.agent.AbstractSyncAgentManager;
import com.coloros.cloud.agent.ISyncAgent;
import com.coloros.cloud.logging.AppLogger;
import com.coloros.cloud.policy.SyncRequest;
import com.coloros.cloud.policy.SyncResult;
import com.coloros.cloud.utils.StaticHandler;

import java.lang.ref.SoftReference;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.LogPrefixBuilder;

public class SchedulerExecutor {
    private static final String TAG = "SchedulerExecutor";
    private static final String THREAD_NAME = "SchedulerExecutor";
    /**
     * Shared by all instances: the first constructor call creates it, later ones reuse it, so
     * every WorkHandler handles its messages on one thread in posting order.
     */
    private static Looper sAsyncLooper = null;

    /**
     * Gives pool threads the names "sync Task thread #1", "#2" and so on, in the order they are
     * created.
     */
    private static final HandlerThreadFactory mThreadFactory = new HandlerThreadFactory();

    /**
     * 所有的调度 SyncRequest 会被加入到此队列中执行
     */
    private static final ExecutorService EXECUTOR = new ThreadPoolExecutor(
            1,
            1,
            0L,
            TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(),
            mThreadFactory) {
        // Runs on the worker thread after each task. For tasks passed through submit, t is null
        // because the FutureTask keeps the exception itself, so printException reads it back from
        // the future.
        @Override
        public void afterExecute(Runnable r, Throwable t) {
            super.afterExecute(r, t);
            printException(r, t);
        }

        private void printException(Runnable r, Throwable t) {
            if (t == null && r instanceof Future) {
                try {
                    // 凭借自身调用Future 从而得到isDone结果
                    Future<?> future = (Future<?>) r;
                    // get() only runs once the future is done, so it cannot block the worker. An
                    // ExecutionException is unwrapped to its cause, and a cancellation is logged
                    // as it is.
                    if (future.isDone()) {
                        future.get();
                    }
                } catch (ExecutionException ee) {
                    t = ee.getCause();
                } catch (InterruptedException ie) {
                    // ignore
                } catch (CancellationException ce) {
                    t = ce;
                }
            }

            if (t != null) {
                AppLogger.CLOUD.e(TAG, LogPrefixBuilder.create("SchedulerExecutor submit work has one error:").append(t.getMessage()).toString());
                t.printStackTrace();
            }
        }
    };

    /**
     * Construct {@link ThreadFactory} instances to send jobs thread.
     */
    public static class HandlerThreadFactory implements ThreadFactory {
        /**
         * Starts at 1, so the first thread name ends in "#1".
         */
        private final AtomicInteger mCount = new AtomicInteger(1);

        private HandlerThreadFactory() {
        }

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, LogPrefixBuilder.create("sync Task thread #").append(mCount.getAndIncrement()).toString());
        }
    }

    /**
     * 处理异步任务的Handler. 只负责把任务提交给 EXECUTOR, 然后资源控制统一交给 EXECUTOR.
     */
    private Handler mWorkHandler;
    /**
     * MSG_WORK carries the SyncRequest in msg.obj. The four manual-backup codes carry no payload
     * and only change the static pause and cancel flags.
     */
    private static final int MSG_WORK = 1;
    private static final int MSG_MANUAL_BACKUP_PAUSE = 2;
    private static final int MSG_MANUAL_BACKUP_STOP = 3;
    private static final int MSG_MANUAL_BACKUP_CONTINUE = 4;
    private static final int MSG_MANUAL_BACKUP_RESTART = 5;

    /**
     * Static, so SyncWork instances from every executor share this one monitor and the static
     * flags it guards.
     */
    private static Object mLock = new Object();
    /**
     * May be null. Both call() and done() check it before use.
     */
    private ProcessHandler mProcessHandler;

    /**
     * 单例线程执行
     */
    public static class SyncFutureTask extends FutureTask<SyncResult> {
        /**
         * Kept so that done() can reach the request and the executor after the callable has
         * finished.
         */
        private final SyncWork mSyncwork;

        public SyncFutureTask(SyncWork syncwork) {
            super(syncwork);
            mSyncwork = syncwork;
        }

        @Override
        public void done() {
            // Runs on the worker thread after call() returns or throws, or after a cancel, so
            // get() does not block here. Every failure path stores a SyncResult with
            // mLocalException set to 16. A null from call() still reaches the listeners as null:
            // if the executor was collected, call() returns null, get() yields null, and onSyncEnd
            // receives null.
            SyncResult syncResult = null;
            try {
                syncResult = get();
            } catch (InterruptedException e) {
                syncResult = new SyncResult();
                syncResult.mLocalException = 16;
                AppLogger.CLOUD.e(TAG, mSyncwork.mSyncRequest.getModule() + " sync has interrupt");
                e.printStackTrace();
            } catch (ExecutionException e) {
                syncResult = new SyncResult();
                syncResult.mLocalException = 16;
                AppLogger.CLOUD.e(TAG, mSyncwork.mSyncRequest.getModule() + " sync has exception " + e.getCause());
                e.printStackTrace();
            } catch (CancellationException e) {
                syncResult = new SyncResult();
                syncResult.mLocalException = 16;
                AppLogger.CLOUD.e(TAG, mSyncwork.mSyncRequest.getModule() + " sync has canceled");
                e.printStackTrace();
            } catch (Exception e) {
                syncResult = new SyncResult();
                syncResult.mLocalException = 16;
                AppLogger.CLOUD.e(TAG, mSyncwork.mSyncRequest.getModule() + " Unknown exception occured!");
                e.printStackTrace();
            } finally {
                AppLogger.CLOUD.d(TAG, "SyncFutureTask invoke done syncResult=" + syncResult + " mSyncwork=" + mSyncwork);
                if (mSyncwork.mRef != null) {
                    // The executor is held only softly, so it may be gone. In that case no
                    // listener is told and the request stays in mExecutingSyncRequests.
                    SchedulerExecutor executor = mSyncwork.mRef.get();
                    AppLogger.CLOUD.d(TAG, "executor=" + executor);
                    if (executor != null) {
                        // 如果没有的话，下面这步会抛异常的
                        if (executor.mProcessHandler != null) {
                            AppLogger.CLOUD.d(TAG, "executor.mProcessHandler.onSyncEnd");
                            // At the end mProcessHandler is told before the listeners; at the
                            // start in call() the order is reversed.
                            executor.mProcessHandler.onSyncEnd(mSyncwork.mSyncRequest, syncResult);
                        }
                        for (SyncStateListener listener : executor.mSyncListeners) {
                            AppLogger.CLOUD.d(TAG, "listener.onSyncEnd listener=" + listener);
                            listener.onSyncEnd(mSyncwork.mSyncRequest, syncResult);
                        }
                        if (mSyncwork.mSyncRequest != null) {
                            // Removal lets push accept an equal request again. Without it, every
                            // later push of that request would be skipped as already executing.
                            executor.mExecutingSyncRequests.remove(mSyncwork.mSyncRequest);
                        }
                    } else {
                        AppLogger.CLOUD.w(TAG, "done(), executor is null");
                    }
                }
            }
        }
    }

    /**
     * 单后台线程处理SyncWork, 持有 SchedulerExecutor 的软引用.
     */
    public static class SyncWork implements Callable<SyncResult> {
        private final SyncRequest mSyncRequest;
        /**
         * Soft, so queued work does not keep the executor alive. If it has been collected, call()
         * returns null.
         */
        private final SoftReference<SchedulerExecutor> mRef;
        public SyncWork(SyncRequest syncRequest, SchedulerExecutor executor) {
            mSyncRequest = syncRequest;
            mRef = new SoftReference<SchedulerExecutor>(executor);
        }

        @Override
        public SyncResult call() throws InterruptedException {
            SchedulerExecutor executor = mRef.get();
            if (executor == null) {
                AppLogger.CLOUD.w(TAG, "sync work call, but executor is null.");
                return null;
            }
            ISyncAgent syncAgent;
            // An agent given to the constructor is used for every module. Otherwise the agent is
            // looked up by the request's module through the context's manager, and if there is no
            // manager the agent is null.
            if (executor.mSyncAgent == null) {
                AbstractSyncAgentManager syncAgentManager = executor.mCloudContext.getSyncAgentManager();
                syncAgent = syncAgentManager != null ? syncAgentManager.getAgent(mSyncRequest.getModule()) : null;
            } else {
                syncAgent = executor.mSyncAgent;
            }
            if (syncAgent != null) {
                // 创建Synchronizer的参数
                final int syncType = mSyncRequest.getSyncType();
                final int requiredNetworkType = mSyncRequest.getRequiredNetworkType();
                final int requestSource = mSyncRequest.getSource();
                Bundle bundle = new Bundle();
                bundle.putInt("SYNC_TYPE", syncType);
                bundle.putInt("REQUIRED_NETWORK_TYPE", requiredNetworkType);
                bundle.putInt("REQUEST_SOURCE", requestSource);
                AppLogger.CLOUD.d(TAG, "requestSource=" + requestSource);
                // 手动同步处于暂停状态时，等待继续或停止
                synchronized (mLock) {
                    // Only manual-source requests wait. wait() releases mLock until continue,
                    // restart or stop calls notifyAll. While one request waits it holds the single
                    // worker thread, so all queued requests, automatic ones too, wait behind it.
                    if (mIsPause && mSyncRequest.isManualSource()) {
                        AppLogger.CLOUD.w(TAG, mSyncRequest.getModule() + " is pause now.");
                        mLock.wait();
                    }
                }

                // Listeners are told before mProcessHandler here, and the queue allows a listener
                // to be added or removed during this loop.
                for (SyncStateListener listener : executor.mSyncListeners) {
                    listener.onSyncStart(mSyncRequest);
                }
                if (executor.mProcessHandler != null) {
                    executor.mProcessHandler.onSyncStart(mSyncRequest);
                }
                // 调用 SyncRequest 中指定的 SyncCallback
                return mSyncRequest.getDoSyncCallback().doSync(bundle);
            } else {
                AppLogger.CLOUD.e(TAG, LogPrefixBuilder.create("Not found SyncAgent for ").append(mSyncRequest.getModule()).toString());
            }
            // Reached when no agent is found. done() then passes a null result to onSyncEnd.
            return null;
        }
    }

    private final CloudContext mCloudContext;
    /**
     * Null means each request's agent is resolved per module in SyncWork.call().
     */
    private ISyncAgent mSyncAgent;
    /**
     * 同步状态监听器, 使用 ConcurrentLinkedQueue 以允许迭代期间修改.
     */
    private final ConcurrentLinkedQueue<SyncStateListener> mSyncListeners;
    /**
     * 正在执行的 SyncRequest
     */
    private final ConcurrentLinkedQueue<SyncRequest> mExecutingSyncRequests;

    /**
     * Written only on the shared handler thread, and read by SyncWork, both under mLock.
     */
    private static boolean mIsPause;
    private static boolean mIsCancel;

    /**
     * initAsyncHandler runs first so the shared looper exists before this instance's handler is
     * bound to it.
     */
    public SchedulerExecutor(CloudContext cloudContext, ISyncAgent syncAgent) {
        initAsyncHandler();
        mSyncAgent = syncAgent;
        mCloudContext = cloudContext;
        mSyncListeners = new ConcurrentLinkedQueue<>();
        mExecutingSyncRequests = new ConcurrentLinkedQueue<>();
    }

    private void initAsyncHandler() {
        if (sAsyncLooper == null) {
            // Only the first instance gets here. getLooper() waits until the started thread has
            // prepared its looper.
            HandlerThread asyncWorkThread = new HandlerThread(THREAD_NAME);
            asyncWorkThread.start();
            sAsyncLooper = asyncWorkThread.getLooper();
        }
        // Each instance has its own handler on the shared looper. The handler passes this instance
        // to handleMessage as its second argument.
        mWorkHandler = new WorkHandler(this, sAsyncLooper);
    }

    public static class WorkHandler extends StaticHandler<SchedulerExecutor> {
        public WorkHandler(SchedulerExecutor executor, Looper looper) {
            super(executor, looper);
        }

        @Override
        public void handleMessage(Message msg, SchedulerExecutor executor) {
            switch (msg.what) {
                case MSG_WORK:
                    // The pool has one thread and an unbounded queue, so submitted work runs one
                    // request at a time, in the order the messages are handled.
                    EXECUTOR.submit(new SyncFutureTask(new SyncWork((SyncRequest)msg.obj, executor)));
                    break;
                case MSG_MANUAL_BACKUP_PAUSE:
                    synchronized (mLock) {
                        mIsPause = true;
                    }
                    break;
                case MSG_MANUAL_BACKUP_CONTINUE:
                    synchronized (mLock) {
                        mIsPause = false;
                        mLock.notifyAll();
                    }
                    break;
                case MSG_MANUAL_BACKUP_RESTART:
                    // Restart clears both flags. Stop clears the pause flag and sets the cancel
                    // flag. Both wake every manual request waiting in call().
                    synchronized (mLock) {
                        mIsPause = false;
                        mIsCancel = false;
                        mLock.notifyAll();
                    }
                    break;
                case MSG_MANUAL_BACKUP_STOP:
                    synchronized (mLock) {
                        mIsPause = false;
                        mIsCancel = true;
                        mLock.notifyAll();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void pauseManualSync() {
        // Takes effect only when the handler thread handles the message. A request that is already
        // past the pause check in call() keeps running.
        mWorkHandler.sendMessage(mWorkHandler.obtainMessage(MSG_MANUAL_BACKUP_PAUSE));
    }

    public void stopManualSync() {
        mWorkHandler.sendMessage(mWorkHandler.obtainMessage(MSG_MANUAL_BACKUP_STOP));
    }

    public void continueManualSync() {
        mWorkHandler.sendMessage(mWorkHandler.obtainMessage(MSG_MANUAL_BACKUP_CONTINUE));
    }

    public void restartManualSync() {
        mWorkHandler.sendMessage(mWorkHandler.obtainMessage(MSG_MANUAL_BACKUP_RESTART));
    }

    public ProcessHandler getProcessHandler() {
        return mProcessHandler;
    }

    public void setProcessHandler(ProcessHandler processHandler) {
        this.mProcessHandler = processHandler;
    }

    /**
     * A null request is ignored. A duplicate is judged with equals against the requests still
     * executing. The request is added before the message is posted, so a second push of an equal
     * request, made before the handler runs, is already skipped.
     */
    public void push(SyncRequest syncRequest) {
        if (syncRequest == null) {
            return;
        }
        if (!mExecutingSyncRequests.contains(syncRequest)) {
            AppLogger.CLOUD.d(TAG, "push sccuess:" + syncRequest);
            mExecutingSyncRequests.add(syncRequest);
            mWorkHandler.sendMessage(mWorkHandler.obtainMessage(MSG_WORK, syncRequest));
        } else{
            AppLogger.CLOUD.i(TAG, LogPrefixBuilder.create("push escape, size:").append(mExecutingSyncRequests.size()).append(" mExecutingSyncRequests contains request:").append(syncRequest).toString());
        }
    }

    public void registerSyncStateListener(SyncStateListener syncStateListener) {
        if (syncStateListener != null) {
            // Null is ignored. The queue allows duplicates, so registering a listener twice
            // notifies it twice, and each unregister removes one entry.
            mSyncListeners.add(syncStateListener);
        }
    }

    public void unregisterSyncStateListener(SyncStateListener syncStateListener) {
        if (syncStateListener != null) {
            mSyncListeners.remove(syncStateListener);
        }
    }
}
