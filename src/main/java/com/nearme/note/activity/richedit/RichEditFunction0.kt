/*
 * Packs many one-argument lambdas into one Function0. The captured receiver is cast to the type
 * its id expects, then handed to a static helper or used directly. The id and receiver are fixed
 * per instance, so a mismatched pair fails with a cast error on every invoke rather than at
 * construction. Only ids 11, 14 and 15 cast to nullable types and accept a null receiver. Every
 * other branch throws on null.
 */
package com.nearme.note.activity.richedit

import android.graphics.Bitmap
import android.text.SpannableStringBuilder
import com.garberex.appcompat.button.COUILoadingButton
import com.nearme.note.activity.richedit.coverpaint.WVNoteViewEditFragmentCoverPaint
import com.nearme.note.drag.shadow.WVDragDropShadow
import com.nearme.note.main.todo.TodoListFragment
import com.nearme.note.paint.HandPaintNoteFragment
import com.nearme.note.paint.NewPaintEditPresenter
import com.nearme.note.paint.coverdoodle.CoverDoodlePresenter
import com.nearme.note.thirdlog.ui.CombinedCardStateUiHelper
import com.oplus.note.ai_extract.R
import com.oplus.note.ai_extract.cutout.CutoutActivity
import com.oplus.note.ai_extract.view.CapsuleTextView
import com.oplus.note.card.note.NoteSelectPanelFragment
import com.oplus.notes.webviewcoverpaint.container.web.BounceLayout
import com.oplus.richtext.editor.RichEditor
import com.oplus.screenshot.editor.widget.EditorToolBar
import kotlin.collections.unsigned.b
import com.oplus.screenshot.editor.R as EditorR

/** Produces one of several deferred values, selected by [id], from [receiver]. */
class RichEditFunction0(@JvmField val receiver: Any?, @JvmField val id: Int) : Function0<Any?> {

    /**
     * The suppression is needed because the cast to Function0<Unit> for id 1 can only check the
     * raw type at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (id) {
            0 -> NoteViewRichEditActivity.provideValue(receiver as NoteViewRichEditActivity)
            1 -> WVNoteViewEditFragmentCoverPaint.invokeCallback(receiver as Function0<Unit>)
            2 -> WVDragDropShadow.provideValue(receiver as WVDragDropShadow)
            3 -> TodoListFragment.provideValue(receiver as TodoListFragment)
            4 -> HandPaintNoteFragment.provideValue(receiver as HandPaintNoteFragment)
            5 -> NewPaintEditPresenter.provideValue(receiver as NewPaintEditPresenter)
            6 -> CoverDoodlePresenter.provideValue(receiver as CoverDoodlePresenter)
            7 -> CombinedCardStateUiHelper.provideValue(receiver as CombinedCardStateUiHelper)
            8 -> CutoutActivity.provideValue(receiver as CutoutActivity)
            9 -> {
                val view = receiver as CapsuleTextView
                // Restyles the loading button inside the capsule view and returns it. It clears
                // the background and loading text and sets a size of 12 with unit code 1.
                val button = view.findViewById<COUILoadingButton>(R.id.progress_capsule_tv_title_loading)
                button.background = null
                button.setLoadingText(null)
                button.setTextSize(1, 12.0f)
                button
            }
            10 -> (receiver as NoteSelectPanelFragment).requireActivity()
            // A null builder still yields a string, "appendText:null", because string
            // concatenation prints null as that text.
            11 -> "appendText:" + (receiver as SpannableStringBuilder?)
            12 -> BounceLayout.provideValue(receiver as BounceLayout)
            13 -> RichEditor.provideValue(receiver as RichEditor)
            // The same rule applies here: a null bitmap gives "unavailable, bitmap=null".
            14 -> "unavailable, bitmap=" + (receiver as Bitmap?)
            // Passes a String or null through unchanged; a receiver of any other type throws.
            15 -> receiver as String?
            16 -> (receiver as EditorToolBar).resources.getDimension(EditorR.dimen.top_menu_margin_large).toInt()
            else -> b.c(receiver as IntArray)
        }
    }
}
