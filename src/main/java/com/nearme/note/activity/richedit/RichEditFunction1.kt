/*
 * Switches on a fixed id over a captured receiver, mixing branches that produce values with
 * side-effect branches that return Unit. Every cast is to a non-null type, so a null or mismatched
 * receiver throws on invoke. Each id not matched, negative ones included, reads the toolbar's
 * middle top-menu margin in pixels and truncates it to an int.
 */
package com.nearme.note.activity.richedit

import android.view.ViewConfiguration
import app.sync.util.LogFormatter
import com.nearme.note.activity.richedit.aigc.NoteViewEditAigcTextHelper
import com.nearme.note.activity.richedit.coverpaint.WVNoteViewEditFragmentCoverPaint
import com.nearme.note.activity.richedit.thirdlog.ThirdLogDetailFragment
import com.nearme.note.main.note.detail.NoteDetailFragment
import com.nearme.note.main.todo.TodoListFragment
import com.oplus.note.card.note.NoteCardHelper
import com.oplus.note.card.note.NoteSelectPanelFragment
import com.oplus.note.notebook.internal.NotebookFragment
import com.oplus.notes.webview.container.web.BounceLayout
import com.oplus.richtext.editor.RichEditor
import com.oplus.richtext.editor.view.CoverPaintView
import com.oplus.richtext.editor.view.toolbar.animation.toolbar.ToolbarAnimator
import com.oplus.screenshot.editor.R
import com.oplus.screenshot.editor.widget.EditorToolBar

/** Produces one of several deferred values or actions, selected by [id], from [receiver]. */
class RichEditFunction1(@JvmField val receiver: Any?, @JvmField val id: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (id) {
            0 -> NoteViewRichEditActivity.computeValue(receiver as NoteViewRichEditActivity)
            1 -> NoteViewEditAigcTextHelper.provideValue(receiver as NoteViewEditAigcTextHelper)
            2 -> WVNoteViewEditFragmentCoverPaint.provideValue(receiver as WVNoteViewEditFragmentCoverPaint)
            3 -> ThirdLogDetailFragment.provideValue(receiver as ThirdLogDetailFragment)
            4 -> NoteDetailFragment.provideValue(receiver as NoteDetailFragment)
            5 -> TodoListFragment.computeValue(receiver as TodoListFragment)
            6 -> {
                // requireContext throws when the panel fragment is not attached, so this branch
                // must run while it is attached. A new helper is created on each call.
                val context = (receiver as NoteSelectPanelFragment).requireContext()
                NoteCardHelper(context)
            }
            7 -> {
                (receiver as NotebookFragment).refresh()
                // Action branches return Unit explicitly, so invoke never passes on the called
                // method's own return value.
                Unit
            }
            8 -> BounceLayout.provideValue(receiver as BounceLayout)
            9 -> RichEditor.computeValue(receiver as RichEditor)
            // Reads the touch slop, scaled for the display, from the cover paint view's own
            // context.
            10 -> ViewConfiguration.get((receiver as CoverPaintView).context).scaledTouchSlop
            11 -> {
                (receiver as ToolbarAnimator).startAnimation()
                Unit
            }
            // Joins the fixed prefix and the receiver string through LogFormatter. A receiver that
            // is not a non-null String throws first.
            12 -> LogFormatter.concat("requestInvalidate:", receiver as String)
            else -> (receiver as EditorToolBar).resources.getDimension(R.dimen.top_menu_margin_middle).toInt()
        }
    }
}
