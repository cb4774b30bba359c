package com.nearme.note.activity.richlist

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
}
