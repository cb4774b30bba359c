/*
 * Stand-in for the CloudKit SDK's answer for one record that a backup stored (outside code; package
 * `record` as the app imports it): the record id, the new version and what the server did with it
 * ("create", "update", "delete", or "deleteAndReplace", "recycleAndReplace", "createAndRecycle" when it
 * replaced or recycled the record).
 */
package record;

public class BackupRecord {
    private final String sysRecordId;
    private final long sysVersion;
    private final String operatorType;

    public BackupRecord(String sysRecordId, long sysVersion, String operatorType) {
        this.sysRecordId = sysRecordId;
        this.sysVersion = sysVersion;
        this.operatorType = operatorType;
    }

    public String getGlobalId() {
        return sysRecordId;
    }

    public long getSysVersion() {
        return sysVersion;
    }

    public String getOperatorType() {
        return operatorType;
    }
}
