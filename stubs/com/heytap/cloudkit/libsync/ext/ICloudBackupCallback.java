/*
 * Stand-in for the CloudKit SDK's listener of a backup (outside code): the records the server stored
 * and those it refused, then the error of the backup (success when it ran).
 */
package com.heytap.cloudkit.libsync.ext;

import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;

import java.util.List;

import record.BackupErrorRecord;
import record.BackupRecord;

public interface ICloudBackupCallback {
    void onBackupFinish(List<BackupRecord> success, List<BackupErrorRecord> errors, CloudKitError error);
}
