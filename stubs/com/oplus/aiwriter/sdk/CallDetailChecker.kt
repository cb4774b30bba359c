// Stand-in for the AI writer SDK's check whether the AI Kit app can serve this app (outside code). The AI Kit
// app is not here, so it answers not supported.
package com.oplus.aiwriter.sdk

import android.content.Context

object CallDetailChecker {
    @JvmStatic
    fun isKitAppSupport(context: Context): Boolean = false
}
