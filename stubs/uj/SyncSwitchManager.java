/*
 * Stand-in for the cloud SDK's sync switch manager (outside code whose package R8 renamed to "uj"):
 * whether the system's automatic sync is on.
 */
package uj;

import android.content.ContentResolver;
import android.content.Context;

public final class SyncSwitchManager {
    public static final SyncSwitchManager instance = new SyncSwitchManager();

    private SyncSwitchManager() {
    }

    public boolean isAutoSyncEnabled(Context context) {
        return ContentResolver.getMasterSyncAutomatically();
    }
}
