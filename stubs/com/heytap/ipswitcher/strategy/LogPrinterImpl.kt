// Stand-in for a class that the screenshot editor imports under an R8 name from another module
// (com.heytap.ipswitcher.strategy): the editor's log printer, to logcat.
package com.heytap.ipswitcher.strategy

import android.util.Log
import com.oplus.screenshot.debug.log.LogPrinter

class LogPrinterImpl : LogPrinter {
    override fun d(tag: String, msg: String, throwable: Throwable?) {
        Log.d(tag, msg, throwable)
    }

    override fun i(tag: String, msg: String, throwable: Throwable?) {
        Log.i(tag, msg, throwable)
    }

    override fun w(tag: String, msg: String, throwable: Throwable?) {
        Log.w(tag, msg, throwable)
    }

    override fun e(tag: String, msg: String, throwable: Throwable?) {
        Log.e(tag, msg, throwable)
    }
}
