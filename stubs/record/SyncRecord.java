/*
 * Stand-in for the CloudKit SDK's record of one item of a cloud zone (outside code; the app imports it
 * from the R8-flattened package `record`). The SDK hands records to the app when it recovers a zone and
 * takes them back when the app backs up its changes. The record id is the item's global id.
 */
package record;

public class SyncRecord {
    /** sysStatus of a record that is in the zone; 1 (deleted) and 2 (recycled) take it out. */
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_DELETED = 1;

    private final String sysRecordId;
    private final int sysStatus;
    private final long sysVersion;
    private final String fields;

    /** [fields] is the item's data as the app wrote it (a JSON object). */
    public SyncRecord(String sysRecordId, int sysStatus, long sysVersion, String fields) {
        this.sysRecordId = sysRecordId;
        this.sysStatus = sysStatus;
        this.sysVersion = sysVersion;
        this.fields = fields;
    }

    public String getSysRecordId() {
        return sysRecordId;
    }

    public String getGlobalId() {
        return sysRecordId;
    }

    public int getSysStatus() {
        return sysStatus;
    }

    /** 1 for a record that left the zone (deleted or recycled), 0 for one that is in it. */
    public int getType() {
        return sysStatus == STATUS_NORMAL ? 0 : 1;
    }

    public long getSysVersion() {
        return sysVersion;
    }

    public String getFields() {
        return fields;
    }
}
