/*
 * Stand-in for the CloudKit SDK's listener of a recovery (outside code): the SDK hands the app the
 * records of a zone page by page, then tells it how the recovery ended.
 */
package com.heytap.cloudkit.libsync.ext;

import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;

import java.util.List;

import record.SyncRecord;

public interface ICloudRecoveryCallback {
    void onRecoveryPage(List<SyncRecord> records);

    void onRecoveryFinish(CloudKitError error);
}
