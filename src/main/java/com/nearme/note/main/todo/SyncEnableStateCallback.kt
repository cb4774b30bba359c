package com.nearme.note.main.todo

import android.app.Activity
import com.nearme.note.logic.NoteSyncProcess
import com.nearme.note.util.CheckNextAlarmUtils
import com.nearme.note.util.CommonPermissionUtils
import com.oplus.note.logger.AppLogger

class SyncEnableStateCallback(private val fragment:TodoFragment, private val enable:Boolean):
    NoteSyncProcess.CloudSyncStateCallback{
    override fun refreshModuleState(needCheck: Boolean) {
        AppLogger.DEFAULT.log(4, "TodoFragment", "refreshModuleState $needCheck")
    }

    override fun refreshViewState(state: Int) {
        AppLogger.CLOUD.log(3, "TodoFragment", "todo queryNoteSyncCloudState state = $state")
        // The update runs when there is no guide manager (the safe call then does nothing), when
        // the sync state differs, or when enable differs. On the null-manager path, syncEnable is
        // still written.
        if (fragment.guideManager==null||fragment.guideManager?.getSyncState()!=state|| enable!=fragment.syncEnable){
            fragment.guideManager?.updateSyncState(state)
            fragment.syncEnable = enable
        }
        fragment.resetMainEmptyPageAndSyncTips(fragment.todoListViewModel.toDoItems.value)
        // A list of exactly two items counts as having no todo data
        fragment.hasData = fragment.todoListViewModel.toDoItems.value?.size != 2
        // The guides are tried in this order: notifications, schedule alarm, screen-on, overlay.
        // Only the first permission found off is shown, and only with a context and data. A null
        // list also counts as data, since null != 2.
        if (fragment.context!=null&&!CheckNextAlarmUtils.getNotificationsEnabled(fragment.requireContext())&&fragment.hasData){
            AppLogger.DEFAULT.log(6,"TodoFragment","todo showNotifyGuideView")
            fragment.guideManager?.showNotifyGuideView(fragment.context as Activity,fragment.hasData, enable)
        }else if (fragment.context!=null&&!CommonPermissionUtils.getScheduleAlarmEnabled(fragment.requireContext())&&fragment.hasData){
             fragment.guideManager?.showScheduleAlarmGuideView(fragment.context as Activity,fragment.hasData, enable)
        }else if (fragment.context!=null&&!CommonPermissionUtils.getScreenOnEnabled(fragment.requireContext())&&fragment.hasData){
            fragment.guideManager?.showScreenOnGuideView(fragment.context as Activity,fragment.hasData, enable)
        }else if (fragment.context!=null&&!CommonPermissionUtils.getOverlayEnabled(fragment.requireContext())&&fragment.hasData){
            fragment.guideManager?.showOverlayGuideView(fragment.context as Activity,fragment.hasData, enable)
        }else if (enable){
            AppLogger.DEFAULT.log(6,"TodoFragment","todo hideSyncGuideView")
            fragment.guideManager?.hideSyncGuideView()
        }else{
            if (fragment.binding?.refreshLayout?.isRefreshing == true) {
                fragment.binding?.refreshLayout?.setRefreshCompleted()
            }
        }
    }
}
