/*
 * Picks one of twelve fixed actions by an integer selector and runs it on a single target object,
 * so it can be handed around as a zero-argument function. Each branch casts target to the type
 * that branch expects, so a target that does not match its selector throws ClassCastException on
 * invoke. Some branches forward to static resolveValue helpers on the target's class. Others build
 * the result inline: an activity, a fill Paint, a view lookup or a pixel size.
 */
package com.nearme.note.external.action.impl

import android.graphics.Paint
import android.widget.TextView
import com.nearme.note.main.todo.TodoListFragment
import com.nearme.note.paint.HandPaintNoteFragment
import com.nearme.note.paint.NewPaintFragment
import com.nearme.note.paint.coverdoodle.CoverDoodlePresenter
import com.oplus.note.notebook.internal.NotebookFragment
import com.oplus.note.scenecard.todo.ui.fragment.TodoDetailFragment
import com.oplus.notes.webview.container.web.BounceLayout
import com.oplus.richtext.editor.R
import com.oplus.richtext.editor.view.skin.PaintEditBgSkin
import com.oplus.richtext.editor.view.toolbar.animation.toolbar.ToolbarAnimator
import com.oplus.richtext.editor.view.toolbar.editor.sub.ToolbarPanel
import com.oplus.screenshot.editor.widget.EditorToolBar

/**
 * Runs one of several small actions on [target], chosen by [selector].
 */
class CaseDispatchFunction(
    @JvmField val target: Any?,
    @JvmField val selector: Int
) : Function0<Any?> {

    /**
     * The selector is read on every call, and the returned value is whatever the chosen branch
     * yields.
     */
    override fun invoke(): Any? = when (selector) {
        0 -> DistinguishTextAction.resolveValue(target as DistinguishTextAction)
        1 -> TodoListFragment.resolveValue(target as TodoListFragment)
        3 -> HandPaintNoteFragment.resolveValue(target as HandPaintNoteFragment)
        4 -> NewPaintFragment.resolveValue(target as NewPaintFragment)
        5 -> CoverDoodlePresenter.resolveValue(target as CoverDoodlePresenter)
        6 -> {
            // requireActivity throws IllegalStateException when the fragment is not attached.
            val self = target as NotebookFragment
            self.requireActivity()
        }

        7 -> {
            val self = target as TodoDetailFragment
            // When the fragment has no activity, nothing happens.
            self.activity?.finishAfterTransition()
            // Returning Unit explicitly makes the branch result Unit rather than the nullable
            // result of the safe call.
            Unit
        }

        8 -> BounceLayout.resolveValue(target as BounceLayout)
        9 -> {
            val self = target as PaintEditBgSkin
            Paint().apply {
                isAntiAlias = true
                style = Paint.Style.FILL
                // The color is resolved through the host view's resources, so the host view must
                // exist by the time this runs.
                color = self.hostView.resources.getColor(R.color.black_8_color_mark)
            }
        }

        10 -> (target as ToolbarAnimator).startAutoAnimation()
        11 -> {
            val self = target as ToolbarPanel
            // This yields null when the panel's hierarchy holds no view with that id.
            self.findViewById<TextView>(R.id.toolbar_panel_title)
        }

        else -> {
            // Selector 2, any negative value and any value above 11 all land here. getDimension
            // returns pixels as a float, and toInt truncates it, so 24.7f becomes 24.
            val self = target as EditorToolBar
            self.resources
                .getDimension(com.oplus.screenshot.editor.R.dimen.top_menu_margin_large)
                .toInt()
        }
    }
}
