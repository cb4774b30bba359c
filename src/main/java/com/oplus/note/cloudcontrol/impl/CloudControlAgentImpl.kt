/*
 * Fetches the AI capability configuration at most about once a day through a cloud config
 * controller, remembering the last success time in preferences under the "note_mode" module.
 * fetchCloudDataIfExpired reads that time and calls fetchCloudData when at least one whole day has
 * passed. fetchCloudData lazily builds the shared controller, picks the config class from the
 * export and OnePlus flags, and on a result stores the current time and passes a mutable copy of
 * the list to the listener. getConfigKey pairs each config class with the same key and version
 * used in the queries.
 */
package com.oplus.note.cloudcontrol.impl

import agent.CloudControlAgent
import aiconfig.AiConfigExport
import aiconfig.AiConfigMain
import android.content.Context
import com.heytap.common.LogLevel
import com.heytap.nearx.cloudconfig.CloudConfigCtrl
import com.heytap.nearx.cloudconfig.Env
import com.heytap.nearx.cloudconfig.f
import com.heytap.nearx.cloudconfig.observable.Scheduler
import com.oplus.note.utils.PreferenceHelper
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import logging.AppLog
import provider.ServiceConfigProvider
import retry.RetryPolicy

class CloudControlAgentImpl : ServiceConfigProvider, CloudControlAgent {

    /**
     * Null until the first fetch and never reset afterwards, so every later call reuses this one
     * controller.
     */
    private var cloudConfigCtrl: CloudConfigCtrl? = null

    /**
     * Any class other than the two AI config classes gets an empty key with version 1.
     */
    override fun getConfigKey(service: Class<*>): Pair<String, Int> {
        return when {
            service == AiConfigMain::class.java -> {
                Pair("ai_config", 1)
            }

             service == AiConfigExport::class.java -> {
                 Pair("ai_config_oneplus_export", 1)
             }

            else -> Pair("", 1)
        }
    }

    /**
     * 如果1天以上未从服务器获取 AI 能力数据，则尝试从服务器获取 AI 能力配置
     */
    override fun fetchCloudDataIfExpired(context: Context, isExport: Boolean, isOnePlus: Boolean, listener: ((data: List<*>) -> Unit)?) {
        val pref = PreferenceHelper.getInstance()
        // Defaults to 0 when nothing is stored, so the first call always finds far more than a day
        // elapsed and fetches.
        val lastRequestTime =
            pref.getLong(/* context = */ context.applicationContext,
                /* module = */ "note_mode",
                /* key = */ SP_CLOUD_CONFIG_LAST_REQUEST_TIME,
                /* defaultValue = */ 0)
        // This is elapsed milliseconds, not a day; abs also treats a stored time in the future as
        // elapsed. Example: 36 hours ago truncates to 1 day and fetches, 20 hours ago gives 0 and
        // skips.
        val oneDayInMs = System.currentTimeMillis() - lastRequestTime
        val oneDayInDays = TimeUnit.MILLISECONDS.toDays(abs(oneDayInMs))
        // 每天检测一次
        if (oneDayInDays >= ONE_DAY) {
            fetchCloudData(context = context,
                isExport = isExport,
                isOnePlus = isOnePlus,
                listener = listener)
        }
    }

    /**
     * @description:  通过云控获取数据
     * @param context
     * @param listener  获取到被云控的配置类及其配置项
     */
    private fun fetchCloudData(context: Context, isExport: Boolean, isOnePlus: Boolean, listener: ((data: List<*>) -> Unit)?) {
        val appContext = context.applicationContext
        initCloudConfigCtrl(appContext, isExport, isOnePlus)

        cloudConfigCtrl?.let {
            val configClass = CloudConfigUtils.getConfigClass(isExport, isOnePlus)
            AppLog.logger.d(TAG,"cloud data configClass:$configClass")
            val source = when {
                // Key and version here must match what getConfigKey returns for the same class.
                configClass == AiConfigMain::class.java -> it.J(AiConfigMain::class.java, "ai_config", 1).a()
                configClass == AiConfigExport::class.java -> it.J(AiConfigExport::class.java, "ai_config_oneplus_export", 1).a()

                else -> null
            }
            // If the config class matched neither branch, source is null and the safe calls below
            // skip the whole subscription.
            val subScriberOn = source?.h(Scheduler.b())
            val dealWithResult = subScriberOn?.l(
                { dataList ->
                    AppLog.logger.d(TAG,"cloud data result:${dataList.size}")
                    // The time is written only on a result, so after an error the old time stays
                    // and the next call tries again.
                    PreferenceHelper.getInstance().putLong(appContext, "note_mode", SP_CLOUD_CONFIG_LAST_REQUEST_TIME, System.currentTimeMillis())

                    listener?.invoke(dataList.toMutableList())
                },
                { throwable ->
                    AppLog.logger.d(TAG,"cloud data error:$throwable")
                }
            )

            dealWithResult?.a()
        }
    }

    private fun initCloudConfigCtrl(context: Context, isExport: Boolean, isOnePlus: Boolean) {
        AppLog.logger.d(TAG,"init export:$isExport, oneplus:$isOnePlus")
        // Flags from later calls are only logged; the controller keeps the config mode and class
        // chosen on the first call.
        if (cloudConfigCtrl == null) {
            // 创建配置管理器
            cloudConfigCtrl = CloudConfigCtrl.a().let {
                it.y(CloudConfigUtils.getConfigMode(isExport, isOnePlus)) // 配置模式
                it.b(Env.RELEASE) // 设置环境
                it.A(com.heytap.nearx.cloudconfig.device.a("", "", ""))
                it.v(LogLevel.LEVEL_INFO)
                it.d(f())
                it.G(RetryPolicy(3, 5000L)) // 设置重试策略
                it.F(context.packageName) // 设置包名
                it.k(this, CloudConfigUtils.getConfigClass(isExport, isOnePlus)) // 注册服务配置
                it
            }.e(context)
        }
    }

    companion object {
        private const val TAG = "CloudControlAgentImpl"
        /**
         * Compared against whole days after truncation, so anything under 24 hours counts as zero.
         */
        private const val ONE_DAY = 1L
        private const val SP_CLOUD_CONFIG_LAST_REQUEST_TIME = "cloud_config_last_request_time"
    }
}
