/*
 * Bundles a captured object and an integer selector into a no-argument function, so one class can
 * stand in for many different callbacks. Each call to invoke casts target to the type the chosen
 * branch expects and forwards it to that branch. A target of the wrong type, or null where a
 * non-null type is cast, makes the cast throw. Any kind not matched by 0 to 8, including negative
 * values, falls to the last branch.
 */
package com.nearme.note.activity.richedit

import android.content.Context
import com.nearme.note.main.note.NoteListFragment
import com.nearme.note.paint.NewPaintScaleIndicator
import com.nearme.note.view.PressFeedbackHelper
import com.oplus.note.scenecard.todo.ui.main.TodoListFragment
import com.oplus.notes.webviewcoverpaint.container.web.BounceLayout
import com.oplus.richtext.editor.RichEditor
import com.oplus.richtext.editor.view.toolbar.animation.toolbar.ToolbarAnimHelper
import com.oplus.screenshot.editor.fragment.EditCanvasFragment
import outline.text.util.StringConcat

/**
 * Runs one of several no-argument callbacks on [target], chosen by [kind].
 */
class NoteActionFunction0(@JvmField val target: Any?, @JvmField val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> NoteParentMaskView.createLazyValue(target as Context)
            1 -> NoteListFragment.createLazyValue(target as NoteListFragment)
            2 -> NewPaintScaleIndicator.createLazyValue(target as NewPaintScaleIndicator)
            3 -> PressFeedbackHelper.createLazyValue(target as PressFeedbackHelper)
            4 -> (target as TodoListFragment).requireActivity()
            5 -> BounceLayout.createLazyValue(target as BounceLayout)
            6 -> RichEditor.createLazyValue(target as RichEditor)
            // Branches that only perform an action end with Unit, so every branch still yields an
            // Any? result.
            7 -> {
                (target as ToolbarAnimHelper).startAnimation()
                Unit
            }
            8 -> StringConcat.concat(target as String?, ": mAnimator is null")
            else -> {
                EditCanvasFragment.refreshLayers(target as EditCanvasFragment, 0, 2)
                Unit
            }
        }
    }
}
