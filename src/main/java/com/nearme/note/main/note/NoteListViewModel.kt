package com.nearme.note.main.note

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nearme.note.MyApplication
import com.oplus.note.R
import com.nearme.note.activity.richlist.RichNoteItem
import com.nearme.note.db.AppDatabase
import com.oplus.note.repo.note.entity.Folder
import com.nearme.note.data.FolderInfo
import com.nearme.note.model.RichNoteRepository
import com.nearme.note.model.RichNoteWithAttachments
import com.nearme.note.util.SortRule
import com.oplus.note.repo.note.entity.RichNote
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The notes list's data, shared by the list, the folder panel and the detail pane of one activity:
 * the current folder, its notes, the folders, and the results of a search.
 */
class NoteListViewModel : ViewModel() {

    val allNotesFolder: FolderInfo by lazy {
        FolderInfo(MyApplication.appContext.getString(R.string.all_notes)).apply { guid = FolderInfo.FOLDER_GUID_ALL_NOTES }
    }

    /**
     * The list starts on all notes.
     */
    val currentFolder = MutableLiveData<FolderInfo>(allNotesFolder)
    val richNoteItemList = MutableLiveData<List<RichNoteItem>>()
    val folders = MutableLiveData<List<Folder>>()
    val recentDeleteFolderCount = MutableLiveData(0)
    val searchText = MutableLiveData("")
    val searchNoteList = MutableLiveData<List<RichNoteItem>>()
    /**
     * Null until a rule is picked; until then the stored rule applies.
     */
    val sortRule = MutableLiveData<Int?>()

    private var changeFolderFromChoiceFolder = false
    private var refreshJob: Job? = null
    private var searchJob: Job? = null

    fun setChangeFolderFromChoiceFolder(fromChoice: Boolean) {
        changeFolderFromChoiceFolder = fromChoice
    }

    /** Reads the notes of the current folder and the folders from the database. */
    fun refreshNoteList() {
        // Cancelling the earlier read stops an older result from overwriting a newer one. The
        // folder guid is taken at call time.
        refreshJob?.cancel()
        val folderGuid = currentFolder.value?.guid
        refreshJob = viewModelScope.launch {
            // All notes are read and then filtered in memory, for every folder.
            val notes = withContext(Dispatchers.IO) { AppDatabase.getInstance().richNoteDao().getAllRichNoteWithAttachments() }
            val allFolders = withContext(Dispatchers.IO) { AppDatabase.getInstance().foldersDao().getAllFoldersOrderByCreateTime() }
            // Folders are set before the list, so observers of the list already find the note's
            // folder through findFolder.
            folders.value = allFolders
            // Notes marked deleted are not counted.
            recentDeleteFolderCount.value = notes.count { isRecycled(it) }
            richNoteItemList.value = sortNotes(notes.filter { isInFolder(it, folderGuid) }, currentSortRule()).map { RichNoteItem(it) }
        }
    }

    /** Looks for [text] in the titles and texts of the notes that the list can show. */
    fun search(text: String) {
        searchText.value = text
        searchJob?.cancel()
        // Blank text clears the results and runs no query. searchText keeps the text as typed.
        if (text.isBlank()) {
            searchNoteList.value = emptyList()
            return
        }
        searchJob = viewModelScope.launch {
            val notes = withContext(Dispatchers.IO) { AppDatabase.getInstance().richNoteDao().getAllRichNoteWithAttachments() }
            // Search always covers the all-notes set, whatever the current folder. The text is
            // trimmed, so "  cat " looks for "cat".
            searchNoteList.value = sortNotes(notes.filter { isInFolder(it, allNotesFolder.guid) && matches(it, text.trim()) }, currentSortRule())
                .map { RichNoteItem(it) }
        }
    }

    /**
     * Null until the folders have been read, or when no folder has that guid.
     */
    fun findFolder(guid: String?): Folder? = folders.value?.firstOrNull { it.guid == guid }

    fun currentSortRule(): Int = sortRule.value ?: SortRule.readSortRule()

    /** Orders the list by [rule] (one of [SortRule]'s) and keeps the choice. */
    fun changeSortRule(rule: Int) {
        SortRule.saveSortRule(rule)
        sortRule.value = rule
        refreshNoteList()
    }

    /** Moves the notes to recently deleted. */
    fun recycleNotes(guids: Collection<String>, done: (() -> Unit)? = null) {
        // All the notes get one and the same recycle time.
        val now = System.currentTimeMillis()
        changeNotes(guids, done) { it.recycleTime = now }
    }

    /** Takes the notes out of recently deleted; a note whose notebook is gone goes to uncategorized. */
    fun recoverNotes(guids: Collection<String>, done: (() -> Unit)? = null) {
        changeNotes(guids, done) { note ->
            note.recycleTime = 0L
            val folderGuid = note.folderGuid
            // This runs on the IO dispatcher inside changeNotes. Encrypted and uncategorized stay
            // as they are; any other notebook must exist and not be deleted, else the note goes to
            // uncategorized.
            if (folderGuid != FolderInfo.FOLDER_GUID_ENCRYPTED && folderGuid != FolderInfo.FOLDER_GUID_NO_GUID &&
                AppDatabase.getInstance().foldersDao().findByGuid(folderGuid)?.takeIf { it.state != FolderInfo.FOLDER_STATE_DELETED } == null
            ) {
                note.folderGuid = FolderInfo.FOLDER_GUID_NO_GUID
            }
        }
    }

    /** Pins the notes to the top of the list, or unpins them when they are pinned ([isTopped]). */
    fun topNotes(guids: Collection<String>, isTopped: Boolean, done: (() -> Unit)? = null) {
        val now = System.currentTimeMillis()
        // A new pin gets the current time, so it sorts above older pins. For example, pins at 100
        // and 200 show the 200 one first.
        changeNotes(guids, done) { it.topTime = if (isTopped) 0L else now }
    }

    /** Puts the notes into the notebook [folderGuid]. */
    fun moveNotes(guids: Collection<String>, folderGuid: String, done: (() -> Unit)? = null) {
        changeNotes(guids, done) { it.folderGuid = folderGuid }
    }

    /** Deletes the notes for good (a synced note stays as deleted until the cloud hears of it). */
    fun deleteNotesCompletely(guids: Collection<String>, done: (() -> Unit)? = null) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) { RichNoteRepository.deleteList(loadNotes(guids)) }
            refreshNoteList()
            refreshSearch()
            done?.invoke()
        }
    }

    /**
     * done runs after the refreshes are launched, not after they finish.
     */
    private fun changeNotes(guids: Collection<String>, done: (() -> Unit)?, change: (RichNote) -> Unit) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val notes = loadNotes(guids)
                notes.forEach(change)
                RichNoteRepository.updateNotes(notes, true)
            }
            refreshNoteList()
            refreshSearch()
            done?.invoke()
        }
    }

    /** A search that shows keeps its results in step with the notes. */
    private fun refreshSearch() {
        searchText.value?.takeIf { it.isNotBlank() }?.let { search(it) }
    }

    /**
     * Ids with no stored note are skipped.
     */
    private fun loadNotes(guids: Collection<String>): List<RichNote> =
        guids.mapNotNull { RichNoteRepository.findById(it)?.richNote }

    companion object {
        /** The list of notes changed: [listener] gets it (an unset list is not passed on). */
        @JvmStatic
        fun onNotesChanged(list: List<RichNoteItem>?, listener: (List<RichNoteItem>) -> Unit) {
            list?.let(listener)
        }

        private fun isRecycled(note: RichNoteWithAttachments): Boolean =
            !note.richNote.deleted && note.richNote.recycleTime > 0

        /** Whether the note belongs to the list of [folderGuid]: all notes, recently deleted or one notebook. */
        fun isInFolder(note: RichNoteWithAttachments, folderGuid: String?): Boolean {
            val richNote = note.richNote
            // A deleted note shows nowhere, not even in recently deleted.
            if (richNote.deleted) {
                return false
            }
            return when {
                // Recently deleted shows recycled notes from every notebook, the encrypted one
                // included.
                folderGuid == FolderInfo.FOLDER_GUID_RECENT_DELETE -> richNote.recycleTime > 0
                richNote.recycleTime > 0 -> false
                // No folder counts as all notes, which leaves encrypted notes out.
                folderGuid == null || folderGuid == FolderInfo.FOLDER_GUID_ALL_NOTES ->
                    richNote.folderGuid != FolderInfo.FOLDER_GUID_ENCRYPTED
                else -> richNote.folderGuid == folderGuid
            }
        }

        fun matches(note: RichNoteWithAttachments, text: String): Boolean =
            note.richNote.title?.contains(text, ignoreCase = true) == true ||
                note.richNote.text.contains(text, ignoreCase = true)

        /** Topped notes first, then the latest changed or, by [sortRule], the latest made. */
        fun sortNotes(notes: List<RichNoteWithAttachments>, sortRule: Int = SortRule.SORT_RULE_BY_UPDATE_TIME): List<RichNoteWithAttachments> =
            notes.sortedWith(compareByDescending<RichNoteWithAttachments> { it.richNote.topTime }
                .thenByDescending {
                    // For example, with update times 5 and 9 the note updated at 9 comes first.
                    if (sortRule == SortRule.SORT_RULE_BY_CREATE_TIME) it.richNote.createTime else it.richNote.updateTime
                })
    }
}
