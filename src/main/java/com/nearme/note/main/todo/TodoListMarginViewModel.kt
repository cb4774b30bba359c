package com.nearme.note.main.todo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Whether the to-do tab is the bottom window of a split screen or a zoom window, where the list
 * drops the top margin under its title.
 */
class TodoListMarginViewModel : ViewModel() {

    private val dividerMarginTop = MutableLiveData(MARGIN_TOP_DEFAULT)

    fun notifyInMultiWindowBottomOrZoomWindow(inMultiWindowBottom: Boolean?) {
        // Only true drops the margin to 0. False and null both restore the default of 1.
        dividerMarginTop.value = if (inMultiWindowBottom == true) 0 else MARGIN_TOP_DEFAULT
    }

    companion object {
        private const val MARGIN_TOP_DEFAULT = 1
    }
}
