/*
 * Stand-in for the system cloud app's status SDK (outside code; the cloud app is not rebuilt).
 * It answers as a device without the cloud app would: nobody signed in, every module's sync
 * switch closed, and no status changes to observe.
 */
package com.heytap.cloud.sdk.base;

import android.content.Context;
import android.database.ContentObserver;

import java.util.HashMap;
import java.util.Map;

public final class CloudStatusHelper {
    public static final String KEY_LOGIN_STATE = "key_login_state";
    public static final String KEY_SYNC_SWITCH_STATE = "key_sync_switch_state";
    private static final int LOGGED_OUT = 0;
    private static final int SWITCH_CLOSED = 0;

    private CloudStatusHelper() {
    }

    public static int queryFromServer(Context context, String module, String key) {
        return KEY_LOGIN_STATE.equals(key) ? LOGGED_OUT : SWITCH_CLOSED;
    }

    public static Map<String, Integer> queryAll(Context context, String module) {
        Map<String, Integer> states = new HashMap<>();
        states.put(KEY_LOGIN_STATE, LOGGED_OUT);
        states.put(KEY_SYNC_SWITCH_STATE, SWITCH_CLOSED);
        return states;
    }

    public static void registerCloudStatusChange(Context context, String module, ContentObserver observer) {
    }

    public static void unRegisterCloudStatusChange(Context context, ContentObserver observer) {
    }
}
