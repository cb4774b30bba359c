/*
 * Mirrors PencilManager callbacks into StylusManager's shared state, covering the init flag,
 * connection state and vibration switches. Init-success and connected-state work runs on the
 * StylusManager instance's handler when one is reachable. Otherwise it runs inline on the calling
 * thread. Connection changes then reach subscribers, and, unless the lifecycle is destroyed, the
 * scope dispatcher too.
 */
package com.valberen.vfxsdk.doodleengine.stylus

import com.oplus.ipemanager.sdk.PencilManager
import com.valberen.vfxsdk.logger.AppLogger

class StylusManagerCallback : PencilManager.Callback {

    override fun onInitSuccess() {
        AppLogger.PAINT.d("StylusManager", "PencilManager.Callback.onInitSuccess")
        // Subscribers are notified once and then cleared. Only a lifecycle status of 1 advances to
        // 2 and starts DataRequest, and a failed start is reported with status 1. Any other status
        // stops right after the subscribers.
        val runInitSuccess = runInitSuccess@{
            StylusManager.mIsInitSuccess = true
            StylusManager.updatePencilNumber()
            StylusDataUtils.updateSharedPreferences()
            StylusManager.onInitSuccessSubscribers.globalForEach { onInitSuccess() }
            StylusManager.onInitSuccessSubscribers.scopeClear()
            if (StylusManager.mLifecycleConnectStatus != 1) {
                return@runInitSuccess
            }
            StylusManager.mLifecycleConnectStatus = 2
            if (!DataRequest.start()) {
                DataRequest.notifyDataRequestStatusChange(
                    1,
                    "EXTERAL STYLUS DATA REQUEST FAIL"
                )
            }
            AppLogger.PAINT.d("StylusManager", "mLifecycleConnectStatus is ready")
        }
        // Falls back to inline execution only when the instance, its handler or the reference is
        // null. A post that returns false is not null, so it does not trigger the fallback.
        StylusManager.sInstanceRef?.get()?.mHandler?.post { runInitSuccess() }
            ?: run { runInitSuccess() }
    }

    override fun onConnectionChanged(state: Int) {
        val logger = AppLogger.PAINT
        logger.d("StylusManager", "PencilManager.Callback.onConnectionChanged p0=$state")
        // Publishes the current connection state to subscribers and the scope dispatcher
        val printLog = printLog@{
            StylusManager.onStylusConnectionChangedSubscribe?.globalForEach {
                onStylusConnectionChanged(StylusManager.mConnectState)
            }
            if (StylusManager.mLifecycleIsDestroy) {
                return@printLog
            }

            StylusManager.scopeDispatcherRef?.get()?.sendConnectionChange(StylusManager.mConnectState)

            if (StylusManager.mConnectState == 0) {
                StylusManager.clearAllTransparentStatus()
            }
        }
        // State 0 is handled inline. Any value other than 0 or 2 is treated as disconnected and
        // logged as an error.
        when (state) {
            0 -> {
                StylusManager.mConnectState = 0
                printLog()
            }
            2 -> {
                // The dispatcher and connected utilities run before mConnectState becomes 2, and
                // printLog then publishes 2.
                val runConnectionChanged = {
                    StylusManager.scopeDispatcherRef?.get()?.updateState()
                    StylusApiImpl.onStylusConnectedUtils()
                    StylusManager.mConnectState = 2
                    printLog()
                }
                StylusManager.sInstanceRef?.get()?.mHandler?.post { runConnectionChanged() }
                    ?: run { runConnectionChanged() }
            }
            else -> {
                StylusManager.mConnectState = 0
                logger.e("StylusManager", "Parameter error")
                printLog()
            }
        }
    }

    override fun onReleased(code: Int) {
        // Only the init flag is cleared, and the connection state stays as it was.
        StylusManager.mIsInitSuccess = false
        AppLogger.PAINT.d("StylusManager", "onReleased")
    }

    override fun onDemoModeEnableChange(enable: Boolean) {
        /**no-op**/
    }

    override fun onVibrationSwitchStateChange(isOpen: Boolean) {
        StylusManager.mVibrationSwitchState = isOpen
        AppLogger.PAINT.d("StylusManager", "Is Vibration Switch Open: $isOpen")
    }

    override fun onFunctionFeedbackStateChange(enable: Boolean) {
        StylusManager.mFunctionVibrationSwitchState = enable
        AppLogger.PAINT.d("StylusManager", "Is Function Vibration Switch Open: $enable")
    }
}
