package com.heytap.cloudkit.libpay.upgrade;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.heytap.cloudkit.libcommon.log.CloudLog;
import com.nearme.note.activity.richedit.coverpaint.WVNoteViewEditFragmentCoverPaint;
import com.nearme.note.view.TodoModalActivity;
import com.oplus.cloudkit.LiveDataHolder;
import com.oplus.note.repo.note.entity.Folder;

public final class CloudUpgradeObserver implements Observer {
    public final int type;
    public final Object target;

    public CloudUpgradeObserver(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onChanged(Object v) {
        switch (type) {
            case 0:
                UpgradePayState upgradePayState = (UpgradePayState)target;
                Boolean bool = (Boolean)v;
                CloudLog.d("CloudUpgradeDialogBuilder", "getPayResultLiveData result=" + bool);
                LiveDataHolder holder = upgradePayState.cloudState;
                // When the holder or its live data is null, the result is dropped.
                if (holder != null) {
                    // The observed value is unboxed here, so it must be non-null.
                    boolean booleanValue = bool;
                    MutableLiveData liveData = holder.payResultLiveData;
                    if (liveData != null) {
                        // setValue runs synchronously, which is possible because observers are
                        // called on the main thread.
                        liveData.setValue(booleanValue);
                    }
                }
                break;
            case 1:
                WVNoteViewEditFragmentCoverPaint.onFolderChanged((WVNoteViewEditFragmentCoverPaint)target, (Folder)v);
                break;
            default:
                TodoModalActivity.onStateChanged((TodoModalActivity)target, (Boolean)v);
                break;
        }
    }
}
