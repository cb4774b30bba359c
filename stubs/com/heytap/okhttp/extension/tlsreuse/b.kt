package com.heytap.okhttp.extension.tlsreuse

import com.nearme.note.base.SkinUrlFactory
import com.oplus.note.osdk.adapter.SystemPropertiesAdapter

/**
 * Stand-in for the vendor network SDK's skin server addresses (the vendor's skin server is not
 * rebuilt). The address comes from the setting [SKIN_SERVER_PROPERTY] (for example
 * `adb shell setprop debug.note.skin_server http://<this machine>:8080/`): the list is asked from
 * "<address>skin/list" and each skin's relative address is added to "<address>". Unset, there is
 * no skin server.
 */
class b : SkinUrlFactory.SkinUrl {
    override fun getSkinBaseUrl(): String? =
        SystemPropertiesAdapter.get(SKIN_SERVER_PROPERTY).ifEmpty { null }?.let { if (it.endsWith("/")) it else "$it/" }

    override fun getSkinListUrl(): String? = getSkinBaseUrl()?.let { it + "skin/list" }

    companion object {
        const val SKIN_SERVER_PROPERTY = "debug.note.skin_server"
    }
}
