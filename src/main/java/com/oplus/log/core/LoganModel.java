/*
 * Describes one logging request, made of an action plus an optional completion callback and
 * checkers, and decides whether it can be carried out.
 */
package com.oplus.log.core;

public class LoganModel {
    public Action action;

    public Callback callback;
    public boolean initialized = false;
    public SendChecker mSendChecker;
    public WriteChecker mWriteChecker;

    public enum Action {
        WRITE,
        SEND,
        FLUSH
    }

    /**
     * SEND needs a non-null mSendChecker that reports valid, and WRITE needs the same of
     * mWriteChecker. FLUSH needs nothing, and a null action is invalid.
     */
    public boolean isValid() {
        Action action2 = this.action;
        if (action2 == null) {
            return false;
        }
        if (action2 == Action.SEND && this.mSendChecker != null && this.mSendChecker.isValid()) {
            return true;
        }
        if (this.action == Action.WRITE && this.mWriteChecker != null && this.mWriteChecker.isValid()) {
            return true;
        }
        if (this.action == Action.FLUSH) {
            return true;
        }
        return false;
    }

    public interface Callback {
        void onComplete();
    }
}
