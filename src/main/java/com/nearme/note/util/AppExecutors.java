package com.nearme.note.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's threads: a pool for disk work (database and files) and the main thread. Disk tasks may wait on
 * other disk tasks (the legacy sync's operators post to the pool and wait on a latch from a pool thread),
 * so the pool starts a thread whenever none is free.
 */
public final class AppExecutors {
    private static volatile AppExecutors sInstance;

    private final ExecutorService mDiskIO;
    private final MainThreadExecutor mMainThread;

    private AppExecutors() {
        AtomicInteger count = new AtomicInteger();
        mDiskIO = Executors.newCachedThreadPool(r -> new Thread(r, "note-disk-io-" + count.incrementAndGet()));
        mMainThread = new MainThreadExecutor();
    }

    public static AppExecutors getInstance() {
        if (sInstance == null) {
            synchronized (AppExecutors.class) {
                if (sInstance == null) {
                    sInstance = new AppExecutors();
                }
            }
        }
        return sInstance;
    }

    public MainThreadExecutor mainThread() {
        return mMainThread;
    }

    public void executeCommandInDiskIO(Runnable command) {
        mDiskIO.execute(command);
    }

    public <T> Future<T> submitInDiskIO(Callable<T> callable) {
        return mDiskIO.submit(callable);
    }

    public void executeOnMainThread(Runnable command) {
        mMainThread.execute(command);
    }

    /** Runs {@link Task#execute} on the disk thread, then hands its result to {@link Task#onResult} on the main thread. */
    public <T> void executeTaskInDiskIO(Task<T> task) {
        mDiskIO.execute(() -> {
            T result = task.execute();
            mMainThread.execute(() -> task.onResult(result));
        });
    }

    public interface Task<T> {
        T execute();

        void onResult(T result);
    }

    public static final class MainThreadExecutor implements Executor {
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            mHandler.post(command);
        }

        public void execute(Runnable command, long delayMillis) {
            mHandler.postDelayed(command, delayMillis);
        }

        public void remove(Runnable command) {
            mHandler.removeCallbacks(command);
        }
    }
}
