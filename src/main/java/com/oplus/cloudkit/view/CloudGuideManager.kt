package com.oplus.cloudkit.view

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.nearme.note.logic.NoteSyncProcess
import com.oplus.cloudkit.SyncManager
import com.oplus.cloudkit.util.CloudKitSyncStatus
import com.oplus.cloudkit.util.CloudSyncStatus
import com.nearme.note.logic.NoteSyncProcessProxy
import com.nearme.note.util.CommonPermissionUtils
import com.nearme.note.util.ConfigUtils
import com.nearme.note.util.DeviceInfoUtils
import com.nearme.note.viewmodel.ToDoViewModel
import com.oplus.note.R
import com.oplus.note.permission.NotificationSettingHelper
import com.oplus.note.permission.OverlayPermission

/**
 * The guides at the head of a list: the permission a reminder still needs (notifications, exact
 * alarms, full-screen alerts, drawing over apps), each with a way to its settings page, and the
 * cloud sync state.
 */
class CloudGuideManager(
    private val fragment: Fragment,
    private val infoNotifyController: InfoNotifyController?,
    private val isNote: Boolean,
    private val todoViewModel: ToDoViewModel?,
    guideListener: CloudKitGuide.SyncFinishListener?
) {
    val isCloudKit: Boolean = ConfigUtils.isUseCloudKit()

    val cloudKitGuide: CloudKitGuide? =
        if (isCloudKit) CloudKitGuide(fragment.requireContext(), infoNotifyController, guideListener) else null

    init {
        // The list hears when a sync ends: a pull-to-refresh that started it stops then.
        cloudKitGuide?.let { guide ->
            SyncManager.syncStatus.observe(fragment) { status ->
                if (status.isFinishStatus) {
                    guide.onSyncFinish(CloudSyncStatus(status == CloudKitSyncStatus.SYNC_CODE_FINISHED_SUCCESS, status.ordinal))
                }
            }
        }
    }

    /** Follows the sync switch of the cloud service; null where there is none to follow. */
    fun createSyncProcess(
        activity: Activity?,
        fragment: Fragment,
        callback: NoteSyncProcess.CloudSyncStateCallback?
    ): NoteSyncProcessProxy? {
        activity ?: return null
        return NoteSyncProcessProxy(NoteSyncProcess(activity, callback)).apply {
            checkSyncSwitchStateTask()
            registerStateReceiver()
        }
    }

    /** [callback] gets whether sync is on: the cloud service is there and its switch is open. */
    fun checkSyncSwitch(context: Context?, callback: (Boolean) -> Unit) {
        context ?: return
        callback(DeviceInfoUtils.isAppInstalled(context, CLOUD_PACKAGE) && !NoteSyncProcess.isCloudSyncSwitchClose(context))
    }

    fun refreshSyncSwitch(context: Context?) {
        checkSyncSwitch(context) { on -> if (!on) infoNotifyController?.hideTips() }
    }

    fun showNotificationTips(activity: Activity, hasData: Boolean, syncEnable: Boolean?) =
        showTips(activity, R.string.todo_tips_notification_off) { NotificationSettingHelper.open(activity) }

    fun showAlarmTips(activity: Activity, hasData: Boolean, syncEnable: Boolean?) =
        showTips(activity, R.string.todo_tips_alarm_off) { CommonPermissionUtils.toScheduleAlarmSetting(activity, REQUEST_ALARM) }

    fun showScreenOnTips(activity: Activity, hasData: Boolean, syncEnable: Boolean?) =
        showTips(activity, R.string.todo_tips_screen_on_off) { CommonPermissionUtils.toScreenOnSetting(activity, REQUEST_SCREEN_ON) }

    fun showOverlayTips(activity: Activity, hasData: Boolean, syncEnable: Boolean?) =
        showTips(activity, R.string.todo_tips_overlay_off) {
            runCatching { activity.startActivity(OverlayPermission().settingsIntent(activity)) }
        }

    fun showSyncClosedTips(hasData: Boolean) {
        val context = fragment.context ?: return
        if (!hasData) {
            hideTips()
            return
        }
        infoNotifyController?.showTips(context.getString(R.string.todo_tips_sync_closed), context.getString(R.string.todo_tips_turn_on)) {
            NoteSyncProcess.startCloudSettingActivity(fragment.activity)
        }
    }

    fun hideTips() {
        infoNotifyController?.hideTips()
    }

    /** Checks the sync state: only the cloud kit has one to check; otherwise the guide hides. */
    fun syncStateCheck(activity: Activity?, isNote: Boolean) {
        if (isCloudKit) {
            cloudKitGuide?.checkSyncState()
        } else {
            hideTips()
        }
    }

    /** The line under the title with the cloud kit: the item count. */
    fun updateSubtitle(text: String, visibility: Int) {
        val subtitle = fragment.view?.findViewById<View>(R.id.cloud_sync_subtitle) as? CloudSyncSubTitleView ?: return
        subtitle.setSubtitle(text, visibility)
    }

    fun release() {
        infoNotifyController?.tipsController?.callback = null
    }

    private fun showTips(activity: Activity, textId: Int, action: () -> Unit) {
        infoNotifyController?.showTips(activity.getString(textId), activity.getString(R.string.todo_tips_go_setting), action)
    }

    companion object {
        private const val CLOUD_PACKAGE = "com.heytap.cloud"
        private const val REQUEST_ALARM = 1005
        private const val REQUEST_SCREEN_ON = 1006
    }
}
