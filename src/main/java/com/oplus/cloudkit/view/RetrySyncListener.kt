/*
 * Retry action of a sync error dialog. If the failed status was
 * SYNC_CODE_FINISHED_NO_GLOBAL_STATE, it asks CloudKitSyncHelper to judge the global state again,
 * using the stored dialog's context. Any other status restarts sync through NoteListHelper. In
 * both cases the dialog is dismissed one second later by a task posted on the subtitle view.
 */
package com.oplus.cloudkit.view

import com.nearme.note.control.list.NoteListHelper
import com.nearme.note.tips.CloudSyncErrorDialog
import com.oplus.cloudkit.CloudKitSyncHelper
import com.oplus.cloudkit.util.CloudKitSyncStatus

class RetrySyncListener(private val syncStatus: CloudKitSyncStatus, private val dialog: CloudSyncErrorDialog, private val view: CloudSyncSubTitleView) : CloudSyncErrorDialog.RetryStartSyncListener {

    override fun retryStartSync(dialog: CloudSyncErrorDialog) {
        if (syncStatus == CloudKitSyncStatus.SYNC_CODE_FINISHED_NO_GLOBAL_STATE) {
            CloudKitSyncHelper.judgeGlobalState(
                CloudSyncSubTitleView.JudgeGlobalStateCallbackImpl(this.dialog.context))
        } else {
            NoteListHelper.startSynchronizeByCloudkit(false)
        }
        // The task dismisses the dialog passed to this call, while the stored dialog only supplies
        // the context above.
        val dissmissTask = Runnable { dialog.dismiss() }
        view.postDelayed(dissmissTask, 1000L)
    }

}
