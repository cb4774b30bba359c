package com.nearme.note.activity.richlist

/** The search results of the notes list: the notes whose title or text hold [searchText]. */
class RichNoteSearchAdapter : RichNoteListAdapter() {
    var searchText: String = ""

    fun setSearchNoteItems(list: List<RichNoteItem>, text: String) {
        searchText = text
        setNoteItems(list)
    }
}
