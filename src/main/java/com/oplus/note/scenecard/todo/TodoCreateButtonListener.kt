package com.oplus.note.scenecard.todo

import android.widget.Toast
import com.oplus.note.logger.AppLogger
import com.oplus.note.scenecard.R
import com.oplus.note.scenecard.todo.ui.fragment.TodoCreateFragment
import com.oplus.note.scenecard.todo.ui.main.TodoListFragment
import com.oplus.note.scenecard.todo.ui.view.CreateButtonPanelView

private const val TAG = "TodoListActivity"

class TodoCreateButtonListener(private val activity: TodoListActivity) : CreateButtonPanelView.Listener {
    override fun isAsrEnabled(): Boolean {
        val fragment =
            activity.supportFragmentManager.findFragmentByTag("TodoListFragment")
        // A missing list fragment counts as ASR disabled.
        val enabled = if (fragment is TodoListFragment) fragment.isAsrEnabled() else false
        AppLogger.DEFAULT.log(3, TAG, "isAsrEnabled $enabled")
        return enabled
    }

    override fun onLongPressed() {
        AppLogger.DEFAULT.log(3, TAG, "onLongPressed")
        val fragment =
            activity.supportFragmentManager.findFragmentByTag("TodoListFragment")
        if (fragment is TodoListFragment) {
            // Passes the activity's longPressData as it stands when the press is reported.
            fragment.handleLongPress(activity.longPressData)
        }
    }

    override fun shrinkSlideView() {
        val fragment =
            activity.supportFragmentManager.findFragmentByTag("TodoListFragment")
        if (fragment is TodoListFragment) {
            val holder = fragment.slideHolder()
            // A null holder or slide view is skipped without error.
            holder?.slideView?.shrink()
        }
    }

    override fun needWait(): Boolean {
        AppLogger.DEFAULT.log(3, TAG, "needWait...")
        val fragment =
            activity.supportFragmentManager.findFragmentByTag("TodoCreateFragment")
        val needWaitAsr: Boolean
        if (fragment is TodoCreateFragment) {
            AppLogger.DEFAULT.log(3, "TodoCreateFragment", "needWaitAsr...${fragment.asrWaitState}")
            // Any state from 4 upward counts as waiting: asrWaitState 4 or 5 gives true, 3 gives
            // false.
            needWaitAsr = fragment.asrWaitState >= 4
        } else {
            needWaitAsr = false
        }
        return needWaitAsr
    }

    override fun onLongPressUp(saveContent: Boolean, cancel: Boolean) {
        AppLogger.DEFAULT.log(3, TAG, "onLongPressUp, saveContent=$saveContent,cancel=$cancel")
        val supportFragmentManager = activity.supportFragmentManager
        if (supportFragmentManager.backStackEntryCount > 0) {
            val backStackEntry =
                supportFragmentManager.getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 1)
            // Release is forwarded only while the create fragment is the top back stack entry. A
            // release after it has been popped is dropped, even if the fragment can still be found
            // by tag.
            if (backStackEntry.name.equals("TodoCreateFragment")) {
                AppLogger.DEFAULT.log(3, TAG, "backStackEntry.name.equals(TodoCreateFragment.TAG)")
                val fragment =
                    activity.supportFragmentManager.findFragmentByTag("TodoCreateFragment")
                if (fragment is TodoCreateFragment) {
                    fragment.handleLongPressUp(saveContent, cancel)
                }
            }
        }
    }

    override fun onClick() {
        AppLogger.DEFAULT.log(3, TAG, "onClick")
        // The toast is built on the first click and stored on the activity, so later clicks reuse
        // the same instance.
        if (activity.createToast == null) {
            activity.createToast =
                Toast.makeText(activity, R.string.todo_press_to_create, Toast.LENGTH_SHORT)
        }
        activity.createToast?.show()
    }
}
