/*
 * Rewrites the scheme, host and port of outgoing OkHttp requests to a region-specific domain taken
 * from HostConfigManager, keeping the path and query. The lookup key is written into the shared
 * manager's currentKey before the config lookup. Requests marked by isIgnoreIntercept, or whose
 * key has no config or yields an empty domain, proceed unchanged.
 */
package com.oplus.account.netrequest.intercepter

import android.text.TextUtils
import androidx.webkit.internal.c
import com.oplus.account.netrequest.bean.AcHostUrlConfig
import com.oplus.account.netrequest.mgr.HostConfigManager
import java.util.Locale
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

class HostReplaceInterceptor : BaseAcInterceptor() {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        if (isIgnoreIntercept(request)) {
            c.e("AcIntercept.Host", "ignore intercept!")
            return chain.proceed(request)
        }

        var domain: String? = ""
        val key = request.url.scheme + request.url.host

        HostConfigManager.Holder.instance.apply {
            currentKey = key
            if (configs.containsKey(currentKey)) {
                val config: AcHostUrlConfig = configs[currentKey]!!
                val region = currentRegion
                // First region entry whose key contains the current region, otherwise the default one
                domain = config.regionUrlMap.entries.firstOrNull {
                    // Because this is a substring test, an empty region matches the first entry in
                    // the map's iteration order.
                    it.key.uppercase(Locale.ROOT).contains(region.uppercase(Locale.ROOT))
                }?.value ?: config.regionUrlMap["default"]
            }
        }

        if (TextUtils.isEmpty(domain)) {
            c.e("AcIntercept.Host", "ignore intercept: global domain empty!")
            return chain.proceed(request)
        }

        c.e("AcIntercept.Host", "change host to : $domain")

        val newRequestBuilder = request.newBuilder()
        val newRequestBuilderUrl = request.url
        val urlBuilder = domain!!.toHttpUrlOrNull()!!
        val newUrl = newRequestBuilderUrl.newBuilder().apply {
            scheme(urlBuilder.scheme)
            host(urlBuilder.host)
            port(urlBuilder.port)
        }.build()
        newRequestBuilder.url(newUrl)
        return chain.proceed(newRequestBuilder.build())
    }
}
