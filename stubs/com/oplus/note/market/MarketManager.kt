// Stand-in for the app-market SDK (outside code, not served): it opens the market's page of an app,
// here the page at the given address, with whatever app on the device shows web pages.
package com.oplus.note.market

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

object MarketManager {

    /** Opens [url]; false when nothing on the device can show it. */
    @JvmStatic
    fun jumpToMarket(context: Context, url: String): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (context !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }
}
