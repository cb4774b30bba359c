package com.nearme.note.main.todo

import com.nearme.note.activity.richedit.CheckPermissionHelper
import com.oplus.cloudkit.view.GuideTipsState
import com.oplus.note.logger.AppLogger

class TodoPermissionResultCallback(
    private val function: Function0<Unit>,
    private val fragment: TodoFragment
) : CheckPermissionHelper.RequestResultCallback {
    override fun onEnd(granted: Boolean) {
        function.invoke()
        // The flags live on the GuideTipsState object, so clearing them is seen by every reader,
        // not just this fragment.
        if (!granted) {
            GuideTipsState.notifyGuideRequested = false
            GuideTipsState.alarmGuideRequested = false
            GuideTipsState.screenOnGuideRequested = false
            GuideTipsState.overlayGuideRequested = false
            fragment.resetMainEmptyPageAndSyncTips(fragment.todoListViewModel.toDoItems.value)
        }
        AppLogger.DEFAULT.log(3, "TodoFragment", "RequestResultCallback onEnd granted=$granted")
    }
}
