/*
 * Coordinates cloud config data for one product: it copies bundled local config sources into
 * storage, merges the configs already on disk, and asks for network updates through a lazily built
 * ConfigsLogic. It also serves as the result and task callback for that logic, passing results,
 * exceptions, events and task statistics on to the controller. The StateListener is the shared
 * state: it holds the ids currently being checked, and the request, failure, copy and load paths
 * all report to it. validateLocalConfigs fixes the startup order: mark defaults as checking, copy
 * assets, report the copies, merge local configs, then hand the caller the list with a deferred
 * loaded notification.
 */
package com.oplus.nearx.cloudconfig.datasource

import android.content.Context
import util.ConfigUtils2
import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.bean.ConfigData
import com.oplus.nearx.cloudconfig.bean.ConfigState
import com.oplus.nearx.cloudconfig.bean.UpdateConfigItem
import com.oplus.nearx.cloudconfig.datasource.task.DatabaseHandleCloudTask
import com.oplus.nearx.cloudconfig.datasource.task.FileHandleCloudTask
import com.oplus.nearx.cloudconfig.datasource.task.LocalSourceCloudTask
import com.oplus.nearx.cloudconfig.datasource.task.LogicDispatcher
import com.oplus.nearx.cloudconfig.datasource.task.PluginFileHandlerCloudTask
import com.oplus.nearx.cloudconfig.device.MatchConditions
import com.oplus.nearx.cloudconfig.impl.StateListener
import com.oplus.nearx.cloudconfig.stat.TaskStat
import com.oplus.nearx.net.ICloudHttpClient
import api.ApiProvider
import api.LocalConfigSource
import api.ResultCallback
import signature.SignatureUtil
import time.DefaultTimeUtil
import time.TimeUtil
import java.io.ByteArrayInputStream
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Private constructor, so instances come only from createInstance. The class is its own
 * ResultCallback and CloudTaskCallback, and it passes itself into ConfigsLogic and StateListener.
 */
class DataSourceManager private constructor(
        private val controller: CloudConfigCtrl,
        private val productId: String,
        private val sampleRatio: Int = 0,
        private val dirConfig: DirConfig,
        private val matchConditions: MatchConditions,
) : ResultCallback<ConfigData>, CloudTaskCallback {

    /**
     * Cached copy of the directory dimension, which lets setDimen skip updates when the value has
     * not changed.
     */
    private var dimen: Int = dirConfig.dimen()

    internal val stateListener: StateListener = StateListener(this, dirConfig, controller.logger)

    // Only available when an ApiProvider component is registered on the controller
    private val configsLogic: ConfigsLogic? by lazy {
        // Evaluated once, on first access. A missing HTTP client or TimeUtil falls back to a
        // default, but with no ApiProvider the value stays null, and every configsLogic?. call
        // below then does nothing.
        val httpClient = controller.getComponent(ICloudHttpClient::class.java) ?: ICloudHttpClient.DEFAULT
        var apiProvider = controller.getComponent(ApiProvider::class.java)
        val timeUtil = controller.getComponent(TimeUtil::class.java) ?: DefaultTimeUtil()
        return@lazy apiProvider?.let {
            // The RequestProvider is given the same httpClient instance that ConfigsLogic uses.
            ConfigsLogic(
                    dirConfig,
                    controller.logger,
                    stateListener,
                    httpClient,
                    it,
                    timeUtil,
                    RequestProvider(
                            httpClient,
                            controller.logger,
                            productId,
                            matchConditions
                    ),
                    signatureKey2(),
                    this@DataSourceManager
            )
        }
    }

    /**
     * Rebuilt from matchConditions on every read, so it reflects their current values.
     */
    val matchInfo: Map<String, String>
        get() {
            return matchConditions.toMap()
        }

    private fun log(text: Any, tag: String = "DataSource") {
        controller.logger.log(tag, "$text")
    }

    /**
     * Passed as a function reference to LocalSourceCloudTask so the task can look up a config's
     * state while it processes.
     */
    private fun traceConfig(configId: String): ConfigState {
        return stateListener.trace(configId)
    }

    fun requestUpdateIfDue(context: Context, configId: String, networkEnable: Boolean = true) {
        // A request is made only when the stored version is zero or below and LogicDispatcher has
        // no running task for this id. For example, a config already at version 3 is never
        // requested here, even when networkEnable is true.
        if (dirConfig.configVersion(configId) <= 0 && !LogicDispatcher.getInstance().isRunning(configId)) {
            if (networkEnable) {
                configsLogic?.requestConfigs(context, listOf(configId))
            } else {
                // With the network disabled, nothing is requested and the config is reported to
                // the listener with state -4 and an exception.
                stateListener.onConfigStateChanged(
                        0,
                        configId,
                        -4,
                        IllegalStateException(
                                "request configs failed [timeInterval or network Useless] when checking update..")
                )
            }
        }
    }

    fun signatureKey2(): String {
        return SignatureUtil.signatureKey(controller)
    }

    fun loadLocalConfigs(): List<ConfigData> {
        val msg = "start checkout local configFiles and do merge when duplicated."
        log(msg, "DataSource")

        // Merge errors are logged, sent to the controller, and produce an empty list, so callers
        // never see the exception.
        val newConfigList: List<ConfigData> = try {
            dirConfig.mergeLocalConfigs()
        } catch (e: Exception) {
            log("checkUpdateRequest failed, reason is $e", "Request")
            controller.handleException(e.message.orEmpty(), e)
            CopyOnWriteArrayList()
        }
        log("refresh local configs and newConfigList is $newConfigList", "DataSource")
        return newConfigList
    }

    /**
     * The caller gets the merged list plus a lambda, and stateListener.onConfigsLoaded fires only
     * if the caller invokes that lambda.
     */
    fun validateLocalConfigs(context: Context, localConfigs: List<LocalConfigSource>, defaultConfigs: List<String>, callback: (List<ConfigData>, () -> Unit) -> Unit) {
        stateListener.onConfigChecking(defaultConfigs)
        val validResult = copyAssetsConfigs(context, localConfigs)
        stateListener.onConfigsCopied(validResult)
        val list = loadLocalConfigs()
        callback.invoke(
                list
        ) {
            stateListener.onConfigsLoaded(list)
        }
    }

    /**
     * Load failures are only logged and go no further.
     */
    override fun onLoadFailure(t: Throwable) {
        log("on config Data loaded failure: $t")
    }

    override fun logE(msg: String, throwable: Throwable) {
        controller.handleException(msg, throwable)
    }

    override fun trackEvent(
            context: Context,
            categoryId: String,
            eventId: String,
            map: Map<String, String>
    ) {
        controller.recordEvent(context, categoryId, eventId, map)
    }

    /**
     * Null item fields get defaults here: config code "", type 0, version -1.
     */
    override fun newStat(configItem: UpdateConfigItem): TaskStat {
        return TaskStat.create(
                sampleRatio,
                productId,
                configItem.config_code ?: "",
                configItem.type ?: 0,
                configItem.version ?: -1,
                matchConditions.appVersion,
                matchConditions.toMap(),
                controller,
                stateListener,
                {
                    log(it, "TASK")
                }
        )
    }

    /**
     * Each non-null id still in the checking list gets the same -4 failure state. Null entries are
     * only logged.
     */
    fun handleCheckingList() {
        val checkingList = stateListener.checkingList()
        checkingList.forEach {
            it?.run {
                stateListener.onConfigStateChanged(
                        0, it, -4,
                        IllegalStateException(
                                "request configs failed [timeInterval or network Useless] when checking update.."

                        )
                )
            } ?: log("Exception State checkingList[] configId:$it is null ")
        }
    }

    fun notifyConfigUpdated(configId: String, configType: Int, version: Int) {
        controller.onConfigUpdated(configType, configId, version)
    }

    /**
     * Returns early when the value is unchanged, so dirConfig.updateDimen runs only on a real
     * change.
     */
    fun setDimen(dimen: Int) {
        if (this.dimen == dimen) return
        this.dimen = dimen
        dirConfig.updateDimen(this.dimen)
    }

    /**
     * Ids the listener is already checking are skipped. For example, keyList [a, b] with [b]
     * checking requests only [a]. The result is false when nothing remains, the network is
     * unavailable or configsLogic is null; otherwise it is requestConfigs' return value.
     */
    fun checkUpdate(
            context: Context,
            keyList: List<String>
    ): Boolean {
        var isCheckUpdate = false
        val originalList = stateListener.checkingList()
        val filterList = keyList.filter { it !in originalList }
        val isWifiDownload = ConfigUtils2.isNetworkAvailable(context)
        log("正在请求更新 方法：checkUpdate  网路状态 ： $isWifiDownload   ")
        if (filterList.isNotEmpty() && isWifiDownload) {
            isCheckUpdate = configsLogic?.requestConfigs(context, filterList.toList()) ?: false
        }
        return isCheckUpdate
    }

    /**
     * Each source is processed independently. An exception in one is logged and reported, and the
     * loop moves on to the next source.
     */
    fun copyAssetsConfigs(context: Context, localConfigs: List<LocalConfigSource>): List<ConfigData> {
        val newConfigList: CopyOnWriteArrayList<ConfigData> = CopyOnWriteArrayList()
        localConfigs.forEach {
            try {
                // The whole source is read into memory and verified against the signature key
                // before any copying.
                val localSourceTask = LocalSourceCloudTask(
                        dirConfig,
                        ByteArrayInputStream(it.readBytes()),
                        signatureKey2(),
                        ::traceConfig
                )
                val taskRes = localSourceTask.process()
                if (taskRes.success) {
                    // Types 1, 2 and 3 each go to their own handler task. Any other type is not
                    // copied, but its data is still added to the result below.
                    when (taskRes.data?.configType) {
                        1 -> {
                            log(
                                    "Local unzip ConfigItem[${taskRes.data?.configId}] and copy to database dir: $taskRes",
                                    "Asset"
                            )
                            DatabaseHandleCloudTask(dirConfig, taskRes, null).process()
                        }
                        2 -> {
                            log(
                                    "Local unzip ConfigItem[${taskRes.data?.configId}] and copy to file dir: $taskRes",
                                    "Asset"
                            )
                            FileHandleCloudTask(dirConfig, taskRes, null).process()
                        }
                        3 -> {
                            log(
                                    "Local unzip ConfigItem[${taskRes.data?.configId}] and copy to ZipFile dir: $taskRes",
                                    "Asset"
                            )
                            PluginFileHandlerCloudTask(dirConfig, taskRes, null).process()
                        }
                    }
                    // Only successful tasks with non-null data end up in the returned list.
                    taskRes.data?.run {
                        newConfigList.add(this)
                    }
                } else {
                    log("Local ConfigItem[${taskRes.data?.configId}] ,$taskRes taskName:LocalSourceCloudTask checkFileFailed", "Asset")
                }
            } catch (e: Exception) {
                log("copy default assetConfigs failed: $e", "Asset")
                // When the exception has no message, a fixed text is sent instead.
                controller.handleException(e.message ?: "copy default assetConfigs failed: ", e)
            }
        }
        return newConfigList
    }

    /**
     * Results are passed to ConfigsLogic as id, type and version, and dropped when no ConfigsLogic
     * exists.
     */
    override fun onResult(result: ConfigData) {
        configsLogic?.onConfigResult(result.configId, result.configType, result.configVersion)
    }

    fun flush() {
        configsLogic?.flush()
    }

    /**
     * Marks ids as checking without starting any request, which makes checkUpdate skip them.
     */
    fun addCheckingConfigs(configList: List<String>) {
        stateListener.onConfigChecking(configList)
    }

    /**
     * createInstance is the only way to build a manager and takes the same arguments as the
     * constructor.
     */
    companion object FACTORY {
        fun createInstance(
                controller: CloudConfigCtrl,
                productId: String,
                sampleRatio: Int = 0,
                dirConfig: DirConfig,
                matchConditions: MatchConditions,
        ) = DataSourceManager(
                controller, productId, sampleRatio, dirConfig, matchConditions
        )
    }

}
