/*
 * Shows a CloudSyncErrorDialog for a sync error code. The dialog type depends on the code and the
 * current connectivity. The retry button is wired to a RetrySyncListener that keeps the same
 * status and subtitle view.
 */
package com.oplus.cloudkit.view

import android.app.Activity
import com.nearme.note.tips.CloudSyncErrorDialog
import com.nearme.note.tips.CloudSyncErrorType
import com.nearme.note.util.NetworkUtils
import com.oplus.cloudkit.CloudKitSyncCodes
import com.oplus.cloudkit.util.CloudKitSyncStatus
import com.oplus.cloudkit.util.SyncErrorListener

class SyncErrorCallback(private val subTitleView: CloudSyncSubTitleView, private val syncStatus: CloudKitSyncStatus):SyncErrorListener {

    override fun onSyncError(error: Int) {
        // The subtitle view's context is cast to Activity, so it must be one. No dialog is shown
        // while that activity is finishing.
        if (subTitleView.context != null && !(subTitleView.context as Activity).isFinishing) {
            // WLAN_ERROR without Wi-Fi gives the WLAN type, and NETWORK_ERROR with no network
            // gives the network type. Every other case gives the generic CloudKit type, including
            // those two codes while the connection is up.
            val dialog = CloudSyncErrorDialog(subTitleView.context, if(error == CloudKitSyncCodes.WLAN_ERROR) {
                if(!NetworkUtils.isWifiConnected(subTitleView.context)) CloudSyncErrorType.WLANConnectionExceptionType else CloudSyncErrorType.CloudkitSyncErrorType
            } else {
                if(error == CloudKitSyncCodes.NETWORK_ERROR && !NetworkUtils.isNetworkConnected(subTitleView.context)) CloudSyncErrorType.NetWorkConnectionErrorType else CloudSyncErrorType.CloudkitSyncErrorType
            })
            dialog.setMRetryStartSyncListener(RetrySyncListener(syncStatus, dialog, subTitleView))
            dialog.show()
        }
    }
}
