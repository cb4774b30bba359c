/*
 * Looks up the list entry with the given id and turns it into a RichNoteItem. When isSearch is
 * true it reads searchNoteList; otherwise it reads richNoteItemList. In the main list, a cached
 * full note wins first, then a note reloaded with its attachments when only a summary is held,
 * then paint data. Null comes back when nothing matches or none of these yield a result.
 */
package com.nearme.note.main.note

import com.nearme.note.activity.richlist.RichNoteItem
import com.nearme.note.model.RichNoteRepository
import com.oplus.note.logger.LoggerTags

internal suspend fun NoteListViewModel.findRichNoteItem(isSearch: Boolean, id: String): RichNoteItem? {
    return whenIO {
        if (isSearch) {
            // Search entries match on it.id. A missing entry and a null from getRichNoteItem both
            // end in the log-and-null branch.
            searchNoteList?.value?.firstOrNull { it.id == id }?.apply {
                LoggerTags.appDefault.d("NoteListViewModel") { "findRichNoteItem search from db id=$id" }
            }?.getRichNoteItem()
                ?: kotlin.run { LoggerTags.appDefault.d("NoteListViewModel") { "findRichNoteItem search no find id=$id" }; null }
        } else {
            val item = richNoteItemList.value?.firstOrNull { it.getNoteId() == id }
                ?: kotlin.run {
                    LoggerTags.appDefault.d("NoteListViewModel") { "findRichNoteItem no find id=$id" }
                    // The labelled return leaves only the whenIO block, so the function returns
                    // null without looking at any data fields.
                    return@whenIO null
                }
            item.data?.let {
                LoggerTags.appDefault.d("NoteListViewModel", "findRichNoteItem noteData from cache id=$id")
                return@whenIO RichNoteItem(noteData = it)
            }
            // A summary alone lacks the full content, so the note is queried again with its
            // attachments. If that query gives null, control falls through to the paintData check.
            item.summaryData?.apply {
                val noteBean = RichNoteRepository.findRichNoteWithAttachments(id)
                noteBean?.let {
                    LoggerTags.appDefault.d("NoteListViewModel", "findRichNoteItem summaryData from db id=$id")
                    return@whenIO RichNoteItem(noteData = it)
                }
            }
            item.paintData?.let {
                LoggerTags.appDefault.d("NoteListViewModel", "findRichNoteItem paintData from cache id=$id")
                return@whenIO RichNoteItem(paintData = it)
            }
            // Reached when the entry holds none of the three kinds, or when its summary lookup
            // found nothing.
            null
        }
    }
}
