/*
 * Keeps the note list for sharing. getRichNotes loads every note into richNotes off the main
 * thread, and search filters that loaded list by normalized text or title, then posts the matches
 * to noteItemSearchList. search finds nothing until richNotes has been assigned and holds a value.
 */
package com.nearme.note.activity.richedit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nearme.note.activity.richlist.RichNoteItem
import com.nearme.note.db.AppDatabase
import com.nearme.note.model.RichNoteRepository
import com.nearme.note.util.SortRule
import com.nearme.note.util.FolderItem
import com.nearme.note.model.RichNoteWithAttachments
import com.oplus.note.utils.normalizeSearchText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShareListViewModel : ViewModel() {
    companion object {
        const val TAG = "ShareListViewModel"
    }

    var richNotes: LiveData<List<RichNoteWithAttachments>>? = null
    val folders: LiveData<MutableList<FolderItem>> by lazy {
        AppDatabase.getInstance().foldersDao().getDrawerRichNoteFolderInfo()
    }
    var searchText = MutableLiveData<String>()
    private val richNoteRepository by lazy { RichNoteRepository }
    private val repository = RichNoteRepository

    val noteId = MediatorLiveData<String>().apply { value = "" }
    val noteItemSearchList = MutableLiveData<List<RichNoteItem>>()

    // Matches notes whose text or title contains the key
    private suspend fun searchInternal(key: String) =
            withContext(Dispatchers.Default) {
                // If richNotes is still null or has no value yet, the result is an empty list
                // rather than null.
                richNotes?.value?.filter { richNote ->
                    val searchKey = normalizeSearchText(key)
                    return@filter richNote.richNote?.let {
                        // A note with a null richNote never matches, and a null title counts as
                        // empty, so only the text can match.
                        normalizeSearchText(it.text).contains(searchKey) || normalizeSearchText(it.title ?: "").contains(searchKey)
                    } ?: false
                } ?: emptyList()
            }

    fun search(key: String) {
        viewModelScope.launch {
            val data = searchInternal(key)
            // viewModelScope resumes here on the main thread after the Default-dispatcher filter,
            // so setting value directly is allowed; each item is built with 1 as its first
            // argument.
            noteItemSearchList.value = data.map { RichNoteItem(1, it) }
        }
    }

    fun getRichNotes() {
        // richNotes is assigned on an IO thread, so a search started before this finishes sees
        // null and returns nothing.
        CoroutineScope(Dispatchers.IO).launch {
            richNotes = richNoteRepository.findAll(SortRule.readSortRule())
        }
    }
}
