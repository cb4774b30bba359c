package com.oplus.note.scenecard.todo

import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import com.oplus.note.asr.AsrHolder
import com.oplus.note.logger.AppLogger
import com.oplus.note.scenecard.R

/**
 * Shares the activity's log tag, so these lines show up with its logs.
 */
private const val TAG = "TodoListActivity"

class TodoBackStackListener(private val activity: TodoListActivity) :
    FragmentManager.OnBackStackChangedListener {
    override fun onBackStackChanged() {
        val supportFragmentManager = activity.supportFragmentManager
        // With an empty back stack nothing changes, neither accessibility nor resultCode.
        if (supportFragmentManager.backStackEntryCount > 0) {
            val backStackEntry = supportFragmentManager
                .getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 1)
            // equals on a nullable name returns false for an unnamed entry, which then takes the
            // else branch.
            if (backStackEntry.name.equals("TodoListFragment")) {
                AppLogger.DEFAULT.log(3, TAG, "onBackStackChanged========isTop")
                activity.binding?.root?.importantForAccessibility =
                    View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
                AppLogger.DEFAULT.log(3, TAG, "checkNeedShowToast，state=${activity.viewModel.resultCode}")
                when (activity.viewModel.resultCode) {
                    1 -> {
                        Toast.makeText(activity, R.string.todo_toast_no_content, Toast.LENGTH_SHORT)
                            .show()
                    }

                    3 -> {
                        Toast.makeText(
                            activity,
                            R.string.todo_toast_no_permission,
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }

                    2 -> {
                        // A null ASR service, or any type other than 3, gets the general network
                        // message.
                        val asrService = AsrHolder.service
                        if (asrService != null && asrService.type == 3) {
                            // 谷歌语音转文字连接服务失败
                            Toast.makeText(
                                activity,
                                R.string.unable_to_connect_google_service,
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            // 普通语音转文字连接服务失败
                            Toast.makeText(
                                activity,
                                R.string.todo_toast_network_error,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    5 -> {
                        Toast.makeText(activity, R.string.todo_net_error, Toast.LENGTH_SHORT).show()
                    }

                    else -> {
                        // do nothing
                    }
                }
                // 状态为4时保留，否则重置为0
                if (activity.viewModel.resultCode != 4) {
                    // Resetting makes each toast show only once: after code 1 is shown, the next
                    // return to the list reads 0 and hits else.
                    activity.viewModel.resultCode = 0
                }
            } else {
                AppLogger.DEFAULT.log(3, TAG, "onBackStackChanged========isNotTop")
                // NO applies to the root view itself; its children keep their own accessibility
                // settings.
                activity.binding?.root?.importantForAccessibility =
                    View.IMPORTANT_FOR_ACCESSIBILITY_NO
            }
        }
    }
}
