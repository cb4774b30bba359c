/*
 * Koin definition function that ignores its scope and parameters and constructs a new
 * WebViewProxyCacheImpl each time it is invoked.
 */
package com.oplus.notes.webview.container.di

import com.oplus.notes.webview.cache.impl.WebViewProxyCacheImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WebViewCacheFactory : (Scope, ParametersHolder) -> WebViewProxyCacheImpl {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): WebViewProxyCacheImpl {
        return WebViewProxyCacheImpl()
    }
}
