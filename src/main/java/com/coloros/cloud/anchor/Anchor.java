/*
 * A Parcelable record of one sync anchor: a row id, a module, a sync type held as text, and a
 * timestamp. writeToParcel and the Parcel constructor handle the four fields in the same order.
 * CREATOR relies on that order to rebuild an Anchor from a Parcel.
 */
package com.coloros.cloud.anchor;

import android.os.Parcel;
import android.os.Parcelable;

public class Anchor implements Parcelable {
    public static final long SINGLE_DEVICE_ANCHOR = -1L;

    private long id;
    private String module;
    private String syncType;
    private long timestamp;

    public Anchor() {}

    public long getId() {
        return id;
    }

    public String getModule() {
        return module;
    }

    public String getSyncType() {
        return syncType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setSyncType(String syncType) {
        this.syncType = syncType;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "Anchor{" +
                "id=" + id +
                ", module='" + module + '\'' +
                ", syncType='" + syncType + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (long, string, string, long) must match the Parcel constructor, or
        // fields are read into the wrong members.
        dest.writeLong(id);
        dest.writeString(module);
        dest.writeString(syncType);
        dest.writeLong(timestamp);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote; a string written as null reads back as
     * null.
     */
    public Anchor(Parcel in) {
        id = in.readLong();
        module = in.readString();
        syncType = in.readString();
        timestamp = in.readLong();
    }

    public static final Creator<Anchor> CREATOR = new Parcelable.Creator<Anchor>() {
        @Override
        public Anchor createFromParcel(Parcel in) {
            return new Anchor(in);
        }

        @Override
        public Anchor[] newArray(int size) {
            return new Anchor[size];
        }
    };
}
