/*
 * Broadcast receiver that runs a restore after either update-success broadcast and, on every
 * broadcast it receives, enables the settings entry when the environment supports it.
 */
package com.nearme.note.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nearme.note.common.DependentConstants;

public class OTARecevier extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or any other action skips the restore but still reaches the settings check
        // below.
        if (intent != null && (DependentConstants.getOTA_UPDATE_SUCCESSED().equals(intent.getAction()) || DependentConstants.getRECOVER_UPDATE_SUCCESSED().equals(intent.getAction()))) {
            RestoreUtil.restore(context.getApplicationContext());
        }

        if (EnvirStateUtils.currentSettingStateSupport(context)) {
            EnvirStateUtils.changeSettingEntryState(context, true);
        }
    }
}
