package com.nearme.note.activity.richedit

import android.util.Log

import com.nearme.note.activity.richedit.aigc.AIGCTextResultParser
import com.nearme.note.activity.richedit.aigc.NoteViewEditAigcTextHelper
import com.nearme.note.activity.richedit.coverpaint.WVNoteViewEditFragmentCoverPaint
import com.nearme.note.model.NoteAndPaintRepository
import com.oplus.cloudkit.SyncManager
import com.oplus.cloudkit.TodoSyncAgent
import com.oplus.dmp.sdk.SearchManager
import com.oplus.note.osdk.proxy.OplusFeatureConfigProxy
import com.oplus.note.repo.note.NoteRepoFactory
import com.oplus.richtext.transform.manager.TransformManager
import java.util.concurrent.ConcurrentHashMap

class RichEditServiceSupplier(val kind: Int) : kotlin.jvm.functions.Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> SplitScreenWatcher.createListeners()
        1 -> AIGCTextResultParser.createCache()
        2 -> NoteViewEditAigcTextHelper.createDefault()
        3 -> WVNoteViewEditFragmentCoverPaint.createDelegate()
        4 -> NoteAndPaintRepository.createInstance()
        5 -> TodoSyncAgent()
            .apply { setSyncListener(SyncManager.TodoSyncListener()) }
        6 -> ConcurrentHashMap<Any, Any>()
        7 -> NoteRepoFactory.getFolderRepo()
        8 -> Unit
        // The Boolean result of this query, with false as the second argument, is what invoke
        // returns after logging.
        9 -> OplusFeatureConfigProxy.hasFeature("oplus.software.vibrator_luxunvibrator", false)
            .also { Log.d("OplusFeatureConfigManagerProxy", "isLuxunVibratorSupport: $it") }
        10 -> "onTouch ACTION_MOVE"
        11 -> SearchManager.getInstance().getAnalyzer()
        12 -> arrayListOf<Any>()
        13 -> TransformManager()
        14 -> Unit
        else -> SearchManager.getInstance().getClient("todo")?.getIndexProxy()
    }
}
