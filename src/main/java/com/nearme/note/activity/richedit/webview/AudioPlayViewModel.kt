/*
 * Holds the playing recording's id and its play position, which starts at 0; setValue needs the
 * main thread.
 */
package com.nearme.note.activity.richedit.webview

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The play position of the editor's recording. */
class AudioPlayViewModel : ViewModel() {
    var uuid: String? = null
    val currentDuration = MutableLiveData(0L)

    fun setCurrentDuration(duration: Long) {
        currentDuration.value = duration
    }
}
