/*
 * Forwards view-state updates, after logging them, to whatever callback the given NoteSyncProcess
 * holds at the moment of each call. Module-state updates are dropped. Once that process is
 * released, forwarding finds null and does nothing.
 */
package com.nearme.note.logic;

import android.util.Log;
import com.oplus.note.logger.LoggerTags;

public final class ProxyCloudSyncStateCallback implements NoteSyncProcess.CloudSyncStateCallback {
    private final NoteSyncProcess outer;

    public ProxyCloudSyncStateCallback(NoteSyncProcess process) {
        this.outer = process;
    }

    @Override
    public final void refreshViewState(int state) {
        LoggerTags.appDefault.log(Log.DEBUG, "NoteSyncProcess", "status = " + state);
        NoteSyncProcess.CloudSyncStateCallback cloudSyncStateCallback = NoteSyncProcess.getCloudSyncStateCallback(this.outer);
        if (cloudSyncStateCallback != null) {
            cloudSyncStateCallback.refreshViewState(state);
        }
    }

    @Override
    public final void refreshModuleState(boolean isSupport) {
    }
}
