/*
 * Maps an integer kind to one value. Kinds 0 to 7 delegate to factory helpers, and 8 builds the
 * delete-related sync strategies. Kinds 9, 10 and 13 return Boolean checks, 11 returns a fixed log
 * text and 12 returns the note repository. Any other kind returns a compat proxy result. The
 * provider keeps no state, so every call reruns its branch.
 */
package com.nearme.note.activity.richedit.aigc

import android.content.Context
import android.os.Build
import com.garberex.appcompat.version.COUIVersionUtil
import com.nearme.note.activity.richedit.coverpaint.WVNoteViewEditFragmentCoverPaint
import com.nearme.note.activity.richedit.h5Share.utils.HandlerUtil
import com.nearme.note.activity.richedit.webview.WVNoteViewEditAudioPlayHelper
import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment
import com.nearme.note.activity.richedit.webview.WVRichEditor
import com.nearme.note.paint.coverdoodle.ToolKitPopupWindow
import com.nearme.note.util.getNewTrdNoteDir
import com.oplus.cloud.sync.richnote.RichNoteStrategy
import com.oplus.cloud.sync.richnote.strategy.RichNoteDeleteConflictStrategy
import com.oplus.cloud.sync.richnote.strategy.RichNoteDeleteStrategy
import com.oplus.note.aigc.manager.AIGCSupportManager
import com.oplus.note.common.utils.AiGraffitiUtils
import com.oplus.note.logger.LoggerTags
import com.oplus.note.os.Brand
import com.oplus.note.os.OsBrandUtil
import com.oplus.note.repo.note.NoteRepoFactory
import com.oplus.note.touchshare.share.RichNoteSharedDataHelper
import com.oplus.notes.webview.container.web.BounceLayout
import com.oplus.screenshot.common.feature.SystemFeatureUtil
import kotlin.Lazy

/**
 * Supplies one lazily created value, selected by [kind].
 */
class AigcFeatureProvider2(val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> AIGCTextResultParser.createNumberRegex()
        1 -> WVNoteViewEditFragmentCoverPaint.createCoverDoodleHelper()
        2 -> HandlerUtil.createWorkHandler()
        3 -> WVNoteViewEditAudioPlayHelper.createAudioPlayer()
        4 -> WVNoteViewEditFragment.createShareHelper()
        5 -> WVRichEditor.createWebViewHelper()
        6 -> ToolKitPopupWindow.createPopupAnimator()
        7 -> getNewTrdNoteDir()
        // Every call builds a new mutable list holding new delete and delete-conflict strategy
        // instances.
        8 -> mutableListOf<RichNoteStrategy>(RichNoteDeleteStrategy(), RichNoteDeleteConflictStrategy())
        9 -> {
            // Starting at false means a missing AIGCSupportManager context reports the feature as
            // unsupported instead of failing, and that null case is logged at level 3.
            var supported = false
            val context: Context? = AIGCSupportManager.context
            if (context != null) {
                supported = AiGraffitiUtils.isAIGraffitiSupported(context)
            } else {
                LoggerTags.appDefault.log(3, "AIGCSupportManager", "checkAIGraffitiSupport context is null return false")
            }
            supported
        }
        10 -> {
            val region = OsBrandUtil.regionType
            val brand: Brand? = OsBrandUtil.parseBrand(Build.BRAND)
            // parseBrand returns Brand?, so a null result compares as false here.
            brand == Brand.OPPO
        }
        11 -> "replaceAndAppendInner end======"
        12 -> {
            val sharedDataHelper = RichNoteSharedDataHelper
            NoteRepoFactory.getNoteRepo()
        }
        13 -> {
            val bounceOffset = BounceLayout.DEFAULT_BOUNCE_OFFSET
            COUIVersionUtil.isColorOS()
        }
        else -> {
            val lazy: Lazy<*> = SystemFeatureUtil.a
            val proxy = com.oplus.compat.core.b.a(com.oplus.compat.api.c::class.java)
            // A null proxy makes the safe call yield null. A non-null result of any type other
            // than c throws ClassCastException at this cast.
            proxy?.a() as com.oplus.compat.api.c?
        }
    }
}
