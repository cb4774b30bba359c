package com.nearme.note.main.note

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * What the list pane tells the detail pane (both live in the activity): the selected note, the
 * note count, and the changes of the selected note's data and of the sort rule.
 */
class NoteViewModel : ViewModel() {

    private val selectedRichNote = MutableLiveData<SelectedRichNoteInfo?>()

    /** The guid of the note selected before the latest selection event. */
    private var preSelectedGuid: String? = null

    private var searchAttachmentId: String? = null

    var mLastSearchList: ArrayList<String>? = null
    var forceUpdate = false

    val noteCount = MutableLiveData<Int>()
    val noteDataChanged = MutableLiveData<Pair<Any?, Any?>?>()
    val sortRuleChanged = MutableLiveData<Int?>()
    val notifyDetailSaveData = MutableLiveData<Int?>()
    val searchPair = MutableLiveData<Pair<String, Int>>()

    fun observeSelectedRichNote(owner: LifecycleOwner, observer: (SelectedRichNoteInfo?) -> Unit) {
        selectedRichNote.observe(owner) { observer(it) }
    }

    fun getSelectedRichNote(): SelectedRichNoteInfo? = selectedRichNote.value

    fun setSelectedRichNote(info: SelectedRichNoteInfo?, searchAttachmentId: String? = null) {
        // Taken before the new value is set, so isPreSelectedRichNote answers for the selection
        // this one replaced.
        preSelectedGuid = selectedGuid()
        this.searchAttachmentId = searchAttachmentId
        selectedRichNote.value = info
    }

    /** Sends the same selection again, so that the detail pane checks it once more. */
    fun notifySelectedRichNoteInfoChanged() {
        preSelectedGuid = selectedGuid()
        // Assigning the current value again still notifies every active observer, even if the note
        // did not change.
        selectedRichNote.value = selectedRichNote.value
    }

    fun selectedGuid(): String? = selectedRichNote.value?.note?.richNote?.localId

    fun hasSelectedRichNote(): Boolean = selectedGuid() != null

    /**
     * A null guid never matches, so with no selection every note reads as not selected.
     */
    fun isSelectedRichNote(guid: String?): Boolean = guid != null && guid == selectedGuid()

    fun isPreSelectedRichNote(guid: String?): Boolean = guid != null && guid == preSelectedGuid

    fun getSearchAttachmentId(): String? = searchAttachmentId

    fun setSearchPair(pair: Pair<String, Int>) {
        searchPair.value = pair
    }
}
