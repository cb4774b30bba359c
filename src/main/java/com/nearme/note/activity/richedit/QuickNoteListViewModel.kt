/*
 * refresh reads every rich note on the IO dispatcher. It keeps those in the quick-note folder that
 * are neither deleted nor recycled (recycleTime 0), sorts them by updateTime, newest first, and
 * wraps each one as a RichNoteItem.
 */
package com.nearme.note.activity.richedit

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nearme.note.activity.richlist.RichNoteItem
import com.nearme.note.data.FolderInfo
import com.nearme.note.db.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The notes of the quick-note folder, the one changed last first. */
class QuickNoteListViewModel : ViewModel() {

    val noteItems = MutableLiveData<List<RichNoteItem>>()

    fun refresh() {
        viewModelScope.launch {
            // The result is set on viewModelScope's main thread after the IO work. Until the first
            // refresh the value is null, so observers get nothing.
            noteItems.value = withContext(Dispatchers.IO) {
                AppDatabase.getInstance().richNoteDao().getAllRichNoteWithAttachments()
                    .filter { it.richNote.folderGuid == FolderInfo.FOLDER_GUID_QUICK && !it.richNote.deleted && it.richNote.recycleTime == 0L }
                    .sortedByDescending { it.richNote.updateTime }
                    .map { RichNoteItem(it) }
            }
        }
    }
}
