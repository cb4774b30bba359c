/*
 * Lists four engine kinds and lets each constant cross a Parcel by Java serialization rather than
 * by ordinal.
 */
package com.coloros.speechassist.engine.info;

import android.os.Parcel;
import android.os.Parcelable;

public enum EngineType implements Parcelable {

    ALL,
    SIMPLE,
    DICTIONARY,
    TTS;

    public static final Parcelable.Creator<EngineType> CREATOR =
            new Parcelable.Creator<EngineType>() {

                @Override
                public EngineType createFromParcel(Parcel in) {
                    // Reads back the serialized constant and casts it; enum serialization resolves
                    // to the same constant instance.
                    return (EngineType) in.readSerializable();
                }

                @Override
                public EngineType[] newArray(int size) {
                    return new EngineType[size];
                }
            };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
