/*
 * Reacts to system network broadcasts on behalf of one SyncGuideManager. A connectivity change
 * stores the new network type in the manager's tip data. It then either hides the sync guide or
 * runs a follow-up task on the disk-IO executor, and may start a remote skin download. A Wi-Fi
 * state change runs a separate task on that executor, but only for the state values 1 and 3.
 */
package com.nearme.note.guide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.constraintlayout.core.state.d;

import com.nearme.note.skin.api.SkinManager;
import com.nearme.note.util.AppExecutors;
import com.nearme.note.util.NetworkUtils;
import com.nearme.note.util.PrivacyPolicyHelper;
import com.oplus.note.logger.AppLogger;

public final class NetworkStateReceiver extends BroadcastReceiver {
    public final SyncGuideManager guideManager;

    public NetworkStateReceiver(final SyncGuideManager syncGuideManager) {
        super();
        this.guideManager = syncGuideManager;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        if (context != null && intent != null) {
            String action = intent.getAction();
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                String networkType = NetworkUtils.getNetworkType(context);
                d.b("mNetworkStateReceiver netType = ", networkType, AppLogger.BASIC, 3, "SyncGuideManager");
                SyncGuideManager syncGuideManager = this.guideManager;
                // The type must be stored before needHideView runs, because the hide decision and
                // the background task work from this shared tip data.
                syncGuideManager.mSyncTipsData.tipCode = networkType;
                // For example, a syncState of ERROR_NO_NETWORK with netType "wifi" makes
                // needHideView true, so the guide is hidden and no task is queued.
                if (SyncGuideManager.needHideView(syncGuideManager, context, syncGuideManager.mSyncTipsData.syncState, networkType)) {
                    this.guideManager.hideSyncGuideView();
                } else {
                    AppExecutors.getInstance().executeCommandInDiskIO(new NetworkStateReceiver$ConnectivityChangeTask(this));
                }
                // This check runs whatever the hide decision was, so a skin download can start
                // even when the guide is hidden.
                if (NetworkUtils.isNetworkConnected(context) && PrivacyPolicyHelper.isAgreeUserNotice(context)) {
                    SkinManager.asyncDownRemoteSkin();
                }
            } else if ("android.net.wifi.WIFI_STATE_CHANGED".equals(action)) {
                int intExtra = intent.getIntExtra("wifi_state", 0);
                // Only states 1 and 3 queue the task; any other value, or a missing extra (read as
                // 0), is ignored.
                if (intExtra == 1 || intExtra == 3) {
                    AppExecutors.getInstance().executeCommandInDiskIO(new NetworkStateReceiver$WifiStateChangeTask(this));
                }
            }
        }
    }
}
