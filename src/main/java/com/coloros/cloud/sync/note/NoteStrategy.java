/*
 * Base class for note merge strategies. It captures the application context when constructed,
 * reuses the operator's log tag, and makes mergeDataListBuffer a no-op that subclasses may
 * override.
 */
package com.coloros.cloud.sync.note;

import android.content.Context;

import com.coloros.cloud.sync.MergeStrategy;
import com.nearme.note.MyApplication;
import com.nearme.note.data.NoteInfo;

public abstract class NoteStrategy implements MergeStrategy<NoteInfo> {

    public static final String TAG = NoteSyncOperator.TAG;

    public Context mContext;

    public NoteStrategy() {
        mContext = MyApplication.getAppContext();
    }

    @Override
    public void mergeDataListBuffer() {
    }
}
