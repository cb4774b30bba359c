/*
 * Supplies instances by kind. Kinds 0 to 7 delegate to a factory, a constructor or a support
 * check, and every other kind builds a new TouchStateHelper. Kind 5 builds a note sync agent over
 * a view model bound to the application context, and attaches a note sync listener before
 * returning it.
 */
package com.nearme.note.activity.richedit

import com.nearme.note.MyApplication
import com.nearme.note.activity.richedit.aigc.AIGCTextResultParser
import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment
import com.nearme.note.thirdlog.ThirdLogNoteManager
import com.oplus.cloud.sync.note.NoteSyncViewModel
import com.oplus.cloudkit.NoteSyncAgent
import com.oplus.cloudkit.SyncManager
import com.oplus.note.osdk.proxy.OsdkCompatProxy
import java.util.concurrent.ConcurrentHashMap
import unnamed.TouchStateHelper

class RichEditSingletonSupplier(val kind: Int) : kotlin.jvm.functions.Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> SplitScreenWatcher.createInstance()
        1 -> AIGCTextResultParser.createParser()
        2 -> WVNoteViewEditFragment.createHandler()
        3 -> ThirdLogNoteManager.createInstance()
        4 -> Unit
        5 -> NoteSyncAgent(NoteSyncViewModel(MyApplication.appContext)).apply { this.setSyncListener(SyncManager.NoteSyncListener()) }
        6 -> ConcurrentHashMap<Any, Any>()
        7 -> OsdkCompatProxy.checkSupport()
        else -> TouchStateHelper()
    }
}
