/*
 * Runs one of four deferred actions, chosen by kind. Each action passes the target and argument
 * captured at construction to a static handler. Kind 1 passes the string argument to a host
 * lookup, with the extra flag set to true.
 */
package com.garberex.appcompat.bottomfloatingtoolbar

import com.garberex.appcompat.toolbar.COUIToolbar
import com.heytap.httpdns.dns.DnsCombineLogic
import com.nearme.note.activity.richedit.thirdlog.ThirdLogDetailFragment
import com.nearme.note.paint.coverdoodle.ToolKitPopupWindow
import com.nearme.note.paint.coverdoodle.`ToolKitPopupWindow$registScrollAndExtraMenuListener$2`

/**
 * Dispatcher for [Runnable.run].
 */
class RunnableDispatcher(
    val target: Any?,
    val argument: Any?,
    val kind: Int,
) : Runnable {
    override fun run() {
        // The casts must match the kind, and every kind above 2 goes to the popup-window branch. A
        // wrong pairing throws ClassCastException when the task runs, not when it is built.
        when (kind) {
            0 -> ItemViewAnimatorImpl.invokeAction(target as ItemViewAnimatorImpl, argument as Runnable)
            1 -> DnsCombineLogic.lookupHost(target as DnsCombineLogic, argument as String, true)
            2 -> ThirdLogDetailFragment.updateToolbar(target as ThirdLogDetailFragment, argument as COUIToolbar)
            else -> `ToolKitPopupWindow$registScrollAndExtraMenuListener$2`.onPopupWindowReady(
                target as `ToolKitPopupWindow$registScrollAndExtraMenuListener$2`,
                argument as ToolKitPopupWindow
            )
        }
    }
}
