package com.platform.usercenter.common.util;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** Stand-in for the user-centre account SDK (outside code): main-thread checks, worker and main-thread runs, and a bounded blocking wait. */
public final class AcThreadPoolUtils {
    private static final ExecutorService WORKER = Executors.newCachedThreadPool();

    private AcThreadPoolUtils() {
    }

    public interface BlockTask<T> {
        Object run(Submitter<T> submitter);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runOnWorkerThread(Runnable runnable) {
        WORKER.execute(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /** Starts the task and waits at most timeout ms for its submitted result; null when none came. */
    @Nullable
    public static <T> T runInBlock(long timeout, BlockTask<T> task) {
        CountDownLatch latch = new CountDownLatch(1);
        AtomicReference<T> result = new AtomicReference<>();
        task.run(value -> {
            result.set(value);
            latch.countDown();
        });
        try {
            latch.await(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return result.get();
    }
}
