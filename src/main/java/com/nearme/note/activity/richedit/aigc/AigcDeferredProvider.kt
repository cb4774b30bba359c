package com.nearme.note.activity.richedit.aigc

import android.graphics.Paint
import com.nearme.note.activity.richedit.h5Share.utils.HandlerUtil
import com.nearme.note.activity.richedit.webview.WVRichEditor
import com.nearme.note.paint.HandPaintDragHelper
import com.nearme.note.speech.notification.NotificationForegroundService
import com.nearme.note.thirdlog.ui.SummaryStateUiHelper
import com.nearme.note.util.getCacheDir
import com.oplus.cloud.sync.richnote.RichNoteStrategy
import com.oplus.cloud.sync.richnote.strategy.RichNoteConditionJudgeStrategy
import com.oplus.cloud.sync.richnote.strategy.RichNoteConflictStrategy
import com.oplus.cloud.sync.richnote.strategy.RichNoteEncryptJudgeStrategy
import com.oplus.cloud.sync.richnote.strategy.RichNoteNewStrategy
import com.oplus.cloud.sync.richnote.strategy.RichNoteSameContentStrategy
import com.oplus.cloud.sync.richnote.strategy.RichNoteUpdateStrategy
import com.oplus.note.os.OsBrandUtil
import com.oplus.note.scenecard.R
import com.oplus.note.scenecard.todo.ui.controller.TodoFragmentsManager
import com.oplus.note.scenecard.todo.ui.fragment.TodoNoPermissionFragment
import kotlin.Unit

/**
 * Supplies one lazily created value, selected by [kind].
 */
class AigcDeferredProvider(
    val kind: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                AIGCTextResultParser.createListRegex()
            }
            1 -> {
                HandlerUtil.createMainHandler()
            }
            2 -> {
                WVRichEditor.createWebViewHelper()
            }
            3 -> {
                HandPaintDragHelper.createShadowPaint()
            }
            4 -> {
                NotificationForegroundService.createNotificationManager()
            }
            5 -> {
                SummaryStateUiHelper.createAnimationHelper()
            }
            6 -> {
                getCacheDir()
            }
            7 -> {
                // Each call returns a new mutable list of new strategy instances in this fixed
                // order, so a caller that edits its list does not affect anyone else's.
                mutableListOf<RichNoteStrategy>(RichNoteConditionJudgeStrategy(), RichNoteEncryptJudgeStrategy(), RichNoteNewStrategy(), RichNoteSameContentStrategy(), RichNoteConflictStrategy(), RichNoteUpdateStrategy())
            }
            8 -> {
                // Kotlin == is null-safe, so a null region gives false. The match against "gdpr"
                // is exact and case-sensitive.
                OsBrandUtil.regionType == "gdpr"
            }
            9 -> {
                // The fragment is created before the null checks. If the activity, its fragment
                // manager or the transaction is null, nothing is committed and the fragment is
                // dropped.
                val todoNoPermissionFragment = TodoNoPermissionFragment()
                TodoFragmentsManager.activity?.let {
                    it.supportFragmentManager?.let {
                        it.beginTransaction()?.let {
                            // The back-stack name and the tag are the same string, so one name
                            // finds the fragment and identifies its back-stack entry.
                            it.addToBackStack("TodoNoPermissionFragment")?.let {
                                it.add(R.id.container, todoNoPermissionFragment, "TodoNoPermissionFragment")?.let {
                                    // commitAllowingStateLoss lets the commit go through even
                                    // after the activity has saved its state, at the cost of this
                                    // transaction possibly not being restored.
                                    it.commitAllowingStateLoss()
                                }
                            }
                        }
                    }
                }
                Unit
            }
            10 -> {
                "replaceAndAppendInner,addPart empty"
            }
            else -> {
                // Colour 0 is fully transparent, and the shadow layer uses radius 12 with no x or
                // y offset.
                Paint().also {
                    it.color = 0
                    it.setShadowLayer(12f, 0f, 0f, 83886080)
                }
            }
        }
    }
}
