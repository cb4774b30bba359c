/*
 * Decides whether a travel-engine feature is available. Synchronous pre-checks run through
 * passesPreCheckers, and the asynchronous check waits for the engine's service connection before
 * giving the function checker a binder callback. Results from that callback and from exceptions
 * reach the listener through a CallbackReference, while a connection failure calls the listener
 * directly with false. The engine is released after the function checker is invoked, or when the
 * connection fails.
 */
package com.oplus.travelengine.control.checker

import android.content.Context
import com.oplus.travelengine.IFeatureCallback
import com.oplus.travelengine.common.utils.TravelLogger
import com.oplus.travelengine.engine.Engine
import com.oplus.travelengine.listener.CallbackReference
import com.oplus.travelengine.listener.FeatureAvailableListener
import java.util.function.Consumer

open class EngineFeatureChecker(
    private val featureType: String,
    private val preCheckers: List<FeatureChecker>? = null,
    private val functionChecker: Consumer<IFeatureCallback.Stub>? = null,
    val engine: Engine
) : FeatureChecker {

    override fun getName(): String = "EngineFeatureChecker"

    /**
     * Stops at the first failing pre-checker and logs its name. A null or empty list passes.
     */
    override fun passesPreCheckers(context: Context): Boolean {
        preCheckers?.forEach {
            if (!it.passesPreCheckers(context)) {
                TravelLogger.log("EngineFeatureChecker", "the checker:${it.getName()} check failed")
                return false
            }
        }
        return true
    }

    internal open fun checkFeatureAvailable(context: Context, callback: FeatureAvailableListener) {
        // The first lambda runs once the service is connected, and the second handles a failed
        // connection.
        engine.checkServiceConnected(context, {
            val weakCallback = CallbackReference(callback)
            TravelLogger.log("EngineFeatureChecker", "check feature:$featureType available")
            try {
                functionChecker?.accept(object : IFeatureCallback.Stub() {
                    override fun featureAvailable(available: Boolean) {
                        weakCallback.notifyCallback {
                            this?.featureAvailable(available)
                        }
                    }
                })
                // Release happens as soon as accept returns, without waiting for featureAvailable
                // to be called.
                engine.release()
            } catch (exception: Exception) {
                // An exception thrown by accept or by release reports the feature as unavailable.
                TravelLogger.error("EngineFeatureChecker", "check feature:$featureType exception", exception)
                weakCallback.notifyCallback {
                    this?.featureAvailable(false)
                }
            }
        }, {
            TravelLogger.log("EngineFeatureChecker", "featureAvailable checkServiceConnected connFailed")
            callback.featureAvailable(false)
            engine.release()
        })
    }
}
