package com.nearme.note.main.todo

import android.view.MotionEvent
import com.nearme.note.util.PrivacyPolicyHelper
import com.nearme.note.view.refresh.BounceCallBack
import com.nearme.note.view.refresh.BounceLayout

class TodoRefreshBounceCallBack(
    private val layout: BounceLayout,
    private val fragment: TodoFragment
) : BounceCallBack {
    override fun startRefresh() {
        if (PrivacyPolicyHelper.isDeclareEntry(layout.context)) {
            fragment.todoListViewModel.mManualRefresh.value = true
            fragment.todoListViewModel.mNeedPullRefreshedTips.value = true
            fragment.hideRefreshTips(null)
        } else {
            // The factory is created on first need, so a pull made before it exists still reaches
            // checkDeclareRequestDialog.
            if (fragment.dialogFactory == null) {
                fragment.initDialogFactory()
            }
            fragment.dialogFactory?.checkDeclareRequestDialog(1)
        }
    }

    override fun refreshCompleted() {
        fragment.todoListViewModel.mManualRefresh.value = false
    }

    /**
     * Loading more has no behaviour on this screen.
     */
    override fun startLoadingMore() {
    }

    override fun touchEventCallBack(ev: MotionEvent) {
        fragment.handleTouchEventCallBack(ev)
    }

}
