package com.oplus.cloud;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.heytap.cloud.sdk.base.CloudStatusHelper;

import java.util.Map;

/**
 * The note app's side of the system cloud app's status queries: login state and the note
 * module's sync switch, and a hook for their changes.
 */
public final class CloudStatusHelperWrapper {
    private CloudStatusHelperWrapper() {
    }

    /**
     * Told the note module's new switch state when the cloud app changes it.
     */
    public abstract static class CloudStatusObserverWrapper extends ContentObserver {
        public CloudStatusObserverWrapper(Handler handler) {
            super(handler);
        }

        public abstract void onSwitchStateChange(int state);
    }

    public static Map<String, Integer> queryAll(Context context, String module) {
        return CloudStatusHelper.queryAll(context, module);
    }

    public static void registerCloudStatusChange(Context context, String module, CloudStatusObserverWrapper observer) {
        CloudStatusHelper.registerCloudStatusChange(context, module, observer);
    }

    public static void unRegisterCloudStatusChange(Context context, CloudStatusObserverWrapper observer) {
        CloudStatusHelper.unRegisterCloudStatusChange(context, observer);
    }
}
