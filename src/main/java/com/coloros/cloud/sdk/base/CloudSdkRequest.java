/*
 * A Parcelable request that carries a reply Messenger, the caller's request code and its package
 * name, so another process can read it from an intent extra and answer through the Messenger.
 */
package com.coloros.cloud.sdk.base;

import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;

public class CloudSdkRequest implements Parcelable {
    public static final Creator<CloudSdkRequest> CREATOR = new Creator<CloudSdkRequest>() {
        public CloudSdkRequest createFromParcel(Parcel in) {
            return new CloudSdkRequest(in);
        }

        public CloudSdkRequest[] newArray(int size) {
            return new CloudSdkRequest[size];
        }
    };
    public String packageName;
    public String requestCode;
    public Messenger messenger;

    public CloudSdkRequest(Messenger messenger, String requestCode, String packageName) {
        this.messenger = messenger;
        this.requestCode = requestCode;
        this.packageName = packageName;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly (messenger, then requestCode,
     * then packageName), or the unparceled request is corrupted.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.messenger, flags);
        dest.writeString(this.requestCode);
        dest.writeString(this.packageName);
    }

    public CloudSdkRequest(Parcel in) {
        // Passing the Messenger's class loader lets readParcelable rebuild the Messenger object.
        this.messenger = (Messenger) in.readParcelable(Messenger.class.getClassLoader());
        this.requestCode = in.readString();
        this.packageName = in.readString();
    }
}
