package com.nearme.note.activity.notebook

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.oplus.note.R

/** Spaces the covers of the notebook editor's row apart. */
class NoteBookItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val gap = view.resources.getDimensionPixelSize(R.dimen.notebook_cover_gap)
        outRect.set(gap, 0, gap, 0)
    }
}
