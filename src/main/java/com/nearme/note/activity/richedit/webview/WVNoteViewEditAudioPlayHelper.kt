package com.nearme.note.activity.richedit.webview

/** Plays the note's recordings in the WebView editor; in view mode nothing plays, so there is nothing to release. */
class WVNoteViewEditAudioPlayHelper {
    var isPlaying = false
        private set

    fun releasePlay() {
        isPlaying = false
    }
}
