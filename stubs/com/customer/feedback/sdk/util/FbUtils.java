package com.customer.feedback.sdk.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Stand-in for the feedback SDK's helpers (outside code): intent extras and its own broadcasts. */
public final class FbUtils {
    private static final String FB_EVENT_CALLBACKS_ACTION = "com.customer.feedback.callbacks";
    private static final String FB_EVENT_RECEIVER_NAME = "com.customer.feedback.sdk.receiver.FbEventReceiver";

    private FbUtils() {
    }

    public static String getStringFromIntent(Intent intent, String key, String defaultValue) {
        if (intent == null) {
            return defaultValue;
        }
        String value = intent.getStringExtra(key);
        return value == null ? defaultValue : value;
    }

    /** Sends the bundle to the SDK's FbEventReceiver in this app. */
    public static void sendBroadcastToFbReceiver(Context context, Bundle bundle) {
        Intent intent = new Intent(FB_EVENT_CALLBACKS_ACTION);
        intent.setComponent(new ComponentName(context.getPackageName(), FB_EVENT_RECEIVER_NAME));
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }
}
