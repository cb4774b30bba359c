/*
 * Declares a Koin module that registers WebViewProxyCacheImpl as a single instance created through
 * WebViewCacheFactory.
 */
package com.oplus.notes.webview.container.di

import com.oplus.notes.webview.cache.impl.WebViewProxyCacheImpl
import org.koin.dsl.module

object WebViewDiModule {
    val cacheModule = module {
        single<WebViewProxyCacheImpl>(definition = WebViewCacheFactory)
    }
}
