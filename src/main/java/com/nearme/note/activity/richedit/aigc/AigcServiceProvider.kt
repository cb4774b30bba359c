package com.nearme.note.activity.richedit.aigc

import android.util.Log
import com.nearme.note.MyApplication
import com.nearme.note.activity.richedit.coverpaint.WVNoteViewEditFragmentCoverPaint
import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment
import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragmentUiHelper
import com.nearme.note.appwidget.notewidget.NoteAppWidgetViewModel
import com.nearme.note.db.NoteProviderHelper
import com.nearme.note.model.NoteAndPaintRepository
import com.nearme.note.paint.CropActivity
import com.nearme.note.past.ClipBoardHtmlParser
import com.oplus.cloudkit.AppSyncAgent
import com.oplus.cloudkit.SyncAgent
import com.oplus.cloudkit.SyncManager
import com.oplus.dmp.sdk.SearchManager
import com.oplus.dmp.sdk.client.SearchClient
import com.oplus.dmp.sdk.index.IndexProxy
import com.oplus.dmp.sdk.search.engine.SearchProxy
import com.oplus.dmp.sdk.search.engine.SearchProxyV4
import com.oplus.note.osdk.proxy.OplusFeatureConfigProxy
import com.oplus.note.repo.note.NoteRepoFactory
import com.oplus.note.search.dmp.NoteSearch
import kotlin.Lazy

/**
 * Supplies one lazily created value, selected by [kind].
 */
class AigcServiceProvider(
    val kind: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                AIGCTextResultParser.createTitleRegex()
            }
            1 -> {
                NoteViewEditAigcTextHelper.createAigcScope()
            }
            2 -> {
                WVNoteViewEditFragmentCoverPaint.createPaintViewHelper()
            }
            3 -> {
                WVNoteViewEditFragment.createUiHelper()
            }
            4 -> {
                WVNoteViewEditFragmentUiHelper.createAnimatorHelper()
            }
            5 -> {
                NoteAppWidgetViewModel.createRepository()
            }
            6 -> {
                NoteProviderHelper.createUriMatcher()
            }
            7 -> {
                NoteAndPaintRepository.createNoteDao()
            }
            8 -> {
                CropActivity.createTouchStateHelper()
            }
            9 -> {
                ClipBoardHtmlParser.createTagHandler()
            }
            10 -> {
                val lazy: Lazy<*> = SyncManager.instanceLazy
                // Each call builds a new agent from MyApplication's app context and attaches its
                // listener before returning it.
                val agent: SyncAgent = AppSyncAgent(MyApplication.Companion.getAppContext())
                val listener = SyncManager.AppSyncListener()
                agent.listener = listener
                agent
            }
            11 -> {
                NoteRepoFactory.getNoteRepo()
            }
            12 -> {
                // The Boolean result of the feature query is logged under the
                // OplusFeatureConfigManagerProxy tag and returned unchanged.
                val support = OplusFeatureConfigProxy.isFeatureSupported("oplus.software.audio.haptic_channel_support", false)
                Log.d("OplusFeatureConfigManagerProxy", "isHapticRingtoneSupport: $support")
                support
            }
            13 -> {
                val lazy: Lazy<IndexProxy> = NoteSearch.indexProxyLazy
                NoteRepoFactory.getNoteRepo()
            }
            else -> {
                val client: SearchClient? = SearchManager.getInstance().getClient("todo")
                val searchProxy: SearchProxy? = client?.getSearchProxy()
                // as? turns a null proxy, or one that is not a SearchProxyV4, into null instead of
                // throwing.
                searchProxy as? SearchProxyV4
            }
        }
    }
}
