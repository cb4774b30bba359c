/*
 * Holds three optional strings, an operation, a channel and a tip, that callers read back by
 * numeric code through get and that cross a Parcel as three strings.
 */
package com.coloros.speechassist.engine.info;

import android.os.Parcel;
import android.os.Parcelable;

public class Action implements Parcelable {

    public static final int OPERATION = 1;
    public static final int CHANNEL = 2;
    public static final int TIP = 3;

    public static final Creator<Action> CREATOR = new Creator<Action>() {

        @Override
        public Action createFromParcel(Parcel in) {
            Action action = new Action();
            // Parcel order is operation, tip, channel, which matches writeToParcel but not the
            // numbering of the constants.
            String operation = in.readString();
            String tip = in.readString();
            String channel = in.readString();
            action.setOperation(operation);
            action.setTip(tip);
            action.setChannel(channel);
            return action;
        }

        @Override
        public Action[] newArray(int size) {
            return new Action[size];
        }
    };
    private String mOperation;
    private String mChannel;
    private String mTip;

    public Action() {
    }

    /**
     * Maps a code to its field; any code other than 1, 2 or 3, for example 0, returns null, as
     * does a field never set.
     */
    public String get(int type) {
        switch (type) {
            case OPERATION:
                return mOperation;
            case CHANNEL:
                return mChannel;
            case TIP:
                return mTip;
        }
        return null;
    }

    public void setChannel(String channel) {
        this.mChannel = channel;
    }

    public void setOperation(String operation) {
        this.mOperation = operation;
    }

    public void setTip(String tip) {
        this.mTip = tip;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must keep the order read by the CREATOR.
        dest.writeString(mOperation);
        dest.writeString(mTip);
        dest.writeString(mChannel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
