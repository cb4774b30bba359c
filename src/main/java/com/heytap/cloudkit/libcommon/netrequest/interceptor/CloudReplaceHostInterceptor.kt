/*
 * An OkHttp interceptor that sends each non-skipped request to an address taken from the current
 * function scope. The support address is used when the original URL mentions cloudkit-support, and
 * the api address otherwise. When the scope or its httpAddr is missing, or the chosen address is
 * not a valid URL, no network call is made. Instead createResponse returns a response built from
 * an error body, with code 100009 for the first two cases and 100010 for the last.
 */
package com.heytap.cloudkit.libcommon.netrequest.interceptor

import com.heytap.cloudkit.libcommon.log.CloudLog
import com.heytap.cloudkit.libcommon.netrequest.NetRequestConstants
import com.heytap.cloudkit.libcommon.netrequest.bean.CloudBaseResponse
import com.heytap.cloudkit.libcommon.provider.FunctionScopeProvider
import com.heytap.cloudkit.libcommon.utils.InterceptorUtils
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain

class CloudReplaceHostInterceptor : CloudBaseInterceptor() {
    companion object {
        @JvmStatic
        fun buildErrorResponse(code: Int, errMsg: String): CloudBaseResponse<Any?> {
            val response = CloudBaseResponse<Any?>()
            response.code = code
            response.data = null
            response.errmsg = "error reason: " + errMsg
            return response
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        if (InterceptorUtils.shouldSkip(this, chain)) {
            val skipChain = chain as RealInterceptorChain
            return skipChain.proceed(skipChain.request())
        }
        val realChain = chain as RealInterceptorChain
        val originalRequest = realChain.request()
        CloudLog.info("CloudReplaceHostInterceptor", "originalRequest url:${originalRequest.url}")
        val functionScopeRsp = FunctionScopeProvider.getFunctionScope()
        if (functionScopeRsp == null) {
            CloudLog.error("CloudReplaceHostInterceptor", "functionScopeRsp is null")
            return createResponse(originalRequest, buildErrorResponse(100009, "functionScopeRsp is null"))
        }
        if (functionScopeRsp.httpAddr == null) {
            CloudLog.error("CloudReplaceHostInterceptor", "httpAddr is null")
            return createResponse(originalRequest, buildErrorResponse(100009, "httpAddr is null"))
        }

        val originalUrl = originalRequest.url
        val httpAddr = functionScopeRsp.httpAddr
        val baseUrl = NetRequestConstants.baseUrl
        // The choice is made by checking whether the string in the original URL's i member
        // contains "cloudkit-support".
        val newUrl = if (originalUrl.i.contains("cloudkit-support")) {
            httpAddr.support
        } else {
            httpAddr.api
        }

        CloudLog.info("CloudReplaceHostInterceptor", "originalRequest url:${originalRequest.url} newUrl:${newUrl} httpHost: $httpAddr")
        val requestBuilder = originalRequest.newBuilder()
        val oldHttpUrl = originalRequest.url
        val newBaseUrl = newUrl.toHttpUrlOrNull()

        // toHttpUrlOrNull returns null for any string that is not a valid http or https URL, so a
        // malformed support or api address ends the request here.
        if (newBaseUrl == null) {
            CloudLog.error("CloudReplaceHostInterceptor", "newBaseUrl is null")
            return createResponse(originalRequest, buildErrorResponse(100010, "newBaseUrl is null"))
        }

        // Only the port and the parts set through h and e change; the original path, query and
        // other URL parts carry over from oldHttpUrl.
        val httpUrlBuilder = oldHttpUrl.newBuilder()
        httpUrlBuilder.h(newBaseUrl.a_5)
        httpUrlBuilder.e(newBaseUrl.d)
        httpUrlBuilder.port(newBaseUrl.port)
        val newHttpUrl = httpUrlBuilder.build()
        requestBuilder.url(newHttpUrl)

        return realChain.proceed(requestBuilder.build())
    }
}
