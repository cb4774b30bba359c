/*
 * Stand-in for the CloudKit SDK's entry point (outside code; the cloud server is not rebuilt).
 * The sync switch lives in memory and starts closed, as on a device where nobody has signed in.
 */
package com.heytap.cloudkit.libsync.ext;

import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.cloudswitch.bean.SwitchState;

public final class CloudSyncManager {
    private static final CloudSyncManager INSTANCE = new CloudSyncManager();

    private volatile SwitchState switchState = SwitchState.CLOSE;

    private CloudSyncManager() {
    }

    public static CloudSyncManager getInstance() {
        return INSTANCE;
    }

    public CloudKitError setSyncSwitch(SwitchState state) {
        switchState = state;
        return CloudKitError.NO_ERROR;
    }

    public SyncSwitchResult getSyncSwitchCompat() {
        return new SyncSwitchResult(CloudKitError.NO_ERROR, switchState.state);
    }

    /** Stops the running backups and recoveries; with no cloud server here none runs. */
    public void stopAllBackupAndRecoveryTask() {
    }

    /** Forgets the versions of the records of a module's zone; this stand-in keeps none. */
    public void clearSysVersion(String module, String zone) {
    }

    /** The switch as read from the SDK: the error of the read and the state. */
    public static final class SyncSwitchResult {
        public final CloudKitError cloudKitError;
        public final int switchState;

        SyncSwitchResult(CloudKitError error, int state) {
            cloudKitError = error;
            switchState = state;
        }

        public CloudKitError getCloudKitError() {
            return cloudKitError;
        }

        public int getSwitchState() {
            return switchState;
        }
    }
}
