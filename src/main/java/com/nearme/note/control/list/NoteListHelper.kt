/*
 * Starts a cloud sync when the user pulls a list, and tells the list through its CallBack when to
 * end the refresh and which tip to show. initData supplies the activity whose context it uses, and
 * onDestroy drops both the activity and the callback.
 */
package com.nearme.note.control.list

import android.app.Activity
import android.os.Bundle
import android.util.Log
import com.nearme.note.MyApplication
import com.nearme.note.util.DeviceInfoUtils
import com.oplus.cloudkit.SyncManager
import com.oplus.note.R
import com.oplus.note.logger.AppLog

/**
 * What a list does around cloud sync: a pull-to-refresh starts a sync, and the list hears, through
 * its [CallBack], when the refresh ends and with which tips.
 */
class NoteListHelper(private var callBack: CallBack?) {

    interface CallBack {
        fun downloadSkin()
        fun exitRefreshing(key: String?, millis: Int)
        fun setIsEncryptOrDecrypt(isEncryptOrDecrypt: Boolean)
        fun showTips(type: Int, data: Bundle?)
        fun turnToAllNoteFolder()
        fun updateAdapterModeForListAndMenu(z: Boolean)
    }

    private var activity: Activity? = null
    private var isNote = false

    fun initData(activity: Activity?, isNote: Boolean) {
        this.activity = activity
        this.isNote = isNote
    }

    /** The user pulled the list: sync now; without the cloud service the refresh ends with a tip. */
    fun onStartRefresh() {
        // Without an activity from initData, the application context is used.
        val context = activity ?: MyApplication.appContext
        // When the cloud service package is missing, the refresh ends with the unavailable tip and
        // no sync starts.
        if (!DeviceInfoUtils.isAppInstalled(context, CLOUD_PACKAGE)) {
            callBack?.exitRefreshing(context.getString(R.string.sync_unavailable), REFRESH_END_DELAY)
            return
        }
        startSynchronizeByCloudkit(true)
        // The refresh ends after the same delay whether or not the sync has finished, and no tip
        // text is passed.
        callBack?.exitRefreshing(null, REFRESH_END_DELAY)
    }

    fun onResume() {
    }

    fun onBack() {
    }

    fun onDestroy() {
        // Once both are dropped, later refreshes reach no callback and the activity is no longer
        // held.
        callBack = null
        activity = null
    }

    companion object {
        private const val TAG = "NoteListHelper"
        private const val CLOUD_PACKAGE = "com.heytap.cloud"
        /**
         * Passed as millis to exitRefreshing on both paths.
         */
        private const val REFRESH_END_DELAY = 300

        /** Asks the cloud service to sync the app's data ([manual] when the user asked). */
        @JvmStatic
        fun startSynchronizeByCloudkit(manual: Boolean) {
            // The package check only goes into the log; the sync is requested either way.
            val installed = DeviceInfoUtils.isAppInstalled(MyApplication.appContext, CLOUD_PACKAGE)
            AppLog.logger.log(Log.DEBUG, TAG, "startSynchronizeByCloudkit manual=$manual cloudService=$installed")
            SyncManager.startSync()
        }
    }
}
