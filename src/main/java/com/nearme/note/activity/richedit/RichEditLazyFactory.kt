/*
 * Supplies lazily computed values by kind, with target as the single captured input that each
 * branch casts to its own type. Most kinds forward to a factory keyed on that target. A few kinds
 * build their value inline, and some run a side effect and return Unit. Each invoke recomputes its
 * branch, so any caching is left to whoever holds this function.
 */
package com.nearme.note.activity.richedit

import android.content.Context
import android.net.Uri

import com.nearme.note.activity.richedit.aigc.NoteViewEditAigcTextHelper
import com.nearme.note.activity.richedit.coverpaint.CSSPropertyManagerCoverPaint
import com.nearme.note.activity.richedit.thirdlog.ThirdLogDetailFragment
import com.nearme.note.activity.richlist.FileKey
import com.nearme.note.main.note.detail.ManagerFactory
import com.nearme.note.main.note.detail.NoteDetailFragment
import com.nearme.note.paint.popup.NotePaintLongPressPopupWindow
import com.nearme.note.util.LinearmotorVibratorProxy
import com.oplus.cloud.sync.todo.TodoStrategy
import com.oplus.cloud.sync.todo.strategy.ToDoConditionJudgeStrategy
import com.oplus.cloud.sync.todo.strategy.ToDoConflictStrategy
import com.oplus.cloud.sync.todo.strategy.ToDoNewStrategy
import com.oplus.cloud.sync.todo.strategy.ToDoSameContentStrategy
import com.oplus.cloud.sync.todo.strategy.ToDoUpdateStrategy
import com.oplus.cloudkit.TodoSyncAgent
import com.oplus.richtext.editor.view.PaintViewDelegate
import com.oplus.richtext.editor.view.toolbar.content.SlideToolbarContent
import com.oplus.screenshot.editor.toolkit.canvas.PaintCanvas
import com.oplus.todo.search.TodoSearchManager
import com.oplus.todo.search.dmp.DmpTodoSearcher
import kotlin.collections.ArraysKt___ArraysKt

class RichEditLazyFactory(val target: Any?, val kind: Int) : kotlin.jvm.functions.Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> QuickNoteListFragment.createLazyValue(target as QuickNoteListFragment)
        1 -> NoteViewEditAigcTextHelper.createLazyValue(target as kotlin.jvm.functions.Function1<Boolean, kotlin.Unit?>)
        2 -> CSSPropertyManagerCoverPaint.createLazyValue(target as CSSPropertyManagerCoverPaint)
        3 -> ThirdLogDetailFragment.createLazyValue(target as ThirdLogDetailFragment)
        4 -> FileKey.createLazyValue(target as FileKey)
        5 -> ManagerFactory.createManager(target as NoteDetailFragment)
        6 -> NotePaintLongPressPopupWindow.Builder.createLazyValue(target as NotePaintLongPressPopupWindow.Builder)
        7 -> LinearmotorVibratorProxy.createLazyValue(target as LinearmotorVibratorProxy)
        8 -> (target as TodoSyncAgent.StrategyProvider).let { provider ->
            mutableListOf(
                *arrayOf<TodoStrategy>(
                    ToDoConditionJudgeStrategy(provider.repository),
                    ToDoNewStrategy(provider.repository),
                    ToDoSameContentStrategy(provider.repository),
                    ToDoUpdateStrategy(provider.repository),
                    ToDoConflictStrategy(provider.repository),
                )
            )
        }
        // Ignores target and returns a new delegate on every call.
        9 -> PaintViewDelegate()
        10 -> {
            (target as SlideToolbarContent).refresh()
            Unit
        }
        // Only formats a message from the Uri's scheme, without checking the Uri itself; a null
        // scheme prints as "null".
        11 -> "checkUriAvailable: unsupport scheme ${(target as Uri).scheme}"
        12 -> (target as PaintCanvas).let {
            // Logs at level 2, with the canvas's current touch state appended to the event name.
            it.printLog(2, "onUpOrCancel${it.touchState}")
            Unit
        }
        13 -> (target as Context).let {
            // Registers the searcher under key 1, built on the application context, which outlives
            // whatever context was passed as target.
            TodoSearchManager.register(1, DmpTodoSearcher(it.applicationContext))
            Unit
        }
        else -> ArraysKt___ArraysKt.b(target as ShortArray)
    }
}
