/*
 * Hands each message to one background thread that forwards it to mNext, so the caller does not
 * wait and messages keep call order.
 */
package com.oplus.cloud.logging;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SequentialLogger extends LinkedLogger {
    private ExecutorService mExecutorService = Executors.newSingleThreadExecutor();

    @Override
    public void log(final int priority, final String tag, final String message) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                mNext.log(priority, tag, message);
            }
        });
    }
}
