/*
 * Fetches the cloud service's global and region state once per process, caches it, and turns it
 * into a state code for a caller's callback. judgeOCloudState queries CloudSyncManager only while
 * no successful response is cached; a success stores the response and an error stores the error.
 * The predicate methods read those two cached fields, so their answers depend on whether and how a
 * query has finished. resetState clears only the response, which lets the next judge call query
 * again.
 */
package com.oplus.cloudkit

import androidx.lifecycle.LifecycleCoroutineScope
import callback.ResultCallback
import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError
import com.heytap.cloudkit.libsync.ext.CloudSyncManager
import com.heytap.cloudkit.libsync.service.FunctionScopeRsp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLogger
import login.LoginManager

object CloudKitGlobalStateManager {

    private const val TAG = "CloudKitGlobalStateManager"

    /**
     * The TYPE_ values are what onState receives; the ERROR_CODE_ values are compared against
     * CloudKitError fields.
     */
    const val TYPE_ACCOUNT_DISABLED = 0

    const val TYPE_DEVICE_DISABLED = 1

    const val TYPE_SERVER_ERROR = 2

    const val TYPE_NET_ERROR = 3

    const val ERROR_CODE_ACCOUNT_DISABLED = 100007

    const val ERROR_CODE_DEVICE_DISABLED = 100008

    /**
     * Used as an inclusive range, so 502, 503 and 504 all count as server errors.
     */
    const val ERROR_CODE_SERVER_ERROR_MIN = 502

    const val ERROR_CODE_SERVER_ERROR_MAX = 504

    /**
     * Compared with bizErrorCode, unlike the other codes, which are compared with
     * subServerErrorCode.
     */
    const val ERROR_CODE_NEW_WORK_ERROR = 2

    /**
     * Non-null only after a successful query; being non-null stops any further query.
     */
    private var functionScopeRsp: FunctionScopeRsp? = null

    /**
     * Overwritten on each failed query and never cleared here, including by resetState.
     */
    private var cloudKitError: CloudKitError? = null

    @JvmStatic
    fun deviceOrAccountDisable(): Boolean {
        return functionScopeRsp?.ocloudRegionState == "deviceDisabled"
            || functionScopeRsp?.ocloudRegionState == "accountDisabled"
            || cloudKitError?.subServerErrorCode == ERROR_CODE_DEVICE_DISABLED
            || cloudKitError?.subServerErrorCode == ERROR_CODE_ACCOUNT_DISABLED
    }

    @JvmStatic
    fun fetchGlobalStateSucceed(): Boolean {
        return functionScopeRsp != null
    }

    @JvmStatic
    fun globalEnable(): Boolean {
        return functionScopeRsp?.isGlobalEnabled() ?: false
    }

    @JvmStatic
    fun judgeOCloudState(callback: JudgeGlobalStateCallback? = null) {
        AppLogger.BASIC.d(TAG, "judgeOCloudState fetchGlobalStateSucceed=${fetchGlobalStateSucceed()}")
        // With a cached response, the callback gets neither onStart nor any result.
        if (fetchGlobalStateSucceed()) {
            return
        }
        callback?.onStart()
        CloudSyncManager.getInstance().judgeOCloudState(object : ResultCallback<FunctionScopeRsp> {
            override fun onSuccess(result: FunctionScopeRsp) {
                functionScopeRsp = result
                AppLogger.CLOUD.d(TAG, "judgeOCloudState result=$result")
                // When globalEnabled is false, the callback gets onGlobalState(false, true)
                // whatever the region state is. Any region string other than the three listed is
                // reported as a server error.
                if (result.globalEnabled) {
                    when (result.ocloudRegionState) {
                        "enabled" -> {
                            callback?.onGlobalState(true, true)
                        }

                        "deviceDisabled" -> {
                            callback?.onState(TYPE_DEVICE_DISABLED)
                        }

                        "accountDisabled" -> {
                            callback?.onState(TYPE_ACCOUNT_DISABLED)
                        }

                        else -> {
                            callback?.onState(TYPE_SERVER_ERROR)
                        }
                    }
                } else {
                    callback?.onGlobalState(false, true)
                }
            }

            override fun onError(error: CloudKitError) {
                cloudKitError = error
                AppLogger.CLOUD.w(TAG, "judgeOCloudState error=$error")
                // Gateway-type server errors are reported as server errors before any other classification
                if (error.subServerErrorCode in ERROR_CODE_SERVER_ERROR_MIN..ERROR_CODE_SERVER_ERROR_MAX) {
                    callback?.onState(TYPE_SERVER_ERROR)
                } else if (error.bizErrorCode == ERROR_CODE_NEW_WORK_ERROR) {
                    callback?.onState(TYPE_NET_ERROR)
                } else if (error.subServerErrorCode == ERROR_CODE_ACCOUNT_DISABLED) {
                    callback?.onState(TYPE_ACCOUNT_DISABLED)
                } else if (error.subServerErrorCode == ERROR_CODE_DEVICE_DISABLED) {
                    callback?.onState(TYPE_DEVICE_DISABLED)
                } else {
                    callback?.onState(TYPE_SERVER_ERROR)
                }
            }

        })
    }

    @JvmStatic
    fun judgeOCloudStateCheckLogin(scope: LifecycleCoroutineScope, callback: JudgeGlobalStateCallback? = null) {
        if (fetchGlobalStateSucceed()) {
            return
        }
        // When the user is not logged in, the callback is never invoked.
        scope.launch(Dispatchers.Main) {
            val isLogin = LoginManager.getInstance().isLogin()
            AppLogger.BASIC.d(TAG, "judgeOCloudStateCheckLogin isLogin=$isLogin")
            if (!isLogin) {
                return@launch
            }
            judgeOCloudState(callback)
        }
    }

    @JvmStatic
    fun resetState() {
        functionScopeRsp = null
    }

    // Cloud is usable once the state is fetched and, when globally enabled, the region state is "enabled"
    fun cloudEnable(): Boolean {
        // If globalEnabled is false, this returns true. If it is true with region
        // "deviceDisabled", this returns false. Before any successful fetch, it returns false.
        return if (fetchGlobalStateSucceed()) {
            (!globalEnable() || functionScopeRsp?.ocloudRegionState == "enabled")
        } else false
    }

}
