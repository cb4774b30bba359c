/*
 * Finishes a permission request for the to-do list: it runs the supplied action whatever the
 * outcome, and on denial clears the ignore flags on CloudKitCardController and resets the
 * fragment's empty main page before logging.
 */
package com.nearme.note.main.todo

import com.nearme.note.activity.richedit.CheckPermissionHelper
import com.oplus.cloudkit.view.CloudKitCardController
import com.oplus.note.logger.LoggerTags

class CheckPermissionCallback(
    private val function: () -> Unit,
    private val fragment: TodoListFragment
) : CheckPermissionHelper.RequestResultCallback {

    override fun onEnd(granted: Boolean) {
        // The action runs before the flags are cleared, so it still sees their earlier values.
        function.invoke()
        if (!granted) {
            CloudKitCardController.isNotifyIgnored = false
            CloudKitCardController.isAlarmIgnored = false
            CloudKitCardController.isScreenOnIgnored = false
            CloudKitCardController.isOverlayIgnored = false
            CloudKitCardController.isDiffVersionIgnored = false
            fragment.resetMainEmptyPage()
        }
        LoggerTags.appDefault.log(3, "TodoListFragment", "RequestResultCallback onEnd granted=$granted")
    }
}
