/*
 * Picks the sync tip to show from the stored auto-sync state, the network check data and whether
 * the cloud package is disabled. stateCheck is the entry point. It returns NO_TIPS when sync is
 * unsupported, and otherwise runs checkNetSyncState for non-error auto-sync states. A disabled
 * cloud package overrides any visible tip, and the result is written back into the given
 * SyncCheckData.
 */
package com.nearme.note.guide;

import app.sync.util.log.ExceptionUtils;

import android.content.Context;
import android.net.wifi.WifiManager;

import androidx.annotation.VisibleForTesting;

import com.nearme.note.setting.Setting;
import com.nearme.note.util.NetworkUtils;
import com.oplus.note.compat.os.SyncSupportCompat;
import com.oplus.note.logger.LoggerTags;

import kotlin.Lazy;

public class SyncStateHelper {
    public static final int AUTO_SYNC_STATE_TYPE_END = 1;
    public static final int AUTO_SYNC_STATE_TYPE_ERROR = 3;
    public static final int AUTO_SYNC_STATE_TYPE_NORMAL = 0;
    public static final int AUTO_SYNC_STATE_TYPE_START = 2;
    private static final String TAG = "SyncStateHelper";

    @VisibleForTesting
    public static SyncState checkNetSyncState(Context context, SyncCheckData data) {
        int netType = data.networkType;
        String statusCode = data.tipCode;
        // Type 1 looks only at the tip code: any of the three no-connection codes gives
        // ERROR_NO_NETWORK, and anything else, null included, gives NO_TIPS. Types other than 1
        // and 2 show nothing.
        if (netType == 1) {
            return ("no_conn_wifi".equals(statusCode) || "no_connect".equals(statusCode) || "none".equals(statusCode)) ? SyncState.ERROR_NO_NETWORK : SyncState.NO_TIPS;
        } else if (netType != 2) {
            return SyncState.NO_TIPS;
        } else {
            // Type 2 checks live connectivity in order: a missing Wi-Fi connection wins over
            // mobile data. Only when Wi-Fi is up and mobile data is down does the cloud package
            // state decide.
            if (!NetworkUtils.isWifiConnected(context)) {
                return SyncState.ERROR_NO_WLAN;
            }
            if (NetworkUtils.isMobileDataConnected(context)) {
                return SyncState.ALLOW_SYNC_MOBILE;
            }
            return androidx.core.content.res.c.isPackageDisabled(context, "com.heytap.cloud") ? SyncState.DISABLE_SYNC : SyncState.NO_TIPS;
        }
    }

    public static boolean isWifiOpened(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService("wifi");
            return wifiManager != null && wifiManager.isWifiEnabled();
        } catch (Exception e) {
            ExceptionUtils.logException("isWifiOpened error ", e, LoggerTags.appDefault, 3, TAG);
            return false;
        }
    }

    public static SyncState stateCheck(Context context, SyncCheckData data) {
        Lazy<SyncSupportCompat> instanceLazy = SyncSupportCompat.instanceLazy;
        SyncSupportCompat.Companion.getInstance();
        if (!SyncSupportCompat.isSupported(context)) {
            return SyncState.NO_TIPS;
        }
        SyncState syncState = SyncState.ERROR_OTHER;
        // Auto-sync states below AUTO_SYNC_STATE_TYPE_ERROR run the network check; a state of 3 or
        // above keeps ERROR_OTHER.
        if (3 > Setting.getInstance().getAutoSyncState()) {
            syncState = checkNetSyncState(context, data);
        }
        // The disabled-package override leaves NO_TIPS alone, so ERROR_OTHER becomes DISABLE_SYNC
        // while a hidden tip stays hidden.
        if (androidx.core.content.res.c.isPackageDisabled(context, "com.heytap.cloud") && syncState != SyncState.NO_TIPS) {
            syncState = SyncState.DISABLE_SYNC;
        }
        data.syncState = syncState;
        return syncState;
    }
}
