/*
 * Relays a config request, activity enter and exit events and new app notifications to a remote
 * intelligence ability interface obtained from the engine's binder pool. Each public method
 * returns at once when isAvailable fails, otherwise it runs the remote call inside doAsync and
 * then calls onTaskFinished. The interface is fetched lazily and cached in one shared field until
 * clearInterface resets it.
 */
package com.oplus.travelengine.engine

import android.annotation.SuppressLint
import android.content.Context
import android.service.notification.StatusBarNotification
import com.oplus.travelengine.IBinderPool
import com.oplus.travelengine.common.entity.EngineAppEnterInfo
import com.oplus.travelengine.common.entity.EngineAppExitInfo
import com.oplus.travelengine.core.IIntelligenceAbilityInterface
import jr.ConfigListener

@SuppressLint("StaticFieldLeak")
object IntelligenceAbilityEngine : Engine() {
    private const val TAG = "IntelligenceAbilityEngine"

    /**
     * Cached proxy shared by all calls; once clearInterface nulls it, the next getter call queries
     * the pool again.
     */
    private var intelligenceAbilityInterface: IIntelligenceAbilityInterface? = null

    override fun clearInterface() {
        intelligenceAbilityInterface = null
    }

    /**
     * While the cache is null, each call queries the pool; a null pool or an empty query leaves it
     * null, so a later call retries.
     */
    private fun getIntelligenceAbilityInterface(): IIntelligenceAbilityInterface? {
        if (intelligenceAbilityInterface == null) {
            val pool: IBinderPool? = Engine.binderPool
            // binder code 2 selects the intelligence ability service in the pool
            intelligenceAbilityInterface = IIntelligenceAbilityInterface.Stub.asInterface(
                pool?.queryBinder(Engine.appContext.packageName, 2)
            )
        }
        return intelligenceAbilityInterface
    }

    fun initIntelligenceAbility(context: Context, listener: ConfigListener) {
        // When unavailable, the listener is never called, not even with null.
        if (!isAvailable(context)) {
            return
        }
        doAsync(context, {
            val iIntelligenceAbilityInterface = getIntelligenceAbilityInterface()
            // If no interface could be obtained, the listener still receives null instead of being
            // skipped.
            listener.onConfig(iIntelligenceAbilityInterface?.intelligenceAbilityConfig)
            onTaskFinished()
        })
    }

    fun onActivityEnter(context: Context, enterInfo: EngineAppEnterInfo) {
        if (!isAvailable(context)) {
            return
        }
        doAsync(context, {
            val iIntelligenceAbilityInterface = getIntelligenceAbilityInterface()
            // A missing interface silently drops the event, but onTaskFinished still runs.
            iIntelligenceAbilityInterface?.onActivityEnter(enterInfo)
            onTaskFinished()
        })
    }

    fun onActivityExit(context: Context, exitInfo: EngineAppExitInfo) {
        if (!isAvailable(context)) {
            return
        }
        doAsync(context, {
            val iIntelligenceAbilityInterface = getIntelligenceAbilityInterface()
            iIntelligenceAbilityInterface?.onActivityExit(exitInfo)
            onTaskFinished()
        })
    }

    fun onNewAppNotification(context: Context, sbn: StatusBarNotification) {
        if (!isAvailable(context)) {
            return
        }
        doAsync(context, {
            val iIntelligenceAbilityInterface = getIntelligenceAbilityInterface()
            iIntelligenceAbilityInterface?.onNewAppNotification(sbn)
            onTaskFinished()
        })
    }
}
