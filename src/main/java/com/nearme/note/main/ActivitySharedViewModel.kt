package com.nearme.note.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * State that the main activity shares with its tabs: which tab shows, the selection, search and
 * drag modes of the lists, and the one-shot requests that one pane sends to another.
 */
class ActivitySharedViewModel : ViewModel() {

    /** The list and the detail stand side by side (tablet, unfolded or wide window). */
    var twoPane = false

    /** The list of notes shows as a grid, not as rows. */
    private var gridMode = false

    var needResetCheckedInfo = false

    var bottomMenuParentHeight = 0

    val currentTabIndex = MutableLiveData(MainFragment.TAB_NOTE)
    val isSearch = MutableLiveData(false)
    val noteSelectionMode = MutableLiveData(false)
    val todoSelectionMode = MutableLiveData(false)
    val dragSortMode = MutableLiveData(false)
    val isPullingDown = MutableLiveData(false)
    /**
     * No initial value, so observers hear nothing until a request is posted; the same holds for
     * notificationUUID.
     */
    val turnToAllNoteFolder = MutableLiveData<Boolean>()
    val notificationUUID = MutableLiveData<String>()
    val storagePermissionDenied = MutableLiveData(false)
    val checkPermission = MutableLiveData(false)

    fun isGridMode(): Boolean = gridMode

    fun setGridMode(grid: Boolean) {
        gridMode = grid
    }

    /**
     * Compared with true, so a null value reads as not dragging.
     */
    fun isDragSortMode(): Boolean = dragSortMode.value == true

    fun setDragSortMode(drag: Boolean) {
        // Setting value must happen on the main thread; the same holds for the other setters here.
        dragSortMode.value = drag
    }

    fun setTodoSelectionMode(selection: Boolean) {
        todoSelectionMode.value = selection
    }
}
