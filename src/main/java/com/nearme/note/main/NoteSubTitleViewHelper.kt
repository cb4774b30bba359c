package com.nearme.note.main

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.nearme.note.activity.list.TodoAdapter
import com.nearme.note.view.scalebehavior.PrimaryTitleBehavior

/**
 * The subtitle under a list's big title (the item count, or the sync state): it shows only when
 * the list has items and, with it hidden, the list's top placeholder loses the subtitle's height.
 */
class NoteSubTitleViewHelper {

    fun updateSubtitleViewHeight(
        subtitleView: View?,
        adapter: RecyclerView.Adapter<*>?,
        behavior: PrimaryTitleBehavior?,
        refreshEnable: Boolean,
        hasItem: Boolean,
        placeHolderViewHeight: Int,
    ) {
        subtitleView ?: return
        // A negative height such as MATCH_PARENT (-1) or WRAP_CONTENT (-2) counts as 0.
        val subtitleHeight = subtitleView.layoutParams?.height?.coerceAtLeast(0) ?: 0
        // Example: placeholder 200 and subtitle 40 give 200 with items and 160 without.
        val height = if (hasItem) placeHolderViewHeight else placeHolderViewHeight - subtitleHeight
        // Only the to-do adapter takes the height; for other adapters just the toolbar is updated.
        if (adapter is TodoAdapter) {
            adapter.setPlaceHolderViewHeight(height)
        }
        behavior?.updateToolbar()
    }
}
