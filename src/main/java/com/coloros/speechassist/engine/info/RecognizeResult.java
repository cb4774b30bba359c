/*
 * Gathers the outcome of one recognition behind getters and setters: a ModuleType, an Action, an
 * array of extra Parcelable objects, raw text, tip, status, description, source and engine codes,
 * a Location and a location type. writeToParcel sends the ModuleType by Java serialization, the
 * Action, extras and Location as nested Parcelables, and the rest as plain values. The CREATOR
 * reads the same eleven values back in the same order.
 */
package com.coloros.speechassist.engine.info;

import android.os.Parcel;
import android.os.Parcelable;

public class RecognizeResult implements Parcelable {

    /**
     * Values meant for mEngineType; setEngineType stores any int without checking it against
     * these.
     */
    public static final int ENGINE_TYPE_LOCAL = 1;
    public static final int ENGINE_TYPE_WEB = 2;

    /**
     * Values meant for mSourceType, likewise unchecked by its setter.
     */
    public static final int SOURCE_TYPE_TEXT = 1;
    public static final int SOURCE_TYPE_REC = 2;

    private ModuleType mType;
    private Action mAction;
    /**
     * The extras are exposed through getExtras and setExtras, which hand this array over directly.
     */
    private Parcelable[] mObject;
    private String mRawText;
    private String mTip;
    private String mStatus;
    private String mDesc;
    private int mSourceType;
    private int mEngineType;
    private Location mLocation;
    private String mLocType;


    public static final Creator<RecognizeResult> CREATOR = new Creator<RecognizeResult>() {

        @Override
        public RecognizeResult createFromParcel(Parcel in) {
            RecognizeResult result = new RecognizeResult();
            // readParcelable and readParcelableArray need a loader to find each stored class by
            // name; this class's loader must be able to reach Action, Location and every extra
            // type.
            ClassLoader classLoader = RecognizeResult.class.getClassLoader();
            // Order must match writeToParcel exactly: type, action, extras, four strings, the two
            // ints, location, then location type.
            result.mType = (ModuleType) in.readSerializable();
            result.mAction = in.readParcelable(classLoader);
            result.mObject = in.readParcelableArray(classLoader);
            result.mRawText = in.readString();
            result.mTip = in.readString();
            result.mStatus = in.readString();
            result.mDesc = in.readString();
            result.mSourceType = in.readInt();
            result.mEngineType = in.readInt();
            // A null Location written by writeParcelable reads back as null here; the same holds
            // for the Action.
            result.mLocation = in.readParcelable(classLoader);
            result.mLocType = in.readString();
            return result;
        }

        @Override
        public RecognizeResult[] newArray(int size) {
            return new RecognizeResult[size];
        }
    };

    public Action getAction() {
        return mAction;
    }

    public String getDesc() {
        return mDesc;
    }

    public int getEngineType() {
        return mEngineType;
    }

    public Parcelable[] getExtras() {
        return mObject;
    }

    public String getLocType() {
        return mLocType;
    }

    public Location getLocation() {
        return mLocation;
    }

    public String getRawText() {
        return mRawText;
    }

    public int getSourceType() {
        return mSourceType;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getTip() {
        return mTip;
    }

    public ModuleType getType() {
        return mType;
    }

    public void setAction(Action action) {
        this.mAction = action;
    }

    public void setDesc(String desc) {
        this.mDesc = desc;
    }

    public void setEngineType(int engineType) {
        this.mEngineType = engineType;
    }

    public void setExtras(Parcelable[] object) {
        this.mObject = object;
    }

    public void setLocType(String locType) {
        this.mLocType = locType;
    }

    public void setLocation(Location location) {
        this.mLocation = location;
    }

    public void setRawText(String rawText) {
        this.mRawText = rawText;
    }

    public void setSourceType(int sourceType) {
        this.mSourceType = sourceType;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    public void setTip(String tip) {
        this.mTip = tip;
    }

    public void setType(ModuleType type) {
        this.mType = type;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ModuleType: ").append(mType).append("\n");
        builder.append(" rawText: ").append(mRawText).append("\n");
        builder.append(" tip: ").append(mTip).append("\n");
        builder.append(" status: ").append(mStatus).append("\n");
        builder.append(" desc: ").append(mDesc).append("\n");
        builder.append(" sourceType: ").append(mSourceType).append("\n");
        builder.append(" engineType: ").append(mEngineType);
        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(mType);
        dest.writeParcelable(mAction, flags);
        // Each array element is written with its class name so it can be rebuilt with the loader
        // used in the CREATOR.
        dest.writeParcelableArray(mObject, flags);

        dest.writeString(mRawText);
        dest.writeString(mTip);
        dest.writeString(mStatus);
        dest.writeString(mDesc);
        dest.writeInt(mSourceType);
        dest.writeInt(mEngineType);
        dest.writeParcelable(mLocation, flags);
        dest.writeString(mLocType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
