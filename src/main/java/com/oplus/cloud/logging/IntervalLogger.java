/*
 * Delays each message so consecutive ones reach the next link at least INTERVAL ms apart, in call
 * order, on a handler thread that each instance starts for itself. It also puts a rolling
 * five-digit number before each tag.
 */
package com.oplus.cloud.logging;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

public class IntervalLogger extends LinkedLogger {
    private static final long INTERVAL = 5;
    private long mLastLogTime;
    private Handler mHandler;

    public IntervalLogger() {
        HandlerThread handlerThread = new HandlerThread("thread_interval_logger");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * 用于添加日志前缀的序号
     */
    private int mPrefixNumber;

    /**
     * 前缀规则：数字用%05d来自动补全，循环递增，大于等于99999时，自动归零
     */
    @SuppressLint("DefaultLocale")
    private String getPrefix() {
        String prefix = String.format("%05d/", mPrefixNumber);
        // Counts 00000 to 99998, then wraps, since (99998 + 1) % 99999 is 0; it runs on the
        // handler thread, so numbers follow release order.
        mPrefixNumber = (mPrefixNumber + 1) % 99999;
        return prefix;
    }

    @Override
    public void log(final int priority, final String tag, final String message) {
        // 实现一个延时5ms的逻辑，超过5ms，就日志放在队列最后
        mLastLogTime += INTERVAL;
        // Example: three calls at uptime 1000 with mLastLogTime 0 give 5, which is behind 1000 and
        // resets to 1005, then 1010 and 1015.
        if (mLastLogTime < SystemClock.uptimeMillis()) {
            mLastLogTime = SystemClock.uptimeMillis() + INTERVAL;
        }
        mHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                mNext.log(priority, getPrefix() + tag, message);
            }
        }, mLastLogTime);
    }
}
