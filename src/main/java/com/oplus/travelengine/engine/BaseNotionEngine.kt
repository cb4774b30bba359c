/*
 * A base engine that sends a Notion to a remote notion service over a binder and reports the
 * result to a StatusListener. The service proxy is fetched lazily from the binder pool and cached
 * until clearNotionService resets it. createNotion builds a Notion carrying an address and a
 * navigation final action, ready for roamNotion.
 */
package com.oplus.travelengine.engine

import android.content.Context
import android.os.RemoteException
import com.oplus.travelengine.IRoamNotionCallback
import com.oplus.travelengine.api.INotionService
import com.oplus.travelengine.common.entity.Action
import com.oplus.travelengine.common.entity.ActionType
import com.oplus.travelengine.common.entity.AddressInfo
import com.oplus.travelengine.common.entity.Notion
import com.oplus.travelengine.listener.CallbackReference
import com.oplus.travelengine.listener.StatusListener
import constants.AddressKeys
import constants.StatusCodes
import java.util.HashMap
import kotlin.jvm.Throws

/**
 * 接续引擎超类
 */
abstract class BaseNotionEngine : Engine() {

    private var notionService: INotionService? = null

    override fun clearNotionService() {
        notionService = null
    }

    fun createNotion(address: AddressInfo?): Notion = Notion().apply {
        val map = HashMap<String, Any?>(2)
        map[AddressKeys.ADDRESS] = address
        extras = map
        finalAction = Action().apply { action = ActionType.OCAR_NAVI.name }
    }

    @Throws(RemoteException::class)
    private fun getNotionService(): INotionService? {
        // If the pool returns no binder, the field stays null and the lookup is retried on the
        // next call.
        if (notionService == null) {
            notionService =
                INotionService.Stub.asInterface(binderPool()?.queryBinder(appContext().packageName, 0))
        }
        return notionService
    }

    fun roamNotion(context: Context, notion: Notion, statusListener: StatusListener) {
        val reference = CallbackReference(statusListener)
        this.runWithService(
            context,
            {
                // When no service is available, nothing is sent and the listener gets no status
                // from this path.
                getNotionService()?.roamNotion(object : IRoamNotionCallback.Stub() {
                    override fun roamResult(status: Int) {
                        reference.notifyListener { this?.onStatus(status, StatusCodes.message(status)) }
                    }
                }, notion)
            },
            {
                // The failure path reports status -1000 before calling onServiceFailed.
                reference.notifyListener { this?.onStatus(-1000, StatusCodes.message(-1000)) }
                onServiceFailed()
            }
        )
    }

}
