package com.oplus.notes.webviewcoverpaint.container.api

/** Takes what the editor page pushes to the app on its own (through `injectedObject`). */
interface TipTapConsumer {
    /** The user changed the note in the page; [data] is the page's JSON of the change. */
    fun onContentChanged(data: String)
}
