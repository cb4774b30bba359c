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
 * The app's threads: disk work (database and files) and the main thread. Disk work runs one task after another,
 * in the order it is handed in. A disk task may hand on more disk work and wait for it (the legacy sync's operators
 * post and wait on a latch from the disk thread), so what a disk thread hands on runs on a pool that starts a thread
 * whenever none is free.
 */
public final class AppExecutors {
    /**
     * volatile lets other threads see the instance fully built when they pass the unlocked check.
     */
    private static volatile AppExecutors sInstance;

    private static final String DISK_THREAD = "note-disk-io";

    private final ExecutorService mDiskIO;
    private final ExecutorService mNestedDiskIO;
    private final MainThreadExecutor mMainThread;

    private AppExecutors() {
        AtomicInteger count = new AtomicInteger();
        mDiskIO = Executors.newSingleThreadExecutor(r -> new Thread(r, DISK_THREAD));
        // Pool threads are named with the disk prefix plus a number, so work they hand on also
        // goes to this pool. The pool adds a thread whenever none is free, so a task that waits on
        // work it handed on is never left without a thread.
        mNestedDiskIO = Executors.newCachedThreadPool(r -> new Thread(r, DISK_THREAD + "-" + count.incrementAndGet()));
        mMainThread = new MainThreadExecutor();
    }

    private ExecutorService diskIO() {
        // If a disk thread handed work to the single executor and waited on it, the work could
        // never start. Tasks handed in from the disk threads therefore don't keep the single
        // thread's order.
        return Thread.currentThread().getName().startsWith(DISK_THREAD) ? mNestedDiskIO : mDiskIO;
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
        diskIO().execute(command);
    }

    public <T> Future<T> submitInDiskIO(Callable<T> callable) {
        return diskIO().submit(callable);
    }

    public void executeOnMainThread(Runnable command) {
        mMainThread.execute(command);
    }

    /** Runs {@link Task#execute} on the disk thread, then hands its result to {@link Task#onResult} on the main thread. */
    public <T> void executeTaskInDiskIO(Task<T> task) {
        diskIO().execute(() -> {
            T result = task.execute();
            // onResult runs only after execute returns; if execute throws, it never runs.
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

        /**
         * Drops only the posts of this runnable that have not run yet.
         */
        public void remove(Runnable command) {
            mHandler.removeCallbacks(command);
        }
    }
}
