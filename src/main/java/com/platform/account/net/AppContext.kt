/*
 * Keeps shared state for the process (a Context, an AppConfig and a concurrent map of AppInfo
 * keyed by url string) and looks up the AppInfo for a url. A null url returns null. Otherwise the
 * url is rebuilt into a shorter key before the map is read.
 */
package com.platform.account.net

import android.content.Context
import com.platform.account.net.app.AppConfig
import com.platform.account.net.app.AppInfo
import com.platform.account.net.log.NetLog
import java.util.concurrent.ConcurrentHashMap
import okhttp3.q

object AppContext {
    @JvmField
    var context: Context? = null
    @JvmField
    val appCache = ConcurrentHashMap<String, AppInfo>()
    @JvmField
    var appConfig: AppConfig? = null

    @JvmStatic
    fun getAppByUrl(url: String?): AppInfo? {
        if (url == null) return null
        var simplifiedUrl: String = url
        try {
            val baseUrl = try {
                q.a_2().apply { f(null, simplifiedUrl) }.b()
            } catch (e: IllegalArgumentException) {
                // A url that fails to parse leaves baseUrl null, so the unchanged url becomes the
                // cache key.
                null
            }

            // Reduce the url to its scheme and host for the cache lookup.
            if (baseUrl != null) {
                simplifiedUrl =
                    q.a_2().apply {
                        e(baseUrl.d)
                        h(baseUrl.a_5)
                    }.b().i
            }
        } catch (ex: Exception) {
            NetLog.e("AppContext", "exception = ${ex.message}")
        }

        return appCache[simplifiedUrl]
    }
}
