/*
 * Sends a request to a DNS server through a chain of endpoints until a parsed result passes the
 * request's validation check. requestWithFallback tries the configured server hosts in weighted
 * random order, then the main domain, then each backup domain. requestServer builds the URL and
 * headers, sends the request with fixed timeouts, and turns either the response or an exception
 * into a DnsServerResponse. Each response's GSLB key is stored in deviceResource and sent by later
 * requests that do not use the host GSLB header. If checkResultValidation is null, no stage
 * returns early, so every endpoint is tried.
 */
package com.heytap.httpdns.serverHost

import com.heytap.common.util.WeightRandom
import com.heytap.httpdns.env.DeviceResource
import com.heytap.httpdns.env.EnvVariant
import com.heytap.nearx.net.NetRequest
import com.heytap.nearx.net.NetResponse
import com.heytap.nearx.taphttp.core.HeyCenter
import com.heytap.trace.AppTrace

import iinterface.IApkInfo
import iinterface.IRequestHandler
import iinterface.IUrlParse

import log.Logger

import urlbuilder.UrlBuilder

import java.io.IOException

class DnsServerClient(
    val env: EnvVariant,
    val logger: Logger?,
    val appTrace: AppTrace?,
    private val hostContainer: DnsServerHostGet,
    private val deviceResource: DeviceResource
) {

    companion object {
        const val TAG = "DnsServerHost.Client"

        /**
         * Used for all three values passed to setTimeout, so one unresponsive endpoint can hold up
         * the chain for several seconds before the next is tried.
         */
        const val TIMEOUT_MILLIS = 2000
    }

    fun <RESULT> requestWithFallback(request: DnsServerRequest<RESULT>): RESULT? {
        // server hosts are tried first, picked at random by weight
        val backUpHosts = hostContainer.serverHostList().toMutableList()
        if (backUpHosts.isNotEmpty()) {
            while (backUpHosts.size > 0) {
                val hostInfo = WeightRandom.pick(backUpHosts)!!
                // Removing the picked host means each host is tried at most once and the loop ends
                // after one pass over the list.
                backUpHosts.remove(hostInfo)
                // The first element becomes the URL prefix and the second the Host header; a null
                // pair skips this host.
                val hostInfoWithPath = hostContainer.resolveHost(hostInfo)
                if (null != hostInfoWithPath) {
                    val backUpResult = requestServer(hostInfoWithPath.first, hostInfoWithPath.second, request)
                    val hostResult = request.responseParser?.invoke(backUpResult)
                    if (request.checkResultValidation?.invoke(hostResult) == true) {
                        return hostResult
                    }
                }
            }
        }
        // Keeps only the last parsed value from the domain stages; an invalid server-host result
        // is discarded, and the last invalid domain result is still returned at the end.
        var result: RESULT? = null
        val domain = hostContainer.domain()
        if (domain.isNotEmpty()) {
            logger?.debug(TAG, "get $domain ip info is null and retry use domain ")

            // The main domain is sent without a Host header override.
            val domainResult = requestServer(domain, null, request)

            result = request.responseParser?.invoke(domainResult)
            if (request.checkResultValidation?.invoke(result) == true) {
                return result
            }
        }
        // backup domains reuse the scheme and host header resolved for the main domain
        val domainBackUpHosts = hostContainer.backupDomains()
        if (domainBackUpHosts.isNotEmpty()) {
            for (domainOne in domainBackUpHosts) {
                if (null == domainOne || domainOne.isEmpty()) {
                    continue
                }
                HeyCenter.getService(IUrlParse::class.java)?.parse(domain)?.let { schemeInfo ->

                    val domainResult = requestServer(
                        "${schemeInfo.scheme}://$domainOne",
                        schemeInfo.host, request
                    )
                    result = request.responseParser?.invoke(domainResult)

                    if (request.checkResultValidation?.invoke(result) == true) {
                        return result
                    }

                }
            }
        }
        return result
    }

    private fun <RESULT> requestServer(
        host: String,
        hostInHeader: String?,
        request: DnsServerRequest<RESULT>
    ): DnsServerResponse? {
        // The host must already include the scheme, because the path is appended directly.
        val urlStr = "$host${request.path}"

        val urlBuilder = UrlBuilder.of(urlStr).also { logBuilder ->
            request.params.forEach { (k, v) ->
                logBuilder.addParam(k, v)
            }
        }
        val url = urlBuilder.build()

        val requestBuilder = NetRequest.Builder().url(url)
        if (hostInHeader != null) {
            requestBuilder.addHeader("Host", hostInHeader)
        }
        requestBuilder.addHeader("Connection", "Close")
        requestBuilder.addHeader(ServerConstants.SdkHeader.NAME, ServerConstants.SdkHeader.VALUE)
        requestBuilder.addHeader("Package-Name", HeyCenter.getService(IApkInfo::class.java)!!.getPackageName())
        // Chooses between a header computed for this host and the stored key from an earlier
        // response.
        if (request.useHostGslb) {
            requestBuilder.addHeader("TAP-GSLB", deviceResource.gslbHeader(host))
        } else {
            requestBuilder.addHeader("TAP-GSLB-KEY", deviceResource.gslbKey())
        }

        request.headers.forEach { (k, v) ->
            requestBuilder.addHeader(k, v)
        }
        requestBuilder.setTimeout(
            TIMEOUT_MILLIS,
            TIMEOUT_MILLIS,
            TIMEOUT_MILLIS)
        logger?.debug(
            TAG,
            "request dns server: ${urlBuilder.build()} ,header:${requestBuilder.headers}, hostInHeader:$hostInHeader, fast:${true}"
        )
        // Every exception from sending is turned into a failed response carrying its message, so
        // the caller moves on to the next endpoint.
        val result = try {
            requestBuilder.build().sendRequest().let {
                deviceResource.saveGslbKey(it?.headers?.get("TAP-GSLB-KEY"))
                DnsServerResponse.create(TAG, url, it, request.responseOption, env, logger)
            }
        } catch (e: Exception) {
            logger?.debug(TAG, "dns server failed $e")
            DnsServerResponse(null, false, null, e.toString())
        }
        return result
    }

    @Throws(IOException::class)
    fun NetRequest.sendRequest(): NetResponse? {
        val handle = HeyCenter.getService(IRequestHandler::class.java) as IRequestHandler
        // If appTrace is null or traceRequest returns null, doRequest runs directly, so a traced
        // call that yields null sends the request a second time.
        return appTrace?.traceRequest(this, "GET") {
            handle.doRequest(this)
        } ?: handle.doRequest(this)
    }

}
