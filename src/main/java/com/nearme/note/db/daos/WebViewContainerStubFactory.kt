/*
 * Acts as a two-argument function chosen by type. Type 0 forwards a File and IOException to
 * CommonDao's copy-error handler. Any other type casts the arguments to a Koin Scope and
 * ParametersHolder and returns a new WebViewUndoManager.
 */
package com.nearme.note.db.daos

import com.oplus.notes.webview.container.di.WebViewDiModule
import com.oplus.notes.webview.container.impl.WebViewUndoManager
import java.io.File
import java.io.IOException
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class WebViewContainerStubFactory(
    @JvmField val type: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when(type) {
            0 -> CommonDao.onCopyError(
                p1 as File,
                p2 as IOException
            )
            else -> p1.let {
                val scope = it as Scope
                val p2 = p2 as ParametersHolder
                this.let {
                    val module = WebViewDiModule.cacheModule
                    // The manager is created with its default flags, and nothing here sets them.
                    WebViewUndoManager()
                }
            }
        }
    }
}
