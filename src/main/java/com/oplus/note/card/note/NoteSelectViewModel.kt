/*
 * Loads unencrypted folder items and one folder's notes from the repositories into LiveData, then
 * filters those cached values by a search key. The two prepare methods post their results from
 * coroutines. The search methods read folders.value and notes.value, so they return nothing until
 * the matching load has delivered. updateTitle edits a cached note in place.
 */
package com.oplus.note.card.note

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oplus.note.repo.note.FolderRepo
import com.oplus.note.repo.note.NoteRepo
import com.oplus.note.repo.note.NoteRepoFactory
import com.nearme.note.util.FolderItem
import com.oplus.note.repo.note.entity.FolderWithRichNote
import com.nearme.note.model.RichNoteWithAttachments
import com.oplus.note.utils.TextUtils2
import kotlin.text.f3
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NoteSelectViewModel : ViewModel() {

    companion object {
        const val TAG = "NoteSelectViewModel"
    }

    private val folderRepo: FolderRepo? by lazy {
        NoteRepoFactory.folderRepo
    }

    /**
     * Resolved lazily on first access; when it is null, each loader posts null instead of
     * querying.
     */
    private val noteRepo: NoteRepo? by lazy {
        NoteRepoFactory.noteRepo
    }

    // 笔记本数据
    var folders: MutableLiveData<List<FolderItem>> = MutableLiveData()

    // 笔记数据
    var notes: MutableLiveData<FolderWithRichNote> = MutableLiveData()

    // 搜索的文本内容
    var searchText: MutableLiveData<String> = MutableLiveData()

    // 搜索到的笔记二级列表
    val noteItemSearchList: MutableLiveData<List<RichNoteWithAttachments>> = MutableLiveData()

    // 搜索到的笔记本二级列表
    val folderItemSearchList: MutableLiveData<List<FolderItem>> = MutableLiveData()

    /**
     * Posts null when either the repo or the context is missing. Otherwise it keeps only items
     * whose encrypted is 0, and a null list from the repo is posted as null.
     */
    fun prepareNoteBooksData(context: Context?) {
        viewModelScope.launch(Dispatchers.c()) {
            val mutableLiveData = folders
            noteRepo?.let {
                context?.let { dataContext ->
                    mutableLiveData.postValue(
                        it.getFolderItemList(dataContext)
                            ?.filter { item -> item.encrypted == 0 })
                } ?: mutableLiveData.postValue(null)
            } ?: mutableLiveData.postValue(null)
        }
    }

    /**
     * obj stays null unless both the repo and the context exist, so observers then receive null; 0
     * is passed as the third argument.
     */
    fun prepareNoteData(context: Context?, folderGuid: String?) {
        viewModelScope.launch(Dispatchers.c()) {
            val mutableLiveData = notes
            var obj: FolderWithRichNote? = null
            noteRepo?.let { repo ->
                context?.let { dataContext ->
                    obj = repo.getFolderAndNoteList(dataContext, folderGuid, 0)
                }
            }
            mutableLiveData.postValue(obj)
        }
    }

    fun searchNote(key: String) {
        viewModelScope.launch {
            // Assigned through value rather than postValue because viewModelScope resumes on the
            // main thread.
            noteItemSearchList.value = searchNoteInternal(key)
        }
    }

    fun searchNoteBook(key: String) {
        viewModelScope.launch {
            folderItemSearchList.value = searchNoteBookInternal(key)
        }
    }

    private suspend fun searchNoteBookInternal(key: String): List<FolderItem> {
        return withContext(Dispatchers.a()) {
            // Uses the last loaded folders, so the result is an empty list before
            // prepareNoteBooksData has delivered.
            folders.value?.let { folderItemList ->
                folderItemList.filter {
                    // Both the key and the folder name go through toSearchText before f3 compares
                    // them.
                    val searchKey = TextUtils2.toSearchText(key)
                    TextUtils2.toSearchText(it.name).f3(searchKey)
                }
            } ?: emptyList()
        }
    }

    private suspend fun searchNoteInternal(key: String): List<RichNoteWithAttachments> {
        return withContext(Dispatchers.a()) {
            // A null notes value or a null noteList gives an empty list.
            notes.value?.run {
                noteList?.filter {
                    val searchKey = TextUtils2.toSearchText(key)
                    // A note matches when either its text or its title passes f3; a null title is
                    // compared as an empty string.
                    return@filter TextUtils2.toSearchText(it.richNote.text).f3(searchKey)
                            || TextUtils2.toSearchText(it.richNote.title ?: "").f3(searchKey)
                }
            } ?: emptyList()
        }
    }

    fun updateTitle(title: String, position: Int) {
        notes.value?.noteList?.run {
            // Positions at or past the end are ignored, so position 3 on a three-item list changes
            // nothing. The edit is not posted, so observers are not notified.
            if (size > position) {
                this[position].richNote.title = title
            }
        }
    }
}
