/*
 * No-argument factory that returns an object for target based on kind. It uses static
 * provideInstance helpers for four kinds and builds a NotebookViewModel scoped to the editor's
 * host activity. It can also return a fresh PaintViewDelegate, finish a ToolbarAnimator and return
 * Unit, or find the press view of a ToolbarBlockPanel for any other kind.
 */
package com.nearme.note.activity.richedit.coverpaint

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.nearme.note.main.note.NoteListFragment
import com.nearme.note.paint.HandPaintNoteToolbarManager
import com.nearme.note.paint.PaintFragment
import com.oplus.note.notebook.internal.NotebookEditor
import com.oplus.note.notebook.internal.NotebookViewModel
import com.oplus.richtext.editor.view.CoverPaintView
import com.oplus.richtext.editor.view.PaintViewDelegate
import com.oplus.richtext.editor.view.toolbar.animation.toolbar.ToolbarAnimator
import com.oplus.richtext.editor.view.toolbar.editor.ToolbarBlockPanel

class CoverPaintProvider(val target: Any?, val kind: Int) : (() -> Any?) {
  override fun invoke(): Any? = when(kind) {
    0 -> WVNoteViewEditFragmentCoverPaint.provideInstance(target as WVNoteViewEditFragmentCoverPaint)
    1 -> NoteListFragment.provideInstance(target as NoteListFragment)
    2 -> HandPaintNoteToolbarManager.provideInstance(target as HandPaintNoteToolbarManager)
    3 -> PaintFragment.provideInstance(target as PaintFragment)
    4 -> (target as NotebookEditor).run {
            // The activity is held through a reference. If it is gone, error throws
            // IllegalStateException instead of returning null. Otherwise ViewModelProvider hands
            // back the same NotebookViewModel on every call for that activity.
            val activity = activityRef.get()
                ?: error("NotebookEditor host Activity already destroyed")
            ViewModelProvider(activity).get(NotebookViewModel::class.java)
        }
    5 -> (target as CoverPaintView).run {
            // A new delegate is created on every call; the CoverPaintView receiver itself is not
            // used.
            PaintViewDelegate()
        }
    6 -> {
            (target as ToolbarAnimator).finish()
            Unit
        }
    else -> (target as ToolbarBlockPanel).run {
            findViewById<View>(com.oplus.richtext.editor.R.id.press_view)
        }
  }
}
