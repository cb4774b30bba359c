/*
 * Stand-in for the CloudKit SDK's answer for one record that a backup could not store (outside code;
 * package `record` as the app imports it).
 */
package record;

import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;

public class BackupErrorRecord {
    private final String sysRecordId;
    private final CloudKitError error;

    public BackupErrorRecord(String sysRecordId, CloudKitError error) {
        this.sysRecordId = sysRecordId;
        this.error = error;
    }
}
