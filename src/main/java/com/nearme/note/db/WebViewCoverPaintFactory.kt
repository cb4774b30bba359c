/*
 * Acts as a two-argument function chosen by type. Type 0 passes a File and IOException to the
 * database helper's copy-error handler. Any other type casts the arguments to a Koin Scope and
 * ParametersHolder and returns a new WebViewCoverPaintUndoManager.
 */
package com.nearme.note.db

import com.oplus.notes.webviewcoverpaint.container.di.WebViewCoverPaintDiModule
import com.oplus.notes.webviewcoverpaint.container.impl.WebViewCoverPaintUndoManager
import java.io.File
import java.io.IOException
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class WebViewCoverPaintFactory(
    @JvmField val type: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when(type) {
            0 -> NotesProviderPresenter.DatabaseHelper.onCopyError(p1 as File, p2 as IOException)
            else -> p1.let {
                val scope = it as Scope
                val p2 = p2 as ParametersHolder
                this.let {
                    val module = WebViewCoverPaintDiModule.cacheModule
                    // The new undo manager starts with both undo and redo turned off.
                    WebViewCoverPaintUndoManager().apply {
                        canUndoFlag = false
                        canRedoFlag = false
                    }
                }
            }
        }
    }
}
