/*
 * Turns a possibly null address into a notion and roams it, reporting through the status listener.
 * execute gets a work block and a failure block, and both end with onTaskFinished.
 */
package com.oplus.travelengine.engine

import android.content.Context
import com.oplus.travelengine.common.entity.AddressInfo
import com.oplus.travelengine.listener.StatusListener
import dr.ErrorCodes

object NotionEngine : BaseNotionEngine() {

    fun roamNaviAddress(context: Context, address: AddressInfo?, statusListener: StatusListener) {
        execute(context, {
            val notion = createNotion(address)
            roamNotion(context, notion, statusListener)
            onTaskFinished()
        }, {
            // failure code reported to the listener when the task cannot run
            statusListener.onStatus(-1000, ErrorCodes.message(-1000))
            onTaskFinished()
        })
    }
}
