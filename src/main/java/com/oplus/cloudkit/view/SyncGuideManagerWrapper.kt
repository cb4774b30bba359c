/*
 * Wraps two sync-guide implementations behind one API, choosing once at construction between
 * CloudKitSyncGuidManager and the legacy SyncGuideManager according to
 * ConfigUtils.isUseCloudKit(). Every public call is routed to whichever manager was built. Methods
 * that exist only on the CloudKit side silently do nothing in legacy mode, because that field
 * stays null. The operation-tip flow runs in order: getCloudOperation checks its gates, then
 * getOperationData reads the sync switch, fetches the remote config and stores it in cloudConfig,
 * and showOperationGuideView hands that stored config to the guide manager.
 */
package com.oplus.cloudkit.view

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import logger.AppLogger
import com.google.gson.Gson
import com.nearme.note.MyApplication
import com.nearme.note.guide.SyncGuideManager
import com.nearme.note.logic.AccountManager
import com.nearme.note.logic.NoteSyncProcess
import com.nearme.note.logic.NoteSyncProcessProxy
import com.nearme.note.setting.SettingPresenter
import com.nearme.note.util.ConfigUtils
import com.nearme.note.util.NetworkUtils
import com.nearme.note.util.OperationSPUtil
import com.nearme.note.util.PrivacyPolicyHelper
import com.nearme.note.util.StorageUtil
import com.nearme.note.viewmodel.ToDoViewModel
import com.oplus.cloud.CloudOperationRequestData
import com.oplus.cloud.CloudOperationResponseData
import com.oplus.cloudkit.BaseSyncManager
import com.oplus.cloudkit.CloudConfigManager
import com.oplus.cloudkit.CloudKitGlobalStateManager
import com.oplus.cloudkit.CloudKitSdkManager
import com.oplus.cloudkit.util.GetSyncSwitchListener
import com.oplus.cloudkit.util.SyncSwitchStateRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SyncGuideManagerWrapper(
    fragment: Fragment,
    wrapper: InfoNotifyControllerWrapper?,
    isNote: Boolean = false,
    todoViewModel: ToDoViewModel? = null,
    onSyncFinishCallback: CloudKitSyncGuidManager.OnSyncFinishCallback? = null
) {

    companion object {
        private const val TAG = "SyncGuideManagerWrapper"
        private const val NOTE_MODE = "note"
        private const val NOTE_NODE_PATH = "note_top"
    }

    /**
     * Read once per instance, so a later change of the config does not switch the manager this
     * wrapper already built.
     */
    private val mUseCloudKit = ConfigUtils.isUseCloudKit()
    private var mSyncGuidManager: SyncGuideManager? = null
    private var mCloudKitGuideManager: CloudKitSyncGuidManager? = null
    /**
     * Written by the getOperationData callbacks on an IO coroutine and read by
     * showOperationGuideView.
     */
    private var cloudConfig: CloudOperationResponseData? = null
    /**
     * One-shot guard for getOperationData. It is never reset, even after a failed fetch.
     */
    private var loadedCloudOperation = false

    init {
        if (mUseCloudKit) {
            mCloudKitGuideManager =
                CloudKitSyncGuidManager(
                    fragment,
                    wrapper?.cloudKitInfoNotifyController,
                    onSyncFinishCallback
                )
        } else {
            // Exactly one of the two manager fields is assigned here, and neither is reassigned
            // later.
            mSyncGuidManager = if (null != todoViewModel) {
                SyncGuideManager(
                    fragment.context,
                    wrapper?.infoNotifyController,
                    todoViewModel
                )
            } else {
                SyncGuideManager(
                    fragment.context,
                    wrapper?.infoNotifyController,
                    isNote
                )
            }
        }
    }

    fun updateSyncSwitchState(settingState: Int) {
        if (!mUseCloudKit) {
            mSyncGuidManager?.updateSyncSwitchState(settingState)
        } else {
            mCloudKitGuideManager?.syncSwitchState = settingState
        }
    }

    /**
     * Returns a proxy only in legacy mode. In CloudKit mode the query is delegated and null is
     * returned, so callers must handle null.
     */
    fun firstQueryNoteSyncCloudStateCompact(
        activity: Activity?,
        lifecycleOwner: LifecycleOwner,
        callback: NoteSyncProcess.CloudSyncStateCallback?
    ): NoteSyncProcessProxy? {
        if (mUseCloudKit) {
            mCloudKitGuideManager?.firstQueryNoteSyncCloudStateTask(
                activity,
                lifecycleOwner,
                callback
            )
            return null
        } else {
            // apply runs checkSyncSwitchStateTask and then registerStateReceiver before the proxy
            // reaches the caller.
            return NoteSyncProcessProxy(NoteSyncProcess(activity, callback)).apply {
                checkSyncSwitchStateTask()
                registerStateReceiver()
            }
        }
    }

    fun queryNoteSyncCloudStateCompact(
        context: Context?, callback: NoteSyncProcess.CloudSyncStateCallback?
    ) {
        if (mUseCloudKit) {
            queryCloudKitSyncCloudState(context, callback)
        } else {
            SettingPresenter.queryNoteSyncCloudStateTask(context, callback)
        }
    }

    fun updateSubTitle(text: String, visibility: Int) {
        mCloudKitGuideManager?.updateSubTitle(text, visibility)
    }

    /**
     * 判断同步开关状态
     */
    fun getSyncSwitchState(): Int {
        if (!mUseCloudKit) {
            // The manager for the current mode is always assigned in init, so the non-null
            // assertion matches the branch taken.
            return mSyncGuidManager!!.syncSwitchState
        } else {
            return mCloudKitGuideManager!!.syncSwitchState
        }
    }

    fun hideSyncGuideView() {
        if (!mUseCloudKit) {
            mSyncGuidManager?.hideSyncGuideView()
        } else {
            mCloudKitGuideManager?.hideSyncGuideView()
        }
    }

    fun showScreenOnGuideView(
        activity: Activity?, hasData: Boolean?, syncEnable: Boolean?
    ) {
        mCloudKitGuideManager?.showScreenOnTipView(activity, hasData, syncEnable)
    }

    fun showAlarmGuideView(activity: Activity?, hasData: Boolean?, syncEnable: Boolean?) {
        mCloudKitGuideManager?.showAlarmTipView(activity, hasData, syncEnable)
    }

    fun showNoteBookSyncTipView(guid: String, syncEnable: Boolean?) {
        mCloudKitGuideManager?.showNoteBookSyncTipView(guid, syncEnable)
    }

    /**
     * Yields null rather than false in legacy mode.
     */
    fun isShowingDiffVersion() = mCloudKitGuideManager?.isShowingDiffVersion()

    fun showNotifyDiffVersionView() {
        mCloudKitGuideManager?.showNotifyDiffVersionView()
    }

    fun queryCloudKitSyncCloudState(
        context: Context?, callback: NoteSyncProcess.CloudSyncStateCallback? = null
    ) {
        // Does nothing in legacy mode, even when called directly.
        if (mUseCloudKit) {
            mCloudKitGuideManager?.queryCloudKitSyncCloudState(context, callback)
        }
    }

    fun syncStateCheck(activity: Activity?, isNote: Boolean) {
        if (!mUseCloudKit) {
            mSyncGuidManager?.syncStateCheck(activity, isNote)
        } else {
            // In CloudKit mode the guide is only hidden and isNote is ignored.
            mCloudKitGuideManager?.hideSyncGuideView()
        }
    }

    fun showCloudSyncTipView(
        hasNote: Boolean, showCallBack: ((show: Boolean) -> Unit)? = null
    ) {
        if (!mUseCloudKit) {
            mSyncGuidManager?.showSyncGuidView(hasNote)
        } else {
            // Only the CloudKit path receives showCallBack. In legacy mode the callback is never
            // invoked.
            mCloudKitGuideManager?.showSyncErrorTip(true, showCallBack)
        }
    }

    fun showNotifyGuideView(activity: Activity?, hasData: Boolean?, syncEnable: Boolean?) {
        mCloudKitGuideManager?.showNotifyTipView(activity, hasData, syncEnable)
    }

    fun showOverlayGuideView(activity: Activity?, hasData: Boolean?, syncEnable: Boolean?) {
        mCloudKitGuideManager?.showOverlayTipView(activity, hasData, syncEnable)
    }

    fun release() {
        if (!mUseCloudKit) {
            mSyncGuidManager?.release()
        } else {
            // Calls release on the CloudKitSyncGuidManager class itself rather than on this
            // wrapper's instance.
            CloudKitSyncGuidManager.release()
        }
    }

    private fun showOperationGuideView(showCallBack: ((show: Boolean) -> Unit)? = null) {
        AppLogger.DEFAULT.d(TAG, "handle showOperationGuideView")
        // Without a fetched config the caller is told false, so it never waits on a tip that
        // cannot be shown.
        val config = cloudConfig ?: let {
            AppLogger.DEFAULT.d(TAG, "handle showOperationGuideView return cloudConfig is null")
            showCallBack?.invoke(false)
            return
        }
        mCloudKitGuideManager?.showOperationTipView(config, showCallBack)
    }

    fun getCloudOperation(
        context: Context?,
        syncEnable: Boolean?,
        lifecycleScope: LifecycleCoroutineScope,
        showCallBack: ((show: Boolean) -> Unit)? = null
    ) {
        // Every early exit below answers false, so the caller gets exactly one result on each
        // path.
        if (context == null) {
            showCallBack?.invoke(false)
            return
        }

        if (!PrivacyPolicyHelper.isAgreeUserNotice(context)) {
            showCallBack?.invoke(false)
            return
        }

        if (!BaseSyncManager.isCloudKitV2SdkEnable()) {
            showCallBack?.invoke(false)
            return
        }

        if (!CloudKitGlobalStateManager.isCloudEnable()) {
            showCallBack?.invoke(false)
            return
        }

        // When the guide manager reports state 6, the operation info it already holds is judged
        // directly and no new fetch is made.
        if (mCloudKitGuideManager?.showingGuideViewState == 6) {
            val cloudConfig = mCloudKitGuideManager?.getOperationGuideViewInfo()
            // Worked cases: syncEnable true with a switch-type config gives false, and syncEnable
            // false with a pay-type config gives false. Any other combination gives true,
            // including a null config or a null syncEnable (for example syncEnable null makes both
            // clauses false, so the result is true).
            if (((syncEnable == true) && (cloudConfig != null) && (cloudConfig.isSwitchType)) || ((syncEnable == false) && (cloudConfig != null) && (cloudConfig.isPayType))) {
                showCallBack?.invoke(false)
                return
            } else {
                showCallBack?.invoke(true)
                return
            }
        }

        // Network, login and preference checks run on Dispatchers.IO.
        lifecycleScope.launch(Dispatchers.IO) {
            val hasAvailableNetwork = NetworkUtils.isNetworkConnected(context)
            val isLogin = AccountManager.isLogin(context)
            val isClickIgnoreToday = OperationSPUtil.isClickIgnoreToday()
            AppLogger.DEFAULT.d(
                TAG,
                "getCloudOperation hasAvailableNetwork=$hasAvailableNetwork isLogin=$isLogin clickIgnore=$isClickIgnoreToday"
            )
            // All three conditions are required: a connected network, a logged-in account, and no
            // ignore-today click.
            if (hasAvailableNetwork && isLogin && !isClickIgnoreToday) {
                getOperationData(lifecycleScope) {
                    if (!it) {
                        showCallBack?.invoke(false)
                    } else {
                        // Moves back to lifecycleScope, whose default dispatcher is the main
                        // thread, before the tip view is shown. The false results on the other
                        // paths are delivered on the IO thread.
                        lifecycleScope.launch {
                            showOperationGuideView { showTip ->
                                showCallBack?.invoke(showTip)
                            }
                        }
                    }
                }
            } else {
                // Reached when any of the three conditions fails.
                showCallBack?.invoke(false)
            }
        }
    }

    fun getOperationData(scope: LifecycleCoroutineScope, callback: ((success: Boolean) -> Unit)? = null) {
        // the operation data is requested at most once per wrapper
        if(loadedCloudOperation) {
            // A second call reports false even if the first fetch succeeded.
            callback?.invoke(false)
            return
        }

        // Set before the asynchronous request starts, so calls made while a fetch is still pending
        // are also refused. A failed fetch is therefore never retried by this instance.
        loadedCloudOperation = true

        SyncSwitchStateRepository.getSyncSwitchState(MyApplication.appContext,
            object : GetSyncSwitchListener {
                override fun onGetSyncSwitch(switchStateCode: Int) {
                    // Mapping of the switch code: CLOSE_CODE gives cloudKitOn=false and
                    // autoSyncOn=false, OPEN_ALL_CODE gives both true, and any other code gives
                    // cloudKitOn=true with autoSyncOn=false.
                    val cloudKitOn = switchStateCode != CloudKitSdkManager.CLOSE_CODE
                    val autoSyncOn = switchStateCode == CloudKitSdkManager.OPEN_ALL_CODE
                    val requestData = CloudOperationRequestData(
                        cloudKitOn,
                        autoSyncOn,
                        StorageUtil.getFreeDiskSpace()
                    )
                    // The request data, including free disk space, is sent to the config service
                    // as a Gson JSON string.
                    val requestDataJson = Gson().toJson(requestData)
                    scope.launch(Dispatchers.IO) {
                        CloudConfigManager.fetchCloudOperationConfig(
                            NOTE_MODE,
                            NOTE_NODE_PATH,
                            requestDataJson,
                            object : CloudConfigManager.CloudConfigResult {
                                override fun success(data: CloudOperationResponseData) {
                                    // Stored before the callback fires, so showOperationGuideView
                                    // reads the new data.
                                    cloudConfig = data
                                    callback?.invoke(true)
                                    AppLogger.DEFAULT.d(TAG, "fetch operation data success $data")
                                }

                                override fun onFail() {
                                    // Cleared so that a stale config from an earlier success is
                                    // not shown after a failure.
                                    cloudConfig = null
                                    callback?.invoke(false)
                                }
                            })
                    }
                }
            })
    }
}
