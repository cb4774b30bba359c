/*
 * Exposes a cloud sync SDK through static methods callable from Java, wrapping SDK file and error
 * objects in proxy types. Every file transfer goes through one listener adapter that ignores
 * progress and forwards only the final result, and upload and download both call that same
 * transfer. The upgrade dialog method builds its request on the IO dispatcher from the current
 * sync switch state, then moves to the main thread to show the dialog.
 */
package com.oplus.cloudkit

import com.heytap.cloudkit.libcommon.account.manager.CloudAccountManager
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.heytap.cloud.sdk.utils.SyncManager
import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError
import com.heytap.cloudkit.libpay.upgrade.http.request.CloudGetUpgradeActivityRequest
import com.heytap.cloudkit.libsync.cloudswitch.bean.SwitchState
import com.heytap.cloudkit.libsync.ext.CloudSyncManager
import com.heytap.cloudkit.libsync.io.CloudIOFileListener
import com.heytap.cloudkit.libsync.service.CloudDataType
import com.heytap.cloudkit.libsync.service.CloudIOFile
import com.oplus.cloudkit.lib.CloudIOFileProxy
import com.oplus.cloudkit.lib.CloudKitErrorProxy
import com.support.appcompat.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import upgrade.UpgradeDialogBuilder
import upgrade.UpgradeInfoRequester
import kotlin.jvm.JvmStatic

object CloudKitSdkManager {
    @JvmStatic
    fun setEnableCtaRequest(enable: Boolean) = CloudSyncManager.getInstance().setEnableCtaRequest(enable)

    /**
     * Each non-null file and error is wrapped in a new proxy before the listener is called; with a
     * null listener the transfer still runs but its result is dropped.
     */
    @JvmStatic
    fun transferFile(oFile: CloudIOFileProxy, listener: CloudIOFileListenerProxy?) =
        CloudSyncManager.getInstance().transferFile(oFile.file, object : SimpleCloudIOFileListener() {
            override fun onFinish(file: CloudIOFile?, type: CloudDataType?, e: CloudKitError?) {
                listener?.onResult(file?.let { CloudIOFileProxy(it) }, e?.let { CloudKitErrorProxy(e) })
            }
        })

    /**
     * Upload and download differ only in name: both hand the same file and callback to
     * transferFile, so DownloadCallback must be usable as a CloudIOFileListenerProxy.
     */
    @JvmStatic
    fun upload(file: CloudIOFileProxy, listener: DownloadCallback?) = transferFile(file, listener)

    @JvmStatic
    fun download(file: CloudIOFileProxy, listener: DownloadCallback?) = transferFile(file, listener)

    @JvmStatic
    fun registerPush(registerID: String?) = CloudSyncManager.getInstance().registerPush(registerID)

    @JvmStatic
    fun sendSyncDataChangeMsg(context: Context) = SyncManager.getInstance().sendSyncDataChangeMsg(context, "note", true)

    val OPEN_ALL_CODE: Int = SwitchState.OPEN_ALL.state
    val OPEN_ONLY_WIFI_CODE: Int = SwitchState.OPEN_ONLY_WIFI.state
    val CLOSE_CODE: Int = SwitchState.CLOSE.state

    @JvmStatic
    fun showUpdateCloudSpaceDialog(mActivity: AppCompatActivity, module: String, isPaySuccessLiveData: MutableLiveData<Boolean>?) {
        // Query the upgrade offer off the main thread, then show the dialog on the main thread.
        mActivity.lifecycleScope.launch(Dispatchers.IO) {
            val request = CloudGetUpgradeActivityRequest().apply {
                this.module = module
                val syncSwitchCompat = CloudSyncManager.getInstance().syncSwitchCompat
                // True only when the switch query succeeded and its state is above CLOSE_CODE; a
                // failed query counts as switched off.
                switchStatus =
                    syncSwitchCompat.cloudKitError.isSuccess && syncSwitchCompat.switchState > CLOSE_CODE
            }
            val result = UpgradeInfoRequester().request(request)
            withContext(Dispatchers.Main) {
                // The request may outlive the screen, so a finishing activity gets no dialog.
                if (mActivity.isFinishing) return@withContext
                UpgradeDialogBuilder(module).apply {
                    postBtnColor = R.attr.couiColorPrimary
                    // This lambda's result shadows the request result and is posted to the
                    // LiveData on the main thread.
                    callback = { result ->
                        isPaySuccessLiveData?.value = result
                    }
                }.build(result).show(mActivity.supportFragmentManager, "CloudUpgradeDialogBuilder")
            }
        }
    }

    @JvmStatic
    fun getAccountUserId(): String {
        return CloudAccountManager.getInstance().getAccount().userId
    }

    @JvmStatic
    fun clearRichNoteAnchor(module: String, zone: String) {
        // Runs in a new scope not tied to any lifecycle, so the call returns at once and nothing
        // cancels it.
        CoroutineScope(Dispatchers.Default).launch {
            CloudSyncManager.getInstance().clearSysVersion(module, zone)
        }
    }

    /**
     * Subclasses implement only onFinish; progress callbacks are ignored.
     */
    abstract class SimpleCloudIOFileListener : CloudIOFileListener {
        override fun onProgress(file: CloudIOFile?, cloudDateType: CloudDataType?, progress: Double) {
        }
    }
}
