/*
 * Binds to a remote panel service, keeps its binder interface, and relays state and user-event
 * callbacks from that service into one CallBackManager. isPaintFunctionSupport either reads the
 * disable status at once when panelService is set, or calls attachPanelService and lets
 * PaintFunctionSupportCallback read it once PanelServiceConnection reports the bind result.
 * panelService, serviceConnection and deathRecipient are shared mutable state: connection
 * callbacks set them on Dispatchers.Default threads, and binder death, force stop or disconnect
 * clear panelService. init must run first for onUserEvent and onForceStop to have an appContext.
 */
package com.oplus.aipaint.open

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import com.oplus.aipaint.open.config.CallBackManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor

object AiPaintPanelSdkHandler {
    private const val TAG = "AiPaintPanelSdkHandler"
    private const val CONNECTION_TAG = "PanelServiceConnection"

    /**
     * Set only by init; while it is null, onForceStop skips unbinding and onUserEvent skips saving
     * the disable status.
     */
    private var appContext: Application? = null
    /**
     * Holds the connection from the latest attachPanelService call, which unbinds the previous one
     * before replacing it.
     */
    private var serviceConnection: PanelServiceConnection? = null

    /**
     * Non-null only from a successful onServiceConnected until binder death, force stop or
     * disconnect; isPanelServiceConnected reads nothing else.
     */
    private var panelService: IAiPaintPanelServiceInterface? = null
    private var deathRecipient: BinderDeathRecipient? = null

    private val callBackManager = CallBackManager()

    /**
     * One stub instance is both registered with the bound service and passed as a binder extra by
     * startPaintPanelByActivity, so events from both paths arrive here.
     */
    private val panelServiceCallback = PanelServiceCallback()

    @SuppressLint("StaticFieldLeak")
    private class BinderDeathRecipient : IBinder.DeathRecipient {
        // Called when the remote process dies; requestId "" is not null, so reportStatus routes
        // APP_CRASH through dispatchStateEx with an empty requestId and sceneName.
        override fun binderDied() {
            AiPaintLogger.warn(TAG, "binderDied: ")
            reportStatus("", "", AiPaintStatusCode.APP_CRASH)
            panelService = null
        }
    }

    private class PanelServiceCallback : IAiPaintPanelServiceCallback.Stub() {
        /**
         * Has no requestId, so it goes to dispatchState rather than the request-scoped path.
         */
        override fun onAiPaintPanelState(sceneName: String, code: Int, msg: String?) {
            AiPaintLogger.info(TAG, "onAiPaintPanelError: $sceneName, $code, $msg")
            callBackManager.dispatchState(sceneName, code, msg)
        }

        /**
         * Reports FORCE_STOP, then unbinds and clears panelService so the next
         * isPaintFunctionSupport call binds again.
         */
        override fun onForceStop() {
            AiPaintLogger.info(TAG, "onForceStop: ")
            reportStatus("", "", AiPaintStatusCode.FORCE_STOP)
            if (serviceConnection != null && appContext != null) {
                appContext!!.unbindService(serviceConnection!!)
            }
            panelService = null
        }

        override fun onUserEvent(sceneName: String, event: String, bundle: Bundle?): Bundle? {
            AiPaintLogger.info(TAG, "onUserEvent: $sceneName, $event")
            // This event is consumed here and never forwarded: its disableStatus defaults to 0
            // when the bundle or key is missing, and it is saved only if init has set appContext;
            // every other event goes to the listener, and both branches return null.
            if (event == "eventDisableStatus_v1") {
                val disableStatus = bundle?.getInt("disableStatus", 0) ?: 0
                appContext?.let {
                    PaintStatusUtils.saveDisableStatus(disableStatus, it)
                    AiPaintLogger.debug(TAG, "onUserEvent: disableStatus = $disableStatus")
                }
                return null
            } else {
                callBackManager.executeOnUserEvent(sceneName, event)
                return null
            }
        }

        /**
         * The bundle is ignored; only requestId, sceneName and event reach CallBackManager.
         */
        override fun onUserEventEx(requestId: String,sceneName: String, event: String, bundle: Bundle?): Bundle? {
            callBackManager.executeOnUserEventEx(requestId,sceneName,event)
            return null
        }
        override fun onAiPaintPanelStateEx(requestId: String,sceneName: String, code: Int, msg: String?) {
            callBackManager.dispatchStateEx(requestId,sceneName, code, msg)
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class PanelServiceConnection(val callback: (Boolean) -> Unit) : ServiceConnection {
        override fun onServiceConnected(
            name: ComponentName?,
            service: IBinder?,
        ) {
            AiPaintLogger.info(CONNECTION_TAG, "onServiceConnected, name: $name, service: $service")
            if (service != null) {
                val serviceInterface = IAiPaintPanelServiceInterface.Stub.asInterface(service)
                serviceInterface.registerCallback(panelServiceCallback)
                // panelService is assigned before callback runs, so loadPaintPanelSupport inside
                // PaintFunctionSupportCallback finds the service instead of falling back to 0.
                panelService = serviceInterface

                val recipient = BinderDeathRecipient()
                service.linkToDeath(recipient, 0)
                this@AiPaintPanelSdkHandler.deathRecipient = recipient
                callback.invoke(true)
            } else {
                AiPaintLogger.error(CONNECTION_TAG, "onServiceConnected with null binder")
                callback.invoke(false)
            }
        }

        /**
         * Unlinking and unregistering read panelService, so both must happen before it is cleared;
         * remote errors from either are only logged.
         */
        override fun onServiceDisconnected(name: ComponentName?) {
            AiPaintLogger.info(CONNECTION_TAG, "onServiceDisconnected, name: $name")
            callback.invoke(false)
            deathRecipient?.let {
                try {
                    panelService?.asBinder()?.unlinkToDeath(it, 0)
                } catch (e: Throwable) {
                    AiPaintLogger.error(CONNECTION_TAG, "onServiceDisconnected error: $e")
                }
            }
            try {
                panelService?.unRegisterCallback(panelServiceCallback)
            } catch (e: Throwable) {
                AiPaintLogger.error(CONNECTION_TAG, "onServiceDisconnected error: $e")
            }
            panelService = null
        }
    }

    /**
     * 保存上下文并注册用户事件监听
     */
    @JvmStatic
    fun init(context: Application, userEventListener: UserEventListener?,requestId: String?) {
        AiPaintLogger.debug(TAG, "init requestId:$requestId")
        this.appContext = context
        callBackManager.setUserEventListener(userEventListener)
        if (userEventListener != null && !requestId.isNullOrEmpty()) {
            callBackManager.registerListener(requestId, userEventListener)
        }
    }

    /**
     * 加载AiPaint支持情况
     */
    @JvmStatic
    fun loadPaintPanelSupport(context: Application, sceneName: String?): Int {
        var disableStatus = 0
        try {
            disableStatus = panelService?.getDisableStatus(sceneName) ?: 0
            PaintStatusUtils.saveDisableStatus(disableStatus, context)
            Utils.saveUpdateSupportPaintTime(context)
            AiPaintLogger.info(TAG, "loadPaintPanelSupport: load from service status = $disableStatus")
        } catch (e: Throwable) {
            AiPaintLogger.error(TAG, "loadPaintPanelSupport: load from service error ${e.message}")
        }
        return disableStatus
    }

    @JvmStatic
    fun reportStatus(requestId: String?,sceneName: String?, code: AiPaintStatusCode) {
        if(requestId == null){
            callBackManager.dispatchState(sceneName,code.value,code.name)
        }else{
            callBackManager.dispatchStateEx(requestId, sceneName, code.value, code.name)
        }
    }

    /**
     * 通过Activity启动AiPaintPanel页面
     */
    @JvmStatic
    fun startPaintPanelByActivity(ctx: Context, bundle: Bundle, requestId: String) {
        bundle.putString("requestId", requestId)
        val actionIntent = Intent("com.oplus.aipaint.ACTION_AIPAINT_HOME")
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (ctx !is Activity) {
            actionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        actionIntent.addCategory(Intent.CATEGORY_DEFAULT)
        bundle.putBoolean("isStartPanel", true)
        // Written after the caller's extras, so any sceneName the caller passed is overwritten
        // with "note".
        bundle.putString("sceneName", "note")
        bundle.putBinder("methodPaintCallBack", panelServiceCallback)
        actionIntent.putExtras(bundle)
        actionIntent.setPackage("com.oplus.aipaint")
        @Suppress("ktlint:standard:max-line-length")
        val resolveInfoListSize = ctx.packageManager.queryIntentActivities(actionIntent, 0).size
        val useActionStartActivity = resolveInfoListSize != 0
        // If no activity in the target package matches, the method returns without starting
        // anything or reporting a status.
        if (!useActionStartActivity) {
            AiPaintLogger.error(TAG, "startPaintPanelByActivity queryIntentActivities empty")
            return
        }
        try {
            if (ctx is Activity) {
                // With an Activity, the result comes back to that activity's onActivityResult
                // under request code 4096.
                ctx.startActivityForResult(actionIntent, 4096)
            } else {
                ctx.startActivity(actionIntent)
            }
        } catch (e: Throwable) {
            AiPaintLogger.error(TAG, "startPaintPanelByActivity: error ${e.message}")
        }
    }



    /**
     * 判断AiPaint功能是否支持。
     * 未连接服务时先绑定服务，连接成功后从服务加载支持状态，失败则使用本地保存的状态。
     *
     * @param context 应用程序上下文
     * @param sceneName 场景名称
     * @param functionCallBack 各功能是否支持的回调
     */
    @JvmStatic
    fun isPaintFunctionSupport(
        context: Application,
        sceneName: String?,
        functionCallBack: (Map<String, Boolean>) -> Unit
    ) {
        AiPaintLogger.info(TAG, "isPaintFunctionSupport: 刷新支持情况")
        // Only panelService is checked, so a call made while an earlier bind is still pending
        // starts another bind.
        if (!isPanelServiceConnected()) {
            AiPaintLogger.debug(TAG, "isPaintFunctionSupport: attachPanelService")
            attachPanelService(
                context,
                callback = PaintFunctionSupportCallback(context, sceneName, functionCallBack)
            )
        }else{
            AiPaintLogger.debug(TAG, "isPaintFunctionSupport: already connected")
            val disableStatus = loadPaintPanelSupport(context, sceneName)
            AiPaintLogger.info(TAG, "isPaintFunctionSupport: load service = $disableStatus")
            notifyFunctionSupport(disableStatus, functionCallBack)
        }
    }

    /**
     * 绑定AiPaintPanel服务
     */
    private fun attachPanelService(ctx: Application, callback: (Boolean) -> Unit) {
        AiPaintLogger.debug(TAG, "attachPanelService")
        try {
            val intent =
                Intent()
                    .setComponent(
                        ComponentName(Const.AI_PAINT_PANEL_PACKAGE, Const.AI_PAINT_PANEL_SERVICE),
                    )
            serviceConnection?.let {
                try {
                    ctx.unbindService(it)
                } catch (e: Throwable) {
                    AiPaintLogger.error(TAG, "attachPanelService: unbind previous e = $e")
                }
            }
            val connection = PanelServiceConnection(callback)
            serviceConnection = connection
            val isPanelSupport = ctx.bindService(intent, Context.BIND_AUTO_CREATE, Dispatchers.Default.asExecutor(), connection)
            AiPaintLogger.info(TAG, "attachPanelService: isPanelSupport = $isPanelSupport")
            // A false return means no connection callback will follow, so the caller is told
            // directly.
            if (!isPanelSupport) {
                callback.invoke(false)
            }
        } catch (e: Throwable) {
            AiPaintLogger.error(TAG, "attachPanelService: e = $e")
            // On an exception the result depends on whether an earlier connection still left
            // panelService set.
            if (panelService != null) {
                callback.invoke(true)
            } else {
                callback.invoke(false)
            }
        }
    }

    @JvmStatic
    fun isPanelServiceConnected(): Boolean {
        return panelService != null
    }

    @JvmStatic
    fun notifyFunctionSupport(status: Int, callback: (Map<String, Boolean>) -> Unit) {
        val resultMap = mutableMapOf<String, Boolean>()
        resultMap["chart"] = !PaintStatusUtils.isFunctionDisabled(1, status)
        resultMap["style"] = !PaintStatusUtils.isFunctionDisabled(2, status)
        callback.invoke(resultMap)
    }
}
