package com.nearme.note.activity.richedit.thirdlog

import android.content.Context
import android.view.animation.TranslateAnimation
import android.widget.Toast
import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment
import com.nearme.note.main.todo.TodoFragment
import com.nearme.note.main.todo.`TodoFragment$scrollToPosition$1`
import com.nearme.note.main.todo.TodoListFragment
import com.nearme.note.main.todo.`TodoListFragment$scrollToPosition$1`
import com.nearme.note.paint.coverdoodle.ToolKitPopupWindow
import com.oplus.notes.webview.container.api.SummaryStreamTipParams
import com.valberen.vfxsdk.doodleengine.galnolia.span.SpannedViewModel
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

/**
 * A single Runnable shared by several unrelated call sites, chosen by kind. first and second are
 * cast to the types that kind expects, and any kind outside 0 to 5 takes the last branch.
 */
class ThirdLogSwitchRunnable(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> ThirdLogSummaryController.`streamTipTask$lambda$0`(
                first as ThirdLogSummaryController,
                second as SummaryStreamTipParams
            )
            1 -> WVNoteViewEditFragment.`onDetach$handleFreeFormWebView`(
                first as Ref.BooleanRef,
                second as WVNoteViewEditFragment
            )
            2 -> `TodoFragment$scrollToPosition$1`.scrollToTarget(
                first as TodoFragment,
                second as `TodoFragment$scrollToPosition$1`
            )
            3 -> `TodoListFragment$scrollToPosition$1`.scrollToTarget(
                first as TodoListFragment,
                second as `TodoListFragment$scrollToPosition$1`
            )
            4 -> ToolKitPopupWindow.startTranslateAnimation(
                first as ToolKitPopupWindow,
                second as TranslateAnimation
            )
            // Kind 5 shows a long toast. It must be run on a thread with a Looper, such as the
            // main thread.
            5 -> {
                val context = first as Context
                val text = second as String
                Toast.makeText(context, text, Toast.LENGTH_LONG).show()
            }
            else -> SpannedViewModel.`attachInterceptor$lambda$3`(
                first as SpannedViewModel,
                second as CountDownLatch
            )
        }
    }
}
