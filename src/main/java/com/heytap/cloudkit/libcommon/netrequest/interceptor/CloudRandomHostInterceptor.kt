/*
 * An OkHttp interceptor that lets skipped requests through unchanged and otherwise passes the
 * route magic value and the hashed user id to requestBuilder.a under CLOUD-KIT-MAGIC and
 * CLOUD-KIT-UHASH. For requests carrying the CloudRandomHost annotation it may also point the
 * request at a randomly picked host. That host comes from the JSON in the CLOUD-KIT-USER-ROUTE
 * header, or else from the configured IO download domains. The original path and query are kept.
 * When no host can be parsed, the original URL stays in place.
 */
package com.heytap.cloudkit.libcommon.netrequest.interceptor

import android.text.TextUtils
import com.google.gson.Gson
import com.heytap.cloudkit.libcommon.account.manager.CloudAccountManager
import com.heytap.cloudkit.libcommon.app.CloudAppConfig
import com.heytap.cloudkit.libcommon.log.CloudLog
import com.heytap.cloudkit.libcommon.netrequest.annotation.CloudRandomHost
import com.heytap.cloudkit.libcommon.netrequest.bean.CloudIORoute
import com.heytap.cloudkit.libcommon.netrequest.controller.CloudIORouteController
import com.heytap.cloudkit.libcommon.utils.InterceptorUtils
import com.heytap.cloudkit.libcommon.utils.UhashUtils
import java.lang.reflect.Type
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain

class CloudRandomHostInterceptor : CloudBaseInterceptor() {
    override fun intercept(chain: Interceptor.Chain): Response {
        if (InterceptorUtils.shouldSkip(this, chain)) {
            val skipChain = chain as RealInterceptorChain
            return skipChain.proceed(skipChain.request())
        }
        val realChain = chain as RealInterceptorChain
        val request = realChain.request()
        val requestBuilder = request.newBuilder()
        // A null magic value becomes an empty string, so requestBuilder.a is still called; the
        // error log is the only sign that the value was missing.
        val mgc = CloudIORouteController.mgc ?: ""
        if (TextUtils.isEmpty(mgc)) {
            CloudLog.error("CloudIORouteController", "getMgc is empty")
        }
        requestBuilder.a(
            "CLOUD-KIT-MAGIC",
            mgc
        )
        val userId = CloudAccountManager.instance.getAccountInfo().userId
        val uhash = UhashUtils.toUhash(userId)
        requestBuilder.a("CLOUD-KIT-UHASH", uhash)
        if (InterceptorUtils.getAnnotation(request, CloudRandomHost::class.java) != null) {
            val originalUrl = request.url
            val process = originalUrl.queryParameter("x-kit-process")
            val userRoute = request.header("CLOUD-KIT-USER-ROUTE")
            var newBaseUrl: HttpUrl? = null
            // The user route header is used only when the URL has no x-kit-process query parameter
            // and the header is non-empty. Every other case falls through to domainConfig, and
            // only if domainConfig is set.
            if (TextUtils.isEmpty(process) && !TextUtils.isEmpty(userRoute)) {
                var httpHost = ""
                val cloudIORoute: CloudIORoute? = Gson().fromJson(userRoute, CloudIORoute::class.java as Type)
                // If the JSON parses to null, httpHost stays empty, toHttpUrlOrNull returns null
                // for it, and the request keeps its original URL.
                if (cloudIORoute == null) {
                    CloudLog.error("CloudIORouteController", "getHttpRandomHost cloudUserRoute is empty")
                } else {
                    httpHost = CloudIORouteController.pickRandomHost(cloudIORoute.address)
                }
                newBaseUrl = httpHost.toHttpUrlOrNull()
            } else if (CloudAppConfig.domainConfig != null) {
                val httpHost = CloudIORouteController.pickRandomHost(CloudAppConfig.domainConfig.ioDownloadDomains)
                if (!TextUtils.isEmpty(httpHost)) {
                    newBaseUrl = httpHost.toHttpUrlOrNull()
                }
            }
            // The rewritten URL starts from the original one and takes over the picked URL's port
            // along with the values applied through h and e. For example, a picked host on port
            // 8443 gives a URL on port 8443 whose path and query are unchanged.
            if (newBaseUrl != null) {
                val builder = originalUrl.newBuilder()
                builder.h(newBaseUrl.a_5)
                builder.e(newBaseUrl.d)
                builder.port(newBaseUrl.port)
                val newUrl = builder.build()
                requestBuilder.url(newUrl)
            } else {
                requestBuilder.url(originalUrl)
            }
        }
        return realChain.proceed(requestBuilder.build())
    }
}
