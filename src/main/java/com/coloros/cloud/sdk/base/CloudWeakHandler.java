/*
 * Prepares each message's data Bundle, then passes the message to the subclass through
 * handleMessages.
 */
package com.coloros.cloud.sdk.base;

import android.content.Context;
import android.os.Message;

public abstract class CloudWeakHandler<T extends Context> extends WeakHandler {
    public CloudWeakHandler(T context) {
        super(context);
    }

    public void handleMessage(Message msg, Object object) {
        if (msg != null) {
            // Lets Parcelables in the Bundle be unparceled with this handler's classes.
            msg.getData().setClassLoader(getClass().getClassLoader());
        }
        handleMessages(msg);
    }

    public abstract void handleMessages(Message message);
}
