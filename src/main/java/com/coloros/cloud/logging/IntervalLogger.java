/*
 * Schedules messages at least INTERVAL milliseconds apart on the uptime clock and delivers them on
 * a dedicated handler thread. Each delivered tag gets a rolling five-digit sequence prefix.
 */
package com.coloros.cloud.logging;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

@SuppressWarnings("WeakerAccess")
public class IntervalLogger extends LinkedLogger {

    private static final long INTERVAL = 5;
    private Handler mHandler;
    private int mPrefixNumber;
    private long mLastLogTime;

    public IntervalLogger() {
        HandlerThread thread = new HandlerThread("thread_interval_logger");
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }

    @SuppressLint("DefaultLocale")
    private String getPrefix() {
        String prefix = String.format("%05d/", mPrefixNumber);
        // Wraps before 99999, so prefixes run from 00000/ to 99998/.
        mPrefixNumber = (mPrefixNumber + 1) % 99999;
        return prefix;
    }

    @Override
    public void log(final int priority, final String tag, final String message) {
        // Example: last due time 1000 and now 1002 make the next due time 1005; if now were 1010
        // instead, the due time resets to 1015.
        mLastLogTime += INTERVAL;
        if (mLastLogTime < SystemClock.uptimeMillis()) {
            mLastLogTime = SystemClock.uptimeMillis() + INTERVAL;
        }
        mHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                // The prefix is taken when the task runs, so the numbers follow delivery order.
                mNext.log(priority, getPrefix() + tag, message);
            }
        }, mLastLogTime);
    }
}
