package com.nearme.note.activity.richlist

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.nearme.note.activity.list.NoteViewHolder
import com.oplus.note.R
import com.oplus.note.search.SearchItem2

/** The search results of the notes list: the notes whose title or text hold [searchText]. */
class RichNoteSearchAdapter : RichNoteListAdapter() {
    var searchText: String = ""

    fun setSearchNoteItems(list: List<RichNoteItem>, text: String) {
        searchText = text
        setNoteItems(list)
    }

    /** The result at [position] as a search item (the long-press menu reads it). */
    fun getSearchItem(position: Int): SearchItem2? = getItem(position)?.data?.let { SearchItem2(it) }

    /** A result shows the searched words marked in its title and text, as the editor marks them. */
    override fun onBindViewHolder(holder: NoteViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Surrounding spaces are ignored, and a blank query marks nothing.
        val query = searchText.trim()
        if (query.isEmpty()) return
        val color = COUIContextUtil.getAttrColor(holder.itemView.context, R.attr.couiTintControlNormal)
        for (view in listOf(holder.title, holder.content)) {
            // This runs after super has bound the row, so it marks the text that bind set.
            val marked = SpannableString(view.text)
            var start = marked.indexOf(query, ignoreCase = true)
            while (start >= 0) {
                marked.setSpan(ForegroundColorSpan(color), start, start + query.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // Matching ignores case, and each search starts after the previous match. Overlaps
                // are not marked: "aa" in "aaa" marks only the first two characters.
                start = marked.indexOf(query, start + query.length, ignoreCase = true)
            }
            view.text = marked
        }
    }
}
