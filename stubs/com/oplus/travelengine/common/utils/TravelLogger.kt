// Stand-in for the travel engine SDK's logger (outside code): writes to logcat.
package com.oplus.travelengine.common.utils

import android.util.Log

object TravelLogger {
    @JvmStatic
    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
