/*
 * Holds one MutableLiveData in a final field, set once by the constructor.
 */
package com.oplus.cloudkit;

import androidx.lifecycle.MutableLiveData;

public final class LiveDataHolder {
    public final MutableLiveData liveData;

    public LiveDataHolder(MutableLiveData mutableLiveData) {
        this.liveData = mutableLiveData;
    }
}
