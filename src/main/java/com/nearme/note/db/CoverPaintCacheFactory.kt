/*
 * Acts as a two-argument function whose behaviour depends on type. Type 0 passes a File and
 * IOException to the database helper's walk-error handler. Any other type casts the arguments to a
 * Koin Scope and ParametersHolder and returns a new WebViewProxyCacheImpl.
 */
package com.nearme.note.db

import com.oplus.notes.webviewcoverpaint.cache.impl.WebViewProxyCacheImpl
import com.oplus.notes.webviewcoverpaint.container.di.WebViewCoverPaintDiModule
import java.io.File
import java.io.IOException
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CoverPaintCacheFactory(
    @JvmField val type: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when(type) {
            0 ->  NotesProviderPresenter.DatabaseHelper.onWalkError(
                p1 as File,
                p2 as IOException
            )
            else -> {
                (p1 as Scope)
                // If either cast fails, a ClassCastException is thrown before any cache is built.
                p2 as ParametersHolder
                WebViewCoverPaintDiModule.cacheModule
                WebViewProxyCacheImpl()
            }
        }
    }
}
