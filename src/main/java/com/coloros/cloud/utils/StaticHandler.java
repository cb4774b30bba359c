/*
 * Passes each message to a subclass hook along with an object held only weakly, so queued messages
 * do not keep that object reachable; once the object is collected, messages are logged and
 * dropped.
 */
package com.coloros.cloud.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.coloros.cloud.logging.AppLogger;

import java.lang.ref.WeakReference;

public class StaticHandler<T> extends Handler {
    private static final String TAG = "StaticHandler";

    public WeakReference<T> ref;

    public StaticHandler(T referent) {
        this.ref = new WeakReference<>(referent);
    }

    public StaticHandler(T referent, Looper looper) {
        super(looper);
        this.ref = new WeakReference<>(referent);
    }

    @Override
    public void handleMessage(Message msg) {
        // The reference is read once into a local, so the object cannot be cleared between the
        // null check and the hook call.
        T object = ref.get();
        if (object == null) {
            AppLogger.BASIC.w(TAG, "ref.get is null.");
            return;
        }
        handleMessage(msg, object);
        super.handleMessage(msg);
    }

    public void handleMessage(Message msg, T object) {

    }
}
