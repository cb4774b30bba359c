/*
 * Creates named, non-daemon worker threads with a fixed priority, numbered from 1 in creation
 * order.
 */
package com.oplus.dmp.sdk.common.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import t.ThreadNames;

public class DefaultThreadFactory implements ThreadFactory {
    private static final String THREAD_NAME_PREFIX = "DmpSdk";
    /**
     * Atomic, so concurrent newThread calls get distinct numbers.
     */
    private final AtomicInteger mNumber = new AtomicInteger(1);
    private final ThreadGroup mThreadGroup;
    private final String mThreadNamePrefix;
    private final int mThreadPriority;

    public DefaultThreadFactory(String threadNamePrefix) {
        // 5 equals Thread.NORM_PRIORITY.
        this(threadNamePrefix, 5);
    }

    public DefaultThreadFactory(String threadNamePrefix, int threadPriority) {
        this.mThreadPriority = threadPriority;
        // New threads join the group of the thread that constructed the factory.
        this.mThreadGroup = Thread.currentThread().getThreadGroup();
        this.mThreadNamePrefix = ThreadNames.buildPrefix("DmpSdk", threadNamePrefix);
    }

    @Override
    public Thread newThread(Runnable r) {
        String threadName = this.mThreadNamePrefix + this.mNumber.getAndIncrement();
        // A stack size of 0 leaves the platform default in place.
        Thread thread = new Thread(this.mThreadGroup, r, threadName, 0);
        // A new thread inherits daemon status and priority from its creator, so both are reset
        // here; setPriority is still capped at the group's maximum.
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }
        if (thread.getPriority() != this.mThreadPriority) {
            thread.setPriority(this.mThreadPriority);
        }
        return thread;
    }
}
