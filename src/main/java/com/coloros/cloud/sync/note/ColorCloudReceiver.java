/*
 * Handles an account-logout broadcast only where AndroidVersionUtils.isHigherAndroidQ() returns
 * false. In that case it starts SyncNoteServive with the same action and with the clean_data flag
 * copied from the incoming intent. Every other action, and the logout action on newer versions, is
 * only logged.
 */
package com.coloros.cloud.sync.note;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.coloros.cloud.logging.AppLogger;
import com.nearme.note.util.AndroidVersionUtils;
import com.nearme.note.util.IntentParamsUtil;
import com.nearme.note.util.ReflectUtil;

public class ColorCloudReceiver extends BroadcastReceiver {
    private static final String TAG = "CloudService ColorCloudReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AppLogger.BASIC.d("CloudService ColorCloudReceiver", "Got action: " + action);
        if (!AndroidVersionUtils.isHigherAndroidQ() && "com.oppo.usercenter.account_logout".equals(action)) {
            Intent intentLogoutService = new Intent(context, SyncNoteServive.class);
            intentLogoutService.setAction("com.oppo.usercenter.account_logout");
            // The flag defaults to true, so the service receives true whenever the broadcast omits
            // the extra.
            boolean mBoolean = IntentParamsUtil.getBooleanExtra(intent, "com.oppo.usercenter.clean_data", true);
            intentLogoutService.putExtra("com.oppo.usercenter.clean_data", mBoolean);
            ReflectUtil.startForegroundServiceIfNeeded(context, intentLogoutService, true);
        }
    }
}
