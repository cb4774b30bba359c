/*
 * Stand-in for the CloudKit SDK's entry point (outside code; the cloud server is not rebuilt).
 * The sync switch lives in memory and starts closed, as on a device where nobody has signed in.
 * A recovery, backup or file transfer needs a signed-in account: without one it ends with NOT_LOGIN.
 * The cloud is an in-memory store in this process (no network): each account's zones hold records by
 * id, each stored record gets the zone's next version, a deleted record stays as a deleted one so that
 * other devices learn of it, and a recovery hands back the records changed since the version this
 * device last fetched. The app's sync managers merge what comes down. Files have no store here: a
 * transfer of a signed-in account ends with NO_SERVER.
 */
package com.heytap.cloudkit.libsync.ext;

import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libcommon.account.manager.CloudAccountManager;
import com.heytap.cloudkit.libsync.cloudswitch.bean.SwitchState;
import com.heytap.cloudkit.libsync.io.CloudIOFileListener;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.heytap.cloudkit.libsync.service.CloudIOFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import record.BackupErrorRecord;
import record.BackupRecord;
import record.SyncRecord;

public final class CloudSyncManager {
    private static final CloudSyncManager INSTANCE = new CloudSyncManager();

    private volatile SwitchState switchState = SwitchState.CLOSE;
    /** The cloud's zones, by account, module and zone. */
    private final Map<String, Zone> zones = new HashMap<>();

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

    /** The zone of the signed-in account; null when nobody is signed in. */
    private Zone zone(String module, String zone) {
        CloudAccountManager.CloudAccount account = CloudAccountManager.getInstance().getAccount();
        if (!account.isLogin()) {
            return null;
        }
        String key = account.getUserId() + "/" + module + "/" + zone;
        synchronized (zones) {
            Zone found = zones.get(key);
            if (found == null) {
                found = new Zone();
                zones.put(key, found);
            }
            return found;
        }
    }

    /** Fetches the records of a zone that changed since the versions kept, in one page. */
    public void startRecovery(String module, String zone, int recordTypeVersion, ICloudRecoveryCallback callback) {
        Zone cloud = zone(module, zone);
        if (cloud == null) {
            callback.onRecoveryFinish(CloudKitError.NOT_LOGIN);
            return;
        }
        List<SyncRecord> changed = new ArrayList<>();
        synchronized (cloud) {
            for (SyncRecord record : cloud.records.values()) {
                if (record.getSysVersion() > cloud.fetched) {
                    changed.add(record);
                }
            }
            cloud.fetched = cloud.version;
        }
        if (!changed.isEmpty()) {
            callback.onRecoveryPage(changed);
        }
        callback.onRecoveryFinish(CloudKitError.NO_ERROR);
    }

    /** Stores [records] in the zone: each is created, updated or deleted and gets the zone's next version. */
    public void startBackup(String module, String zone, int recordTypeVersion, List<SyncRecord> records,
                            ICloudBackupCallback callback) {
        Zone cloud = zone(module, zone);
        if (cloud == null) {
            List<BackupErrorRecord> errors = new ArrayList<>();
            for (SyncRecord record : records) {
                errors.add(new BackupErrorRecord(record.getSysRecordId(), CloudKitError.NOT_LOGIN));
            }
            callback.onBackupFinish(new ArrayList<>(), errors, CloudKitError.NOT_LOGIN);
            return;
        }
        List<BackupRecord> stored = new ArrayList<>();
        synchronized (cloud) {
            for (SyncRecord record : records) {
                SyncRecord before = cloud.records.get(record.getSysRecordId());
                String operator = record.getType() == 1 ? "delete"
                        : before == null || before.getType() == 1 ? "create" : "update";
                long version = ++cloud.version;
                cloud.records.put(record.getSysRecordId(),
                        new SyncRecord(record.getSysRecordId(), record.getSysStatus(), version, record.getFields()));
                stored.add(new BackupRecord(record.getSysRecordId(), version, operator));
            }
        }
        callback.onBackupFinish(stored, new ArrayList<>(), CloudKitError.NO_ERROR);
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

    /** Stops the running backups and recoveries; here each ends within its call, so none is left running. */
    public void stopAllBackupAndRecoveryTask() {
    }

    /** Forgets the version up to which this device fetched the zone, so the next recovery fetches it all. */
    public void clearSysVersion(String module, String zone) {
        Zone cloud = zone(module, zone);
        if (cloud != null) {
            synchronized (cloud) {
                cloud.fetched = 0;
            }
        }
    }

    /** One zone of the cloud: its records by id, its last version, and the version this device fetched. */
    private static final class Zone {
        final Map<String, SyncRecord> records = new LinkedHashMap<>();
        long version;
        long fetched;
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
