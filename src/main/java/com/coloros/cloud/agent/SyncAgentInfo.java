/*
 * Carries one module name across a Parcel, so sync agent identities can be passed between
 * processes.
 */
package com.coloros.cloud.agent;

import android.os.Parcel;
import android.os.Parcelable;

public class SyncAgentInfo implements Parcelable {

    /**
     * Rebuilds instances through the Parcel constructor.
     */
    public static final Creator<SyncAgentInfo> CREATOR = new Creator<SyncAgentInfo>() {

        @Override
        public SyncAgentInfo createFromParcel(Parcel in) {
            return new SyncAgentInfo(in);
        }

        @Override
        public SyncAgentInfo[] newArray(int size) {
            return new SyncAgentInfo[size];
        }
    };

    private String mModuleName;

    public SyncAgentInfo(String moduleName) {
        this.mModuleName = moduleName;
    }

    /**
     * Reads exactly the one string writeToParcel writes; any added field must be written and read
     * in the same order.
     */
    public SyncAgentInfo(Parcel source) {
        this.mModuleName = source.readString();
    }

    public String getModuleName() {
        return mModuleName;
    }

    @Override
    public int describeContents() {

        // Zero, as no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mModuleName);
    }
}
