/*
 * Stand-in for the CloudKit SDK's entry point (outside code; the cloud server is not rebuilt).
 * The sync switch lives in memory and starts closed, as on a device where nobody has signed in.
 * A recovery, backup or file transfer needs a signed-in account and the cloud server: without the
 * account it ends with NOT_LOGIN, and with one (never, with the account stand-in) with NO_SERVER, as
 * no cloud server is here. Records reach the app only through the callbacks it hands in.
 */
package com.heytap.cloudkit.libsync.ext;

import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libcommon.account.manager.CloudAccountManager;
import com.heytap.cloudkit.libsync.cloudswitch.bean.SwitchState;
import com.heytap.cloudkit.libsync.io.CloudIOFileListener;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.heytap.cloudkit.libsync.service.CloudIOFile;

import java.util.ArrayList;
import java.util.List;

import record.BackupErrorRecord;
import record.SyncRecord;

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

    /** Why a request to the cloud can't run here: no account, or no cloud server. */
    private CloudKitError unavailable() {
        return CloudAccountManager.getInstance().getAccount().isLogin() ? CloudKitError.NO_SERVER : CloudKitError.NOT_LOGIN;
    }

    /** Fetches the records of a zone that changed since the versions kept, page by page. */
    public void startRecovery(String module, String zone, int recordTypeVersion, ICloudRecoveryCallback callback) {
        callback.onRecoveryFinish(unavailable());
    }

    /** Stores [records] in the zone; each is stored or refused. */
    public void startBackup(String module, String zone, int recordTypeVersion, List<SyncRecord> records,
                            ICloudBackupCallback callback) {
        CloudKitError error = unavailable();
        List<BackupErrorRecord> errors = new ArrayList<>();
        for (SyncRecord record : records) {
            errors.add(new BackupErrorRecord(record.getSysRecordId(), error));
        }
        callback.onBackupFinish(new ArrayList<>(), errors, error);
    }

    /** Uploads or downloads a file of the app's data. */
    public void transferFile(CloudIOFile file, CloudIOFileListener listener) {
        listener.onFinish(file, CloudDataType.PRIVATE, unavailable());
    }

    /** Whether the SDK may reach the network before the user agreed to it; no request goes out here. */
    public void setEnableCtaRequest(boolean enable) {
    }

    /** Registers the push id that tells of changes in the cloud; no cloud server pushes here. */
    public void registerPush(String registerId) {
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
