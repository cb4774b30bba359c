/*
 * Answers connectivity questions from the capabilities of the active network, read afresh through
 * ConnectivityManager on every call, so nothing is cached between checks. Each check yields false
 * when the service or the active network is missing.
 */
package com.nearme.note.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * The state of the device's network connection.
 */
object NetworkUtils {
    const val TYPE_WIFI = "wifi"
    const val TYPE_MOBILE = "mobile"
    const val TYPE_NONE = "none"

    private fun capabilities(context: Context): NetworkCapabilities? {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return null
        // The elvis inside the argument returns null from the function when no network is active.
        return cm.getNetworkCapabilities(cm.activeNetwork ?: return null)
    }

    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean =
        capabilities(context)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    @JvmStatic
    fun isWifiConnected(context: Context): Boolean =
        capabilities(context)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true

    @JvmStatic
    fun isMobileDataConnected(context: Context): Boolean =
        capabilities(context)?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true

    /** "wifi", "mobile" or "none"; the same String objects each time, so callers may compare with ==. */
    @JvmStatic
    fun getNetworkType(context: Context): String = when {
        // Wi-Fi is checked first, so a network with both transports reports "wifi".
        isWifiConnected(context) -> TYPE_WIFI
        isMobileDataConnected(context) -> TYPE_MOBILE
        else -> TYPE_NONE
    }
}
