/*
 * Bundles a captured object and an integer selector into a no-argument function that returns a
 * value derived from target. Each invoke casts target to the type its branch needs and returns
 * what that branch produces: a helper built from the target, a view or resource lookup, or a
 * log-style string. Kinds 14 and 15 only read state and build nothing. Any kind outside 0 to 16
 * goes to the else branch, which treats target as a ByteArray.
 */
package com.nearme.note.activity.richedit

import android.content.Context
import android.graphics.RectF
import android.view.View
import androidx.fragment.app.Fragment
import com.nearme.note.activity.richedit.coverpaint.CoverDoodlePresenterCoverPaint
import com.nearme.note.activity.richedit.coverpaint.WVNoteViewEditFragmentCoverPaint
import com.nearme.note.activity.richedit.webview.CSSPropertyManager
import com.nearme.note.paint.HandPaintNoteFragment
import com.nearme.note.paint.NewPaintActivity
import com.nearme.note.paint.NewQuickPaintActivity
import com.oplus.note.ai_extract.R
import com.oplus.note.ai_extract.cutout.CutoutActivity
import com.oplus.note.notebook.internal.util.NotebookItemManipulator
import com.oplus.note.scenecard.todo.ui.view.InputContentController
import com.oplus.note.view.LayoutBounceHelper
import com.oplus.notes.webview.container.web.BounceLayout
import com.oplus.richtext.editor.RichEditor
import com.oplus.screenshot.editor.data.ClipInfo
import com.oplus.screenshot.editor.data.EditorState
import com.oplus.screenshot.editor.widget.EditorToolBar

/**
 * Runs one of several no-argument callbacks on [target], chosen by [kind].
 */
class NoteLazyFunction0(@JvmField val target: Any?, @JvmField val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> NoteViewRichEditActivity.createLazyValue(target as NoteViewRichEditActivity)
            1 -> CoverDoodlePresenterCoverPaint.createLazyValue(target as CoverDoodlePresenterCoverPaint)
            2 -> WVNoteViewEditFragmentCoverPaint.createLazyValue(target as WVNoteViewEditFragmentCoverPaint)
            3 -> CSSPropertyManager.createLazyValue(target as CSSPropertyManager)
            4 -> HandPaintNoteFragment.createLazyHelper(target as HandPaintNoteFragment)
            5 -> NewPaintActivity.createLazyValue(target as NewPaintActivity)
            6 -> NewQuickPaintActivity.createLazyValue(target as NewQuickPaintActivity)
            7 -> (target as CutoutActivity).findViewById<View>(R.id.close)
            // getDimensionPixelOffset truncates the dimension to whole pixels, so 12.7 px gives
            // 12.
            8 -> (target as Context).resources.getDimensionPixelOffset(R.dimen.picture3d_progress_capsule_state_loading_size)
            // The manipulator's owner must be a Fragment attached to an activity; otherwise the
            // cast or requireActivity throws.
            9 -> ((target as NotebookItemManipulator).owner as Fragment).requireActivity()
            10 -> {
                val controller = target as InputContentController
                androidx.activity.i.b("insertSpeechText final,", controller.beforeText, " ==> ", controller.afterText)
            }
            11 -> LayoutBounceHelper(target as BounceLayout)
            12 -> com.oplus.notes.webviewcoverpaint.container.web.BounceLayout.createLazyHelper(
                target as com.oplus.notes.webviewcoverpaint.container.web.BounceLayout
            )
            13 -> RichEditor.createLazyCallback(target as RichEditor)
            // Returns the target itself as a nullable String, so null passes through unchanged.
            14 -> target as String?
            15 -> {
                // Reads both rectangles from the state's clip info and joins their RectF text
                // forms into one string; the state itself is not changed.
                val clipInfo: ClipInfo = (target as EditorState).clipInfo
                val displayRect: RectF = clipInfo.displayRect
                val clipRect: RectF = clipInfo.clipRect
                "updateClipDisplayRect:" + displayRect + "," + clipRect
            }
            // getDimension returns a float, which toInt truncates, so 7.9 gives 7.
            16 -> (target as EditorToolBar).resources
                .getDimension(com.oplus.screenshot.editor.R.dimen.top_menu_margin_middle).toInt()
            else -> kotlin.collections.unsigned.b.d(target as ByteArray)
        }
    }
}
