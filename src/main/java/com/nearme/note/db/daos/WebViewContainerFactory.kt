/*
 * Acts as a two-argument function chosen by type. Type 0 forwards a File and IOException to
 * CommonDao's walk-error handler. Any other type casts the arguments to a Koin Scope and
 * ParametersHolder and returns a new WebViewContainerImpl.
 */
package com.nearme.note.db.daos

import com.oplus.notes.webview.container.di.WebViewDiModule
import com.oplus.notes.webview.container.impl.WebViewContainerImpl
import java.io.File
import java.io.IOException
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class WebViewContainerFactory(
    @JvmField val type: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when(type) {
            0 -> CommonDao.onWalkError(
                p1 as File,
                p2 as IOException
            )
            else -> {
                (p1 as Scope)
                p2 as ParametersHolder
                WebViewDiModule.cacheModule
                WebViewContainerImpl()
            }
        }
    }
}
