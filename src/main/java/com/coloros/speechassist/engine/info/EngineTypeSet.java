/*
 * Holds a set of EngineType values as bits in mFlags for SIMPLE, DICTIONARY and TTS, with ALL kept
 * as a separate boolean. Instances come only from the static factories, which start from an empty
 * set and add each given type through setFlag. contain and allType then query the set. A Parcel
 * carries the boolean as an int followed by the flag word.
 */
package com.coloros.speechassist.engine.info;

import android.os.Parcel;
import android.os.Parcelable;

public class EngineTypeSet implements Parcelable {

    /**
     * Each mask is a single bit so masks combine with OR; of(SIMPLE, TTS) gives mFlags 4 | 1 = 5.
     */
    private static final int TYPE_TTS = 1;
    private static final int TYPE_SIMPLE = 4;
    private static final int TYPE_DICTIONARY = 8;

    private int mFlags;
    /**
     * Adding ALL sets only this field, so of(ALL).contain(SIMPLE) is false.
     */
    private boolean mAllType;

    private EngineTypeSet() {
    }

    /**
     * Tests one bit; with mFlags 5, DICTIONARY gives 5 & 8 = 0 and so false.
     */
    private boolean hasFlag(EngineType type) {
        switch (type) {
            case ALL:
                return mAllType;
            case SIMPLE:
                return (mFlags & TYPE_SIMPLE) > 0;
            case DICTIONARY:
                return (mFlags & TYPE_DICTIONARY) > 0;
            case TTS:
                return (mFlags & TYPE_TTS) > 0;
        }
        return false;
    }

    public static EngineTypeSet noneOf() {
        return new EngineTypeSet();
    }

    public static EngineTypeSet of(EngineType type) {
        EngineTypeSet typeSet = new EngineTypeSet();
        typeSet.setFlag(type);
        return typeSet;
    }

    public static EngineTypeSet of(EngineType type1, EngineType type2) {
        EngineTypeSet typeSet = new EngineTypeSet();
        typeSet.setFlag(type1);
        typeSet.setFlag(type2);
        return typeSet;
    }

    public static EngineTypeSet of(EngineType type1, EngineType type2, EngineType type3) {
        EngineTypeSet typeSet = new EngineTypeSet();
        typeSet.setFlag(type1);
        typeSet.setFlag(type2);
        typeSet.setFlag(type3);
        return typeSet;
    }

    /**
     * Adding a type twice changes nothing, and an empty argument list gives the same result as
     * noneOf.
     */
    public static EngineTypeSet of(EngineType... types) {
        EngineTypeSet typeSet = new EngineTypeSet();
        for (EngineType type : types) {
            typeSet.setFlag(type);
        }
        return typeSet;
    }

    private void setFlag(EngineType type) {
        switch (type) {
            case ALL:
                mAllType = true;
                break;
            case SIMPLE:
                mFlags |= TYPE_SIMPLE;
                break;
            case DICTIONARY:
                mFlags |= TYPE_DICTIONARY;
                break;
            case TTS:
                mFlags |= TYPE_TTS;
                break;
        }
    }

    public boolean allType() {
        return mAllType;
    }

    public boolean contain(EngineType type) {
        return hasFlag(type);
    }

    public static final Creator<EngineTypeSet> CREATOR = new Creator<EngineTypeSet>() {
        @Override
        public EngineTypeSet createFromParcel(Parcel in) {
            // Reads ALL before the flags, as writeToParcel writes them; only 1 counts as true.
            boolean allType = in.readInt() == 1;
            int flags = in.readInt();

            EngineTypeSet typeSet = new EngineTypeSet();
            typeSet.mFlags = flags;
            typeSet.mAllType = allType;

            return typeSet;
        }

        @Override
        public EngineTypeSet[] newArray(int size) {
            return new EngineTypeSet[size];
        }
    };

    @Override
    public String toString() {
        String ret = "";
        // Each absent type still adds one space, so an empty set prints three spaces.
        ret += (mFlags & TYPE_DICTIONARY) > 0 ? "TYPE_DICTIONARY " : " ";
        ret += (mFlags & TYPE_SIMPLE) > 0 ? "TYPE_SIMPLE " : " ";
        ret += (mFlags & TYPE_TTS) > 0 ? "TYPE_TTS " : " ";
        ret += mAllType ? "TYPE_ALL" : "";

        return ret;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mAllType ? 1 : 0);
        dest.writeInt(mFlags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
