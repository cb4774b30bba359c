/*
 * Runs the rest of the chain first, then reworks the response for the request host. It looks up
 * the host's strategy string, shuffles the returned IpInfo entries by weights from
 * ipSwitcherCenter, and keeps copies of only the entries whose addresses pass the parsed
 * IpStrategy. The response code starts at 100. It becomes CODE_UNMATCH_STRATEGY when the strategy
 * is empty, no entries came back, or none pass the filter. An empty strategy and an empty filtered
 * list each also record a stat event.
 */
package com.heytap.ipswitcher

import call.Response
import com.heytap.common.util.shuffleByWeight
import interceptor.Interceptor
import logging.Logger
import okhttp3.httpdns.IpInfo
import strategy.IpStrategy
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Shuffles the resolved addresses of a host by their weight and keeps only the ones
 * that the host's [IpStrategy] allows.
 *
 * @param ipSwitcherCenter The [ipSwitcherCenter] supplies the strategy, the ip weights and the stat handler
 */
internal class StrategyInterceptor(val ipSwitcherCenter: IpSwitcherCenter, val logger: Logger? = null) : Interceptor {

  private val TAG = "StrategyInterceptor"
  /**
   * Set on the rebuilt response when strategy lookup, resolution or filtering fails; otherwise the
   * code stays 100.
   */
  private val CODE_UNMATCH_STRATEGY = 102 + 18

  @Throws(UnknownHostException::class)
  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()
    // The downstream chain runs before any strategy work, so everything below only reshapes the
    // response it returned.
    val result = chain.proceed(request)
    var httpCode = 100

    val strategy = ipSwitcherCenter.getStrategy(request.url.host)

    // An empty strategy does not stop the request: it is still parsed and applied below, and only
    // the code and a stat event mark it.
    if (strategy.isEmpty()) {
      httpCode = CODE_UNMATCH_STRATEGY
      ipSwitcherCenter.statHandler?.recordEvent("strategy_unknown", Pair("host", request.url.host), Pair("strategy", strategy))
    }

    val ipStrategy = IpStrategy.parse(strategy)
    logger?.log(TAG, "the strategy of host ${request.url.host} is $strategy ${if(httpCode == CODE_UNMATCH_STRATEGY) ",strategy miss match" else " "}")
    val ipInfos = result.ipInfoList()
    if (!ipInfos.isNullOrEmpty()) {
      logger?.log(TAG, "before random weight: $ipInfos")
      // Reorders ipInfos in place, so the filtered list built below keeps this weighted order.
      shuffleByWeight(ipInfos) { ip -> ipSwitcherCenter.getWeight(ip) }
      logger?.log(TAG, "after random weight: $ipInfos")
    } else {
      httpCode = CODE_UNMATCH_STRATEGY
      logger?.log(TAG, "unavailable host:${request.url.host}, cannot get any ip address")
    }

    val availableEntries = filterAddresses(ipInfos, ipStrategy).toMutableList()
    if (availableEntries.isNullOrEmpty()) {
      httpCode = CODE_UNMATCH_STRATEGY
      logger?.log(TAG, "unavailable host:${request.url.host}, cannot get any ip address")
      ipSwitcherCenter.statHandler?.recordEvent("strategy_missed", Pair("host", request.url.host), Pair("strategy", strategy))
    }
    val builder = Response.Builder(result)
    builder.code = httpCode
    return builder.ipStrategy(ipStrategy).ipInfoList(availableEntries).build()
  }

  /**
   * Copies every listed field so the filtered addresses are set on a new IpInfo, leaving the
   * downstream entry unchanged.
   */
  private fun cloneIpInfo(info: IpInfo): IpInfo = IpInfo(
      info.host,
      info.dnsType,
      info.ttl,
      info.carrier,
      info.ip,
      info.port,
      info.weight,
      info.dnUnitSet,
      info.failCount,
      info.failTime,
      info.failMsg,
      info.expire
  )

  /**
   * Drops entries whose address list is null or filters to empty. For example, three entries where
   * one has no list and one loses all its addresses yield a single copy. Each copy takes the first
   * surviving address as its inetAddress.
   */
  private fun filterAddresses(addresses: List<IpInfo>, ipStrategy: IpStrategy): List<IpInfo> =
    addresses.mapNotNull { ipInfo ->
      ipInfo.inetAddressList?.let {
        ipStrategy.filter(it).let {
          if (!it.isNullOrEmpty()) {
            cloneIpInfo(ipInfo).apply {
              inetAddressList = CopyOnWriteArrayList<InetAddress>(it)
              inetAddress = it.first()
            }
          } else {
            null
          }
        }
      }
    }
}
