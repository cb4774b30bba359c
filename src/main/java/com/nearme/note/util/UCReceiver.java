/*
 * Handles a broadcast that signs the user out of the account. Once the user has agreed to the
 * notice, it logs the sync agent out and clears local data only if the intent asks for it. It then
 * stops and resets cloud sync, logs out the app's account and sends a broadcast restricted to this
 * package.
 */
package com.nearme.note.util;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.nearme.note.logic.AccountManager;
import com.coloros.cloud.agent.note.NoteSyncAgent;
import com.oplus.cloudkit.CloudKitSyncHelper;
import com.oplus.cloudkit.SyncManager;
import com.oplus.note.logger.LoggerTags;

public class UCReceiver extends BroadcastReceiver {

    private static final String TAG = "UCReceiver";

    /**
     * Boolean intent extra. When it is missing it defaults to false, and local data is kept.
     */
    public static final String EXTRA_KEY_CLEAN_DATA = "com.heytap.usercenter.clean_data";

    @SuppressLint("UnsafeBroadcastReceiverActionDetector")
    @Override
    public void onReceive(Context context, Intent intent) {
        LoggerTags.NOTES_CLOUD_KIT.log(Log.DEBUG, TAG, "onReceive: " + intent);
        // Nothing happens until the user has agreed to the notice, not even the logout.
        if (!PrivacyPolicyHelper.isAgreeUserNotice(context)) {
            return;
        }
        boolean cleanLocalData = intent.getBooleanExtra(EXTRA_KEY_CLEAN_DATA, false);
        NoteSyncAgent agent = NoteSyncAgent.getInstance();
        // The agent is created on demand, so onAccountLogOut always runs on an initialised agent,
        // even in a freshly started process.
        if (!agent.hasInit()) {
            agent.onCreateAgent();
        }

        DataStatisticsHelper.INSTANCE.commonOps(
                "UCReceiver",
                "03020101",
                cleanLocalData + ""
        );

        agent.onAccountLogOut(null, cleanLocalData, true);
        LoggerTags.NOTES_CLOUD_KIT.log(Log.DEBUG, TAG, "onReceive: " + cleanLocalData);
        // Sync is cancelled before its state is cleared, and the static CloudKitSyncHelper
        // instance is set to null, so no earlier sync work or cached helper carries over past the
        // logout.
        SyncManager.cancelSync();
        SyncManager.clearSyncState();
        CloudKitSyncHelper.instance = null;

        AccountManager.logout(context);

        Intent sdkUpgrade = new Intent("");
        // setPackage limits delivery of this broadcast to receivers inside this app.
        sdkUpgrade.setPackage(context.getPackageName());
        context.sendBroadcast(sdkUpgrade);
    }
}
