/*
 * Switches on a fixed id to produce a value from the captured receiver; no branch is a Unit
 * action. All casts are to non-null types, so a null receiver throws for every id. Unmatched ids
 * read the toolbar's top-menu margin in pixels, truncated to an int, so 30.6 becomes 30.
 */
package com.nearme.note.activity.richedit

import androidx.fragment.app.Fragment
import com.nearme.note.activity.richedit.coverpaint.WVNoteViewEditFragmentCoverPaint
import com.nearme.note.activity.richedit.thirdlog.ThirdLogDetailFragment
import com.nearme.note.main.todo.TodoListFragment
import com.nearme.note.paint.HandPaintNoteFragment
import com.nearme.note.paint.NewPaintFragment
import com.oplus.notes.webview.container.web.BounceLayout
import com.oplus.richtext.editor.view.CoverPaintView
import com.oplus.screenshot.editor.R
import com.oplus.screenshot.editor.activity.EditorActivity
import com.oplus.screenshot.editor.widget.EditorToolBar

/** Produces one of several deferred values, selected by [id], from [receiver]. */
class RichEditFunction2(@JvmField val receiver: Any?, @JvmField val id: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (id) {
            0 -> NoteViewRichEditActivity.createValue(receiver as NoteViewRichEditActivity)
            1 -> QuickNoteViewRichEditActivity.provideValue(receiver as QuickNoteViewRichEditActivity)
            2 -> WVNoteViewEditFragmentCoverPaint.computeValue(receiver as WVNoteViewEditFragmentCoverPaint)
            3 -> ThirdLogDetailFragment.computeValue(receiver as ThirdLogDetailFragment)
            4 -> TodoListFragment.createValue(receiver as TodoListFragment)
            5 -> HandPaintNoteFragment.computeValue(receiver as HandPaintNoteFragment)
            6 -> NewPaintFragment.provideValue(receiver as NewPaintFragment)
            // Accepts any Fragment subclass. requireActivity throws when that fragment is not
            // attached.
            7 -> (receiver as Fragment).requireActivity()
            8 -> BounceLayout.computeValue(receiver as BounceLayout)
            9 -> CoverPaintView.provideValue(receiver as CoverPaintView)
            10 -> {
                val activity = receiver as EditorActivity
                // Returns the toString forms of the activity and its intent, joined by one space.
                val intent = activity.intent
                "$activity $intent"
            }
            else -> (receiver as EditorToolBar).resources.getDimension(R.dimen.top_menu_margin).toInt()
        }
    }
}
