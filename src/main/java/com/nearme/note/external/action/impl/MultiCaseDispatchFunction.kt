/*
 * Picks one of twenty actions by an integer selector and runs it on one target object, as a
 * zero-argument function. It follows the same casting rule as CaseDispatchFunction: a target whose
 * type does not fit its selector throws ClassCastException. Most branches delegate to a helper or
 * constructor on the target's class. A few do several steps in order. One releases the extract
 * helper and then exits. Another checks the system power-save setting and reports an error.
 * Another formats a lock-state message.
 */
package com.nearme.note.external.action.impl

import android.graphics.Paint
import android.provider.Settings
import android.util.Log
import android.view.View
import com.nearme.note.main.todo.TodoListFragment
import com.nearme.note.newpaint.NewPaintPresenter
import com.nearme.note.paint.HandPaintNoteFragment
import com.nearme.note.paint.HandPaintNoteRecycleAndRecoverHelper
import com.nearme.note.paint.NewPaintFragment
import com.nearme.note.paint.PaintFragment
import com.nearme.note.speech.notification.NotificationForegroundService
import com.oplus.note.ai_extract.enhance_pic.EnhancePicActivity
import com.oplus.note.ai_extract.manager.AiExtractManager
import com.oplus.note.aigc.ai.base.AIGCBaseManager
import com.oplus.note.logger.LoggerTags
import com.oplus.note.view.PressAnimView
import com.oplus.notes.webview.container.web.BounceLayout
import com.oplus.richtext.editor.R
import com.oplus.richtext.editor.view.CoverPaintView
import com.oplus.richtext.editor.view.PaintViewDelegate
import com.oplus.richtext.editor.view.skin.PaintEditBgSkin
import com.oplus.richtext.editor.view.toolbar.animation.toolbar.ToolbarAnimator
import com.oplus.richtext.editor.view.toolbar.editor.sub.ToolbarPanel
import com.oplus.screenshot.common.feature.SystemFeatures.SystemSettings
import com.oplus.screenshot.editor.activity.EditorActivity
import com.oplus.screenshot.editor.data.BaseEditorInfo
import kotlin.sequences.SequencesKt__SequencesKt
import kotlin.text.StringsKt___StringsKt

/**
 * Runs one of several small actions on [target], chosen by [selector].
 */
class MultiCaseDispatchFunction(
    @JvmField val target: Any?,
    @JvmField val selector: Int
) : Function0<Any?> {

    override fun invoke(): Any? = when (selector) {
        0 -> IndividualDoodleAction.resolveValue(target as IndividualDoodleAction)
        1 -> TodoListFragment.resolveItems(target as TodoListFragment)
        2 -> NewPaintPresenter.resolveValue(target as NewPaintPresenter)
        3 -> HandPaintNoteFragment.resolveFlag(target as HandPaintNoteFragment)
        // At runtime the cast only checks that target is a Function0; the declared return type is
        // erased and not checked.
        4 -> HandPaintNoteRecycleAndRecoverHelper.resolveValue(target as () -> Any?)
        5 -> NewPaintFragment.resolveFlag(target as NewPaintFragment)
        6 -> PaintFragment.resolveValue(target as PaintFragment)
        7 -> NotificationForegroundService.resolveValue(target as NotificationForegroundService)
        8 -> {
            val self = target as EnhancePicActivity
            val helper: AiExtractManager? = self.aiExtractManager
            // Release is skipped when no manager is set, but onExit always runs after it.
            helper?.release()
            self.onExit()
        }

        9 -> {
            val self = target as AIGCBaseManager
            // Without an app context, the power-save check is skipped, but the closing log line
            // below still runs.
            self.appContext?.let { ctx ->
                val mode = "super_powersave_mode_state"
                // A missing setting reads as 0, and only the exact value 1 counts as enabled, so a
                // stored 2 gives false.
                val powerSaveMode = Settings.System.getInt(ctx.contentResolver, mode, 0) == 1
                LoggerTags.general.log(
                    Log.DEBUG,
                    "AIGCBaseManager",
                    "powerSaveModeChange powerSaveMode=$powerSaveMode"
                )
                if (powerSaveMode) {
                    // The manager is told it entered power-save mode before the error is sent to
                    // listeners with that fixed code, message and trailing argument.
                    self.onPowerSaveEnter()
                    AIGCBaseManager.notifyError(
                        self,
                        -111119,
                        "超级省电模式停止使用",
                        4
                    )
                }
            }
            LoggerTags.general.log(Log.DEBUG, "AIGCBaseManager", "powerSaveModeChange")
        }

        10 -> {
            val self = target as PressAnimView
            PressAnimView.SeamlessCallbackWrapper(self)
        }

        11 -> BounceLayout.resolveFlag(target as BounceLayout)
        12 -> {
            // The cast only verifies the target's type. The returned delegate is newly built and
            // takes nothing from the view.
            target as CoverPaintView
            PaintViewDelegate()
        }

        13 -> {
            val self = target as PaintEditBgSkin
            Paint().apply {
                isAntiAlias = true
                style = Paint.Style.FILL
                // A null colorValue leaves the Paint's default color in place.
                self.colorValue?.let { color = it }
            }
        }

        14 -> (target as ToolbarAnimator).startAutoAnimation()
        15 -> {
            val self = target as ToolbarPanel
            // This yields null if the panel has no view with this id.
            self.findViewById<View>(R.id.toolbar_panel_close)
        }

        16 -> {
            val self = target as EditorActivity
            // SettingsObserver is an inner class, so it is bound to this activity instance and its
            // main handler.
            self.SettingsObserver(self.mainHandler, SystemSettings.SYSTEM_ACCESS_ROTATION)
        }

        17 -> {
            val self = target as BaseEditorInfo
            // For animStates [A, B] and animState C, the result is "can't Touch with lock =[A, B]
            // and C", since joinToString uses ", " between items.
            buildString {
                append("can't Touch with lock =[")
                append(self.animStates.joinToString())
                append("] and ")
                append(self.animState)
            }
        }

        // Here target is passed without a cast. Every selector below 0 or above 18 goes to the
        // last branch, which requires a CharSequence.
        18 -> SequencesKt__SequencesKt.d(target)
        else -> StringsKt___StringsKt.h(target as CharSequence)
    }
}
