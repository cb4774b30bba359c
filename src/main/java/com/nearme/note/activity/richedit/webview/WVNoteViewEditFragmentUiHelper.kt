package com.nearme.note.activity.richedit.webview

/** UI pieces of the WebView editor page; in view mode no text menu is open, so there is none to dismiss. */
class WVNoteViewEditFragmentUiHelper {
    /**
     * Does nothing in any state, so callers may call it whenever they like.
     */
    fun dismissTextMenu() = Unit
}
