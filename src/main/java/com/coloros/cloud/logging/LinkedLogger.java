/*
 * A chain link; each subclass decides whether to forward to mNext.
 */
package com.coloros.cloud.logging;

public abstract class LinkedLogger {
    public LinkedLogger mNext;

    public abstract void log(int priority, String tag, String message);
}
