/*
 * Routes undo and redo to an intercepting UndoManager when one is set, and otherwise to the
 * attached WebView container. Undo and redo availability also comes from the interceptor while it
 * is present. Without an interceptor it comes from flags that callers push in through setCanUndo
 * and setCanRedo.
 */
package com.oplus.notes.webview.container.impl

import android.util.Log
import com.oplus.notes.webview.container.api.UndoManager
import com.oplus.notes.webview.container.api.WebViewApi

class WebViewUndoManager : UndoManager {
    private var webViewContainer: WebViewApi? = null
    private var interceptUndoManager: UndoManager? = null
    /**
     * These flags are read only when no interceptor is attached, so setting them while an
     * interceptor is present has no visible effect until it is cleared.
     */
    private var canUndoFlag = false
    private var canRedoFlag = false

    override fun undo() {
        Log.d("WVUndoManager", "undo: ")
        if (interceptUndoManager != null) {
            interceptUndoManager?.undo()
        } else {
            // The container's undo is called with a null argument. With no container attached, the
            // call does nothing.
            webViewContainer?.undo(null)
        }
    }

    override fun redo() {
        Log.d("WVUndoManager", "redo: ")
        if (interceptUndoManager != null) {
            interceptUndoManager?.redo()
        } else {
            webViewContainer?.redo(null)
        }
    }

    override fun canUndo(): Boolean = interceptUndoManager?.canUndo() ?: canUndoFlag

    override fun setCanUndo(canUndo: Boolean) {
        Log.d("WVUndoManager", "setCanUndo: canUndo=$canUndo")
        canUndoFlag = canUndo
    }

    override fun canRedo(): Boolean = interceptUndoManager?.canRedo() ?: canRedoFlag

    override fun setCanRedo(canRedo: Boolean) {
        Log.d("WVUndoManager", "setCanRedo: canRedo=$canRedo")
        canRedoFlag = canRedo
    }

    override fun setWebViewContainer(webViewContainer: WebViewApi?) {
        this.webViewContainer = webViewContainer
    }

    override fun setInterceptUndoManager(interceptUndoManager: UndoManager?) {
        this.interceptUndoManager = interceptUndoManager
    }
}
