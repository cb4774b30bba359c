/*
 * Wraps a Bundle with typed put and get methods keyed by string. Nested results can be stored
 * either as a single ResultInfo, kept as its inner Bundle, or as an array of ResultInfo, kept as a
 * Parcelable array. All methods read and write the one mResult Bundle, and a Parcel carries that
 * whole Bundle.
 */
package com.coloros.speechassist.engine.info;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Set;

public final class ResultInfo implements Parcelable {

    public final Bundle mResult = new Bundle();

    public boolean getBoolean(String key, boolean defaultValue) {
        return mResult.getBoolean(key, defaultValue);
    }

    /**
     * A missing key gives the Bundle's default, 0.0f here; getInt and getLong without a default
     * likewise give 0.
     */
    public float getFloat(String key) {
        return mResult.getFloat(key);
    }

    public float getFloat(String key, float defaultValue) {
        return mResult.getFloat(key, defaultValue);
    }

    public int getInt(String key) {
        return mResult.getInt(key);
    }

    public int getInt(String key, int defaultValue) {
        return mResult.getInt(key, defaultValue);
    }

    public int[] getIntArray(String key) {
        return mResult.getIntArray(key);
    }

    public long getLong(String key) {
        return mResult.getLong(key);
    }

    public long getLong(String key, long defaultValue) {
        return mResult.getLong(key, defaultValue);
    }

    /**
     * Copies the nested Bundle into a new object, so edits to the result do not change this one. A
     * missing key gives an empty result.
     */
    public ResultInfo getResultInfo(String key) {
        ResultInfo ret = new ResultInfo();
        Bundle bundle = mResult.getBundle(key);
        if (bundle != null) {
            ret.mResult.putAll(bundle);
        }
        return ret;
    }

    /**
     * Copies the element references into a typed array; an element that is not a ResultInfo makes
     * System.arraycopy throw ArrayStoreException. A missing key gives an empty array, not null.
     */
    public ResultInfo[] getResultInfoArray(String key) {
        Parcelable[] array = mResult.getParcelableArray(key);
        if (array != null) {
            ResultInfo[] ret = new ResultInfo[array.length];
            System.arraycopy(array, 0, ret, 0, ret.length);
            return ret;
        }
        return new ResultInfo[0];
    }

    public String getString(String key) {
        return mResult.getString(key);
    }

    public String[] getStringArray(String key) {
        return mResult.getStringArray(key);
    }

    public void putBoolean(String key, boolean value) {
        mResult.putBoolean(key, value);
    }

    public void putFloat(String key, float value) {
        mResult.putFloat(key, value);
    }

    public void putInt(String key, int value) {
        mResult.putInt(key, value);
    }

    public void putIntArray(String key, int[] value) {
        mResult.putIntArray(key, value);
    }

    public void putLong(String key, long value) {
        mResult.putLong(key, value);
    }

    public void putResultInfo(String key, ResultInfo value) {
        // Stores the inner Bundle of value, so a null value throws NullPointerException here;
        // getResultInfo reads it back.
        mResult.putBundle(key, value.mResult);
    }

    public void putResultInfoArray(String key, ResultInfo[] value) {
        // Kept as a Parcelable array, which getResultInfoArray turns back into a ResultInfo array.
        mResult.putParcelableArray(key, value);
    }

    public void putString(String key, String value) {
        mResult.putString(key, value);
    }

    public void putStringArray(String key, String[] value) {
        mResult.putStringArray(key, value);
    }

    @Override
    public String toString() {
        Set<String> keys = mResult.keySet();

        StringBuilder buffer = new StringBuilder();
        for (String key : keys) {
            // Entries are joined with no separator, so keys a=1 and b=x print as a: 1b: x, in the
            // Bundle's key order.
            buffer.append(key).append(": ").append(mResult.get(key));
        }

        return buffer.toString();
    }

    public static final Creator<ResultInfo> CREATOR = new Creator<ResultInfo>() {

        @Override
        public ResultInfo createFromParcel(Parcel in) {
            ResultInfo result = new ResultInfo();
            // The field is final, so the parcel's entries are added to it with putAll; the loader
            // of this class lets nested ResultInfo arrays be rebuilt.
            result.mResult.putAll(in.readBundle(ResultInfo.class.getClassLoader()));
            return result;
        }

        @Override
        public ResultInfo[] newArray(int size) {
            return new ResultInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(mResult);
    }

}
