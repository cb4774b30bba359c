/*
 * Bundles a captured object and an integer selector into a no-argument function whose invoke casts
 * target to the type its branch expects. Branches 0 to 5 forward to static factory helpers. The
 * middle branches act on the target or build a fresh object from it, such as a PendingIntent, a
 * Paint or a CoverPaintViewHelper. Kinds 12 and 13, and any unlisted value, build a descriptive
 * string from the target's state. Every call builds a new object or runs the action again; nothing
 * is cached here.
 */
package com.nearme.note.activity.richedit

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Paint
import androidx.fragment.app.FragmentActivity
import com.nearme.note.activity.richedit.aigc.NoteViewEditAigcTextHelper
import com.nearme.note.activity.richedit.coverpaint.CSSPropertyManagerCoverPaint
import com.nearme.note.activity.richedit.thirdlog.ThirdLogSummaryController
import com.nearme.note.activity.richedit.thirdlog.`ThirdLogSummaryController$prepareSaveListener$1`
import com.nearme.note.main.`MainFragment$initViewPager$2$2$2`
import com.nearme.note.ocr.OcrConverterActivity
import com.oplus.note.audioplayer.AudioPlayNotificationService
import com.oplus.note.scenecard.todo.ui.fragment.TodoCreateFragment
import com.oplus.note.scenecard.todo.ui.view.CircleButtonView
import com.oplus.richtext.editor.view.CoverPaintView
import com.oplus.richtext.editor.view.CoverPaintViewHelper
import com.oplus.richtext.editor.view.toolbar.animation.toolbar.ToolbarAnimHelper
import com.oplus.screenshot.editor.fragment.EditCanvasFragment
import com.oplus.screenshot.editor.record.RecordGraph
import com.oplus.screenshot.editor.record.RecordNode

/**
 * Runs one of several no-argument callbacks on [target], chosen by [kind].
 */
class NoteLazyFunction0Dispatcher(@JvmField val target: Any?, @JvmField val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> QuickNoteListFragment.createLazyValue(target as QuickNoteListFragment)
            1 -> NoteViewEditAigcTextHelper.createLazyValue(target as NoteViewEditAigcTextHelper)
            2 -> CSSPropertyManagerCoverPaint.createLazyValue(target as CSSPropertyManagerCoverPaint)
            3 -> `ThirdLogSummaryController$prepareSaveListener$1`.createLazyValue(target as ThirdLogSummaryController)
            4 -> `MainFragment$initViewPager$2$2$2`.createLazyValue(target as FragmentActivity)
            5 -> OcrConverterActivity.createLazyValue(target as OcrConverterActivity)
            6 -> {
                (target as Function0<*>).invoke()
                Unit
            }
            7 -> {
                val service = target as AudioPlayNotificationService
                // The intent names only an action and no component, so the system resolves the
                // activity to start from that action.
                val intent = Intent("action.nearme.note.play.voice")
                intent.setFlags(67108864)
                PendingIntent.getActivity(service, 0, intent, 335544320)
            }
            8 -> {
                val fragment = target as TodoCreateFragment
                // isDone is set first, so finishCreate runs with the done state already true.
                fragment.isDone = true
                fragment.finishCreate()
                Unit
            }
            9 -> {
                val view = target as CircleButtonView
                // A new anti-aliased fill Paint is built on each call from the view's current
                // circleColor; a later colour change only takes effect through another invoke.
                val paint = Paint()
                paint.color = view.circleColor
                paint.style = Paint.Style.FILL
                paint.isAntiAlias = true
                paint
            }
            10 -> CoverPaintViewHelper(target as CoverPaintView)
            11 -> {
                (target as ToolbarAnimHelper).startAnimation()
                Unit
            }
            12 -> {
                val intent = target as Intent
                "incorrect start intent: action=" + intent.action + ", extras=" + intent.extras
            }
            13 -> {
                val context: Context? = (target as EditCanvasFragment).context
                // Both context and configuration may be null, for example when the fragment is not
                // attached; in that case the string ends with "null".
                val configuration: Configuration? = context?.resources?.configuration
                "updateMultiLayer " + configuration
            }
            else -> {
                val node = target as RecordNode
                val graph: RecordGraph = node.getGraph()
                "[NEW]  node=" + node + ", graph=" + graph
            }
        }
    }
}
