/*
 * A Handler that holds its target only through a WeakReference and forwards each message, with
 * that target, to the two-argument handleMessage.
 */
package com.coloros.cloud.sdk.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WeakHandler<T> extends Handler {
    private final WeakReference<T> mRef;

    public abstract void handleMessage(Message message, T t);

    public WeakHandler(T ref) {
        this.mRef = new WeakReference<>(ref);
    }

    public WeakHandler(Looper looper, T ref) {
        super(looper);
        this.mRef = new WeakReference<>(ref);
    }

    public final void handleMessage(Message msg) {
        T ref = this.mRef.get();
        // Once the target has been collected, messages are silently dropped.
        if (ref != null) {
            handleMessage(msg, ref);
        }
    }
}
