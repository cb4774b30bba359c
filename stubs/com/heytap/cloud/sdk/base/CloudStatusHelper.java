/*
 * Stand-in for the cloud service SDK's status helper (outside code that can't be had): it reads the
 * cloud service app's switch states for a module. This device has no cloud service app, so there
 * are no states to read and no changes to hear.
 */
package com.heytap.cloud.sdk.base;

import android.content.Context;
import android.database.ContentObserver;

import java.util.Map;

public final class CloudStatusHelper {
    private CloudStatusHelper() {
    }

    /** The states of [module] (such as "key_sync_switch_state"), or null when the service is missing. */
    public static Map<String, Integer> queryAll(Context context, String module) {
        return null;
    }

    /** One state of [module]; -1 when the service is missing. */
    public static int queryFromServer(Context context, String module, String key) {
        return -1;
    }

    public static void registerCloudStatusChange(Context context, String module, ContentObserver observer) {
    }

    public static void unRegisterCloudStatusChange(Context context, ContentObserver observer) {
    }
}
