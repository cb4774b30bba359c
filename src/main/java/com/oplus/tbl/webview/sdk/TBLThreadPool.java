/*
 * A process-wide thread pool, sized from the CPU count when the class initializes and reached
 * through the lazily loaded InstanceHolder. Tasks run at background thread priority on threads
 * numbered "TBLThreadPool #1", "#2", and so on. Work beyond the core threads waits in a 128-slot
 * queue. Extra threads are added only once that queue is full, and threads above the core count
 * stop after 30 idle seconds.
 */
package com.oplus.tbl.webview.sdk;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class TBLThreadPool {
    public static final int corePoolSize;
    public static final int maxPoolSize;
    public static final ThreadFactory threadFactory;
    public static final ArrayBlockingQueue workQueue;
    /**
     * Using ThreadPoolExecutor's default policy, a task submitted while the queue is full and all
     * maxPoolSize threads are busy is rejected with RejectedExecutionException.
     */
    public final ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 30, TimeUnit.SECONDS, workQueue, threadFactory);

    // Holds the shared pool instance
    public static final class InstanceHolder {
        /**
         * The holder class initializes, and so builds the pool, on the first access to INSTANCE.
         */
        public static final TBLThreadPool INSTANCE = new TBLThreadPool();
    }

    static {
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        // Clamps one less than the CPU count into the range 2 to 4. With 8 CPUs that gives
        // min(7,4)=4; with 2 CPUs, min(1,4)=1, raised to 2.
        corePoolSize = Math.max(2, Math.min(availableProcessors - 1, 4));
        // For example, 8 CPUs give 17 threads at most.
        maxPoolSize = (availableProcessors * 2) + 1;
        threadFactory = new ThreadFactory() {
            public final AtomicInteger threadNumber = new AtomicInteger(1);

            @Override // java.util.concurrent.ThreadFactory
            public final Thread newThread(Runnable runnable) {
                return new Thread(() -> {
                    // The priority is set inside the new thread because setThreadPriority applies
                    // to the calling thread.
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    runnable.run();
                }, "TBLThreadPool #" + this.threadNumber.getAndIncrement());
            }
        };
        workQueue = new ArrayBlockingQueue(128);
    }
}
