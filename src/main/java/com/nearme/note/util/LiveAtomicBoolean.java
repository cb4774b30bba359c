/*
 * The AtomicBoolean is what get() reads; each change is mirrored to the LiveData, set directly on
 * the main thread and posted from other threads.
 */
package com.nearme.note.util;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * An atomic flag whose every change is also published to a LiveData, for observers on the main
 * thread.
 */
public class LiveAtomicBoolean {
    private final AtomicBoolean mValue = new AtomicBoolean();
    /**
     * Starts false like the AtomicBoolean; a posted value reaches observers later than get() sees
     * it, and quick successive posts may deliver only the last.
     */
    private final MutableLiveData<Boolean> mLiveData = new MutableLiveData<>(false);

    public boolean get() {
        return mValue.get();
    }

    public void set(boolean value) {
        mValue.set(value);
        publish(value);
    }

    public boolean compareAndSet(boolean expect, boolean update) {
        boolean changed = mValue.compareAndSet(expect, update);
        if (changed) {
            publish(update);
        }
        return changed;
    }

    public LiveData<Boolean> getLiveData() {
        return mLiveData;
    }

    private void publish(boolean value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mLiveData.setValue(value);
        } else {
            mLiveData.postValue(value);
        }
    }
}
