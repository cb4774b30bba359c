/*
 * Runs tasks when the calling thread's message queue goes idle, so it must be called on a thread
 * with a Looper. loadIdle registers one one-shot idle handler. loadIdleInSequence chains handlers
 * so each task registers the next only after it has run, giving one task per idle pass in array
 * order. IdleRunnable tracks NEW, RUNNING and FINISHED and notifies its listeners after doRun
 * returns.
 */
package com.nearme.note.util;

import android.os.Looper;
import android.os.MessageQueue;

import com.oplus.note.logger.AppLogger;

import java.util.ArrayList;
import java.util.List;

public final class IdleLoadUtils {
    private static final String TAG = "IdleLoadUtils";

    private IdleLoadUtils() {
    }

    public static void loadIdle(IdleRunnable runnable) {
        if (runnable == null) {
            return;
        }
        AppLogger.DEFAULT.debug(TAG, "loadIdle");
        runnable.mIdleHandler = new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                runnable.run();
                // Returning false removes the handler, so the task runs once.
                return false;
            }
        };
        Looper.myQueue().addIdleHandler(runnable.mIdleHandler);
    }

    public static void loadIdleInSequence(final IdleRunnable... runnables) {
        if (runnables == null || runnables.length == 0) {
            return;
        }
        AppLogger.DEFAULT.debug(TAG, "loadIdleInSequence");
        IdleLoadUtils.doLoadIdleInSequence(runnables, 0);
    }

    private static void doLoadIdleInSequence(final IdleRunnable[] runnables, final int index) {
        // Stops the chain once index passes the last task; for three tasks, index 3 ends it.
        if (runnables == null || runnables.length <= index) {
            return;
        }
        AppLogger.DEFAULT.debug(TAG, "doLoadIdleInSequence: index=" + index);
        final IdleRunnable runnable = runnables[index];
        runnable.mIdleHandler = new MessageQueue.IdleHandler() {

            @Override
            public boolean queueIdle() {
                runnable.run();
                // Registered from inside the idle callback, so the next task waits for a later
                // idle; if run throws, the rest of the chain is never registered.
                doLoadIdleInSequence(runnables, index + 1);
                return false;
            }
        };
        Looper.myQueue().addIdleHandler(runnable.mIdleHandler);
    }

    public enum Status {
        NEW, RUNNING, FINISHED
    }

    public static abstract class IdleRunnable {
        private static final String TAG = "IdleRunnable";
        /**
         * Replaced each time the runnable is registered.
         */
        private MessageQueue.IdleHandler mIdleHandler;

        private final List<LoadFinishedListener> mLoadFinishedListeners = new ArrayList<>();
        private Status mStatus = Status.NEW;

        /**
         * A listener added after the task has finished is called at once; one added before is
         * stored and called when run ends.
         */
        public void addCompoundLoadFinishedListener(LoadFinishedListener listener) {
            if (listener == null) {
                return;
            }
            AppLogger.DEFAULT.debug(TAG, "addCompoundLoadFinishedListener");
            if (this.isFinished()) {
                AppLogger.DEFAULT.debug(TAG, "addCompoundLoadFinishedListener: onLoadFinished");
                listener.onLoadFinished();
            } else {
                AppLogger.DEFAULT.debug(TAG, "addCompoundLoadFinishedListener: addLoadFinishedListener");
                this.addLoadFinishedListener(listener);
            }
        }

        /**
         * Duplicates are kept and each is called once per run; a listener added after run has
         * finished is never called.
         */
        public void addLoadFinishedListener(LoadFinishedListener listener) {
            if (listener == null) {
                return;
            }
            AppLogger.DEFAULT.debug(TAG, "addLoadFinishedListener");
            mLoadFinishedListeners.add(listener);
        }

        public Status getStatus() {
            return mStatus;
        }

        public boolean isFinished() {
            return mStatus == Status.FINISHED;
        }

        public boolean isNew() {
            return mStatus == Status.NEW;
        }

        public boolean isRunning() {
            return mStatus == Status.RUNNING;
        }

        public void run() {
            AppLogger.DEFAULT.debug(TAG, "run");
            this.mStatus = Status.RUNNING;
            this.doRun();
            // Status becomes FINISHED before the listeners are notified, so a listener sees
            // isFinished as true.
            mStatus = Status.FINISHED;
            // The list is not cleared, so calling run again notifies every listener again.
            for (LoadFinishedListener listener :
                    this.mLoadFinishedListeners) {
                AppLogger.DEFAULT.debug(TAG, "run: onLoadFinished");
                listener.onLoadFinished();
            }
        }

        public abstract void doRun();
    }

    public interface LoadFinishedListener {
        void onLoadFinished();
    }
}
