package com.oplus.notes.webview.container.api

/**
 * Undo and redo of the web editor: the page's own history, or that of another editor (a paint
 * canvas) that takes over while it is in front ([setInterceptUndoManager]).
 */
interface UndoManager {
    fun undo()

    fun redo()

    fun canUndo(): Boolean

    fun canRedo(): Boolean

    fun setCanUndo(canUndo: Boolean)

    fun setCanRedo(canRedo: Boolean)

    fun setWebViewContainer(webViewContainer: WebViewApi?)

    /**
     * Pass null when the other editor leaves the front, so the web editor's own history answers
     * again.
     */
    fun setInterceptUndoManager(interceptUndoManager: UndoManager?)
}
