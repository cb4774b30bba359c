/*
 * Switches on a fixed id to one of sixteen deferred operations on the captured receiver. These are
 * static helpers, direct lookups, and animation start or stop actions that return Unit. For id 1
 * the receiver is a String rather than an owner object. Unmatched ids fall through to the
 * toolbar's middle-margin read. All casts are to non-null types, so invoking with a null receiver
 * throws.
 */
package com.nearme.note.activity.richedit

import android.content.Context
import com.nearme.note.activity.richedit.aigc.NoteViewEditAigcTextHelper
import com.nearme.note.activity.richedit.aigcsummary.AIGCSummaryStateUiHelper
import com.nearme.note.activity.richedit.webview.HandPaintToolKitHelper
import com.nearme.note.main.MainFragment
import com.nearme.note.main.todo.TodoListFragment
import com.nearme.note.paint.HandPaintNoteFragment
import com.nearme.note.paint.NewPaintFragment
import com.nearme.note.paint.coverdoodle.CoverDoodlePresenter
import com.oplus.cloudkit.view.CloudKitSyncGuidManager
import com.oplus.cloudkit.view.CloudSyncSubTitleView
import com.oplus.note.scenecard.todo.ui.fragment.TodoDetailFragment
import com.oplus.richtext.editor.view.CoverPaintView
import com.oplus.richtext.editor.view.toolbar.animation.toolbar.TableToolbarFloatAnimation
import com.oplus.richtext.editor.view.toolbar.animation.toolbar.ToolbarAnimator
import com.oplus.screenshot.editor.R
import com.oplus.screenshot.editor.widget.EditorToolBar

/** Produces one of several deferred values or actions, selected by [id], from [receiver]. */
class RichEditFunction3(@JvmField val receiver: Any?, @JvmField val id: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (id) {
            0 -> NoteViewRichEditActivity.resolveValue(receiver as NoteViewRichEditActivity)
            1 -> NoteViewEditAigcTextHelper.fromText(receiver as String)
            2 -> AIGCSummaryStateUiHelper.provideValue(receiver as AIGCSummaryStateUiHelper)
            3 -> HandPaintToolKitHelper.provideValue(receiver as HandPaintToolKitHelper)
            4 -> MainFragment.provideValue(receiver as MainFragment)
            5 -> TodoListFragment.resolveValue(receiver as TodoListFragment)
            6 -> HandPaintNoteFragment.createValue(receiver as HandPaintNoteFragment)
            7 -> NewPaintFragment.computeValue(receiver as NewPaintFragment)
            8 -> CoverDoodlePresenter.computeValue(receiver as CoverDoodlePresenter)
            9 -> {
                // The fragment's view is null before it is created and after it is destroyed. In
                // that case this branch returns null instead of throwing.
                val view = (receiver as CloudKitSyncGuidManager).fragment.view
                view?.findViewById<CloudSyncSubTitleView>(com.coloros.note.R.id.sub_title_view)
            }
            // requireActivity throws once the detail fragment is detached, so this branch only
            // works while it is attached.
            10 -> (receiver as TodoDetailFragment).requireActivity()
            // Works with any Context and returns that context's current display metrics.
            11 -> (receiver as Context).resources.displayMetrics
            12 -> CoverPaintView.computeValue(receiver as CoverPaintView)
            13 -> {
                (receiver as ToolbarAnimator).stopAnimation()
                Unit
            }
            14 -> {
                (receiver as TableToolbarFloatAnimation).startFloatAnimation()
                Unit
            }
            else -> (receiver as EditorToolBar).resources.getDimension(R.dimen.top_menu_margin_middle).toInt()
        }
    }
}
