/*
 * Supplies a value built from one captured target, picked by kind. Most kinds hand the target to a
 * static factory and return what it makes. A few do the work inline: styling a capsule title view,
 * creating a NoteSelectPanelHelper, or reading a toolbar dimension. Each branch casts target to
 * its own type, so a mismatch fails with ClassCastException.
 */
package com.nearme.note.activity.richedit

import com.garberex.appcompat.textview.COUITextView
import com.nearme.note.activity.richedit.aigcsummary.AIGCSummaryController
import com.nearme.note.main.ActivitySharedViewModel
import com.nearme.note.main.note.NoteListFragment
import com.nearme.note.main.note.detail.NoteDetailFragment
import com.nearme.note.main.todo.TodoListFragment
import com.nearme.note.paint.HandPaintNoteFragment
import com.nearme.note.paint.NewPaintEditPresenter
import com.nearme.note.paint.PaintActivity
import com.oplus.note.ai_extract.R
import com.oplus.note.ai_extract.view.CapsuleTextView
import com.oplus.note.card.note.NoteSelectPanelFragment
import com.oplus.note.card.note.NoteSelectPanelHelper
import com.oplus.richtext.editor.RichEditor
import com.oplus.richtext.editor.view.CoverPaintView
import com.oplus.richtext.editor.view.toolbar.animation.toolbar.TableToolbarFloatAnimation
import com.oplus.screenshot.editor.widget.EditorToolBar

/** No-argument supplier over a captured value; the result is chosen by [kind]. */
class ProviderSupplier(val target: Any?, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> QuickNoteViewRichEditActivity.createHelper(target as QuickNoteViewRichEditActivity)
            1 -> AIGCSummaryController.createHelper(target as AIGCSummaryController)
            2 -> ActivitySharedViewModel.createLiveData(target as ActivitySharedViewModel)
            3 -> NoteListFragment.createHelper(target as NoteListFragment)
            4 -> NoteDetailFragment.createHelper(target as NoteDetailFragment)
            5 -> TodoListFragment.createHelper(target as TodoListFragment)
            6 -> HandPaintNoteFragment.createHelper(target as HandPaintNoteFragment)
            7 -> NewPaintEditPresenter.createBackgroundScaler(target as NewPaintEditPresenter)
            8 -> PaintActivity.createHelper(target as PaintActivity)
            9 -> {
                val capsuleTextView = target as CapsuleTextView
                val titleNormal = capsuleTextView.findViewById<COUITextView>(R.id.progress_capsule_tv_title_normal)
                titleNormal.setBackground(null)
                // 1 is TypedValue.COMPLEX_UNIT_DIP
                titleNormal.setTextSize(1, 12.0f)
                // The styled title view itself is the result, so the caller gets the view with no
                // background and 12 dp text.
                titleNormal
            }
            10 -> {
                // requireContext throws IllegalStateException if the fragment is not attached, so
                // this kind must run while it is attached.
                val context = (target as NoteSelectPanelFragment).requireContext()
                NoteSelectPanelHelper(context)
            }
            11 -> RichEditor.getCoverSplitPaintViewOf(target as RichEditor)
            12 -> (target as CoverPaintView).ViewCallback()
            13 -> {
                (target as TableToolbarFloatAnimation).getCurrentFloatLayout()
                Unit
            }
            // A null target also fails here, since the cast is to a non-null String.
            14 -> target as String
            else -> (target as EditorToolBar).getResources().getDimension(com.oplus.screenshot.editor.R.dimen.top_menu_margin).toInt()
        }
    }
}
