/*
 * Stand-in for the cloud service SDK's sync manager (outside code that can't be had): it tells the
 * cloud service app that a module's data changed. This device has no cloud service app to tell.
 */
package com.heytap.cloud.sdk.utils;

import android.content.Context;

public final class SyncManager {
    private static final SyncManager INSTANCE = new SyncManager();

    private SyncManager() {
    }

    public static SyncManager getInstance() {
        return INSTANCE;
    }

    public void sendSyncDataChangeMsg(Context context, String module, boolean changed) {
    }
}
