/*
 * Connects callers to the OCar remote service through the shared Engine base. Each public method
 * hands a lambda to executeWithService, and that lambda gets the IOCarService proxy from
 * getService. getService resolves the proxy once, keeps it in oCarService, and reuses it until
 * clearService drops it. apiCall sends both the remote result and its failure path through one
 * CallbackReference. registerFeatureCheckers adds five named checkers to FeatureCheckerRegistry,
 * and most of them pair package-version prerequisites with a remote availability query.
 */
package com.oplus.travelengine.engine

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.RemoteException
import apicall.ApiResultCallback
import com.oplus.travelengine.IApiCallback
import com.oplus.travelengine.IImNaviMessageListener
import com.oplus.travelengine.api.IOCarService
import com.oplus.travelengine.common.utils.TravelLogger
import com.oplus.travelengine.control.checker.EngineFeatureChecker
import com.oplus.travelengine.control.checker.FeatureCheckerRegistry
import com.oplus.travelengine.control.checker.NaviTimeWindowChecker
import com.oplus.travelengine.control.checker.PackageVersionChecker
import com.oplus.travelengine.control.checker.PackageVersionRequirement
import com.oplus.travelengine.control.checker.ShakeNavigationChecker
import com.oplus.travelengine.listener.CallbackReference
import com.oplus.travelengine.listener.PreferredMapAppListener
import imnotification.ImNotificationConfigListener

@SuppressLint("StaticFieldLeak")
object OCarEngine : Engine() {

    /**
     * Cached proxy; null means it was never resolved or has been cleared, so the next getService
     * call queries the binder pool again.
     */
    private var oCarService: IOCarService? = null

    private const val TAG = "OCarEngine"

    /**
     * Dropping the cached proxy makes the next getService call look the binder up afresh instead
     * of reusing the old one.
     */
    override fun clearService() {
        oCarService = null
    }

    /**
     * Lazily fetches the OCar service binder from the binder pool.
     */
    private fun getService(): IOCarService? {
        if (oCarService == null) {
            // If binderPool() or queryBinder yields null, asInterface returns null, the cache
            // stays empty, and the lookup is retried on the next call.
            oCarService = IOCarService.Stub.asInterface(
                binderPool()?.queryBinder(Engine.context.packageName, 1)
            )
        }
        return oCarService
    }

    /**
     * Calls [apiName] on the OCar service; the callback gets -1 when the service cannot be reached.
     */
    fun apiCall(context: Context, apiName: String, bundle: Bundle, callback: ApiResultCallback? = null) {
        // The wrapper lets the remote reply and the failure path share one dispatch, and the
        // callback inside it may be null, hence the safe calls.
        val reference = CallbackReference(callback)
        executeWithService(context, {
            // When getService returns null, no remote call is made and this branch never reaches
            // the callback.
            getService()?.apiCall(apiName, bundle, object : IApiCallback.Stub() {
                override fun onResult(code: Int, result: String?, extra: Bundle?) {
                    reference.dispatch {
                        // A null result string becomes an empty string, so the callback never
                        // receives null text; extra is forwarded as received.
                        it?.onResult(code, result ?: "", extra)
                    }
                }
            })
        }) {
            reference.dispatch {
                it?.onResult(-1, "", Bundle())
            }
            releaseService()
        }
    }

    override fun registerFeatureCheckers() {
        // Each checker is registered under its feature name and also gets that name as its own id;
        // the condition forwards its argument to a remote query and yields null while the service
        // is unavailable.
        FeatureCheckerRegistry.register(
            "feature_cal_navigation",
            EngineFeatureChecker(
                "feature_cal_navigation",
                null,
                condition = { getService()?.naviFeatureAvailable(it) },
                engine = this@OCarEngine
            )
        )

        FeatureCheckerRegistry.register(
            "feature_quick_navigation",
            EngineFeatureChecker(
                "feature_quick_navigation",
                listOf(
                    PackageVersionChecker(PackageVersionRequirement("com.oplus.travelengine", 13000002))
                ),
                condition = { getService()?.travelEngineFeatureAvailable(it) },
                engine = this@OCarEngine
            )
        )

        // This feature lists two package-version requirements plus a navigation time-window check
        // among its prerequisites, more than the other features.
        FeatureCheckerRegistry.register(
            "feature_address_to_car",
            EngineFeatureChecker(
                "feature_address_to_car",
                listOf(
                    PackageVersionChecker(
                        PackageVersionRequirement("com.oplus.travelengine", 13000002),
                        PackageVersionRequirement("com.oplus.ocar", 13000001)
                    ),
                    NaviTimeWindowChecker(4)
                ),
                condition = { getService()?.addressToCarFeatureAvailable(it) },
                engine = this@OCarEngine,
            )
        )

        FeatureCheckerRegistry.register(
            "feature_address_collect",
            EngineFeatureChecker(
                "feature_address_collect",
                listOf(
                    PackageVersionChecker(PackageVersionRequirement("com.oplus.travelengine", 13000002))
                ),
                condition = { getService()?.addressCollectFeatureAvailable(it) },
                engine = this@OCarEngine,
            )
        )

        // Shake navigation uses a dedicated checker that takes an API name and a Bundle argument
        // instead of a condition lambda.
        FeatureCheckerRegistry.register(
            "feature_shake_navigation",
            ShakeNavigationChecker(
                "feature_shake_navigation",
                "ShakeNavi",
                Bundle().apply {
                    putInt("shake_navi_api_type", 0)
                },
                listOf(PackageVersionChecker(PackageVersionRequirement("com.oplus.travelengine", 13000002))),
                this
            )
        )
    }

    /**
     * The listener is handed to the remote service for later callbacks, and the service is not
     * released here, unlike the one-shot queries below.
     */
    fun registerImNaviMessageListener(context: Context, listener: IImNaviMessageListener) {
        executeWithService(context, {
            getService()?.registerImNaviMessageListener(listener)
        })
    }

    fun getImNaviMessageDetails(context: Context, listener: IImNaviMessageListener) {
        executeWithService(context, {
            getService()?.getImNaviMessageDetails(listener)
        })
    }

    fun getImNotificationConfig(context: Context, listener: ImNotificationConfigListener) {
        executeWithService(context, {
            // When getService returns null, the listener receives null as the config.
            listener.onImNotificationConfig(getService()?.imNotificationConfig)
            releaseService()
        })
    }

    /**
     * Gets the preferred map app from the OCar service; the listener gets null when the service cannot be reached.
     */
    fun getPreferredMapApp(context: Context, listener: PreferredMapAppListener) {
        try {
            executeWithService(context, {
                // releaseService runs only after the listener has returned, on both the success
                // and failure branches.
                listener.onPreferredMapApp(getService()?.preferredMapApp)
                releaseService()
            }, {
                listener.onPreferredMapApp(null)
                releaseService()
            })
        } catch (e: RemoteException) {
            TravelLogger.d(TAG, "getPreferredMapApp RemoteException", e)
        }
    }
}
