/*
 * Fetches the cloud-control configuration and sends each item to the matching parser.
 * handleCloudControl starts the fetch with the device brand flag, and its callback passes the
 * whole list to parseCloudConfigs. That method picks a parser by item type, and always gets
 * isExport set to true.
 */
package com.nearme.note.util

import androidx.annotation.WorkerThread
import com.heytap.baselib.database.e
import com.nearme.note.MyApplication
import com.oplus.note.aigc.util.AigcConfigUtil
import com.oplus.note.cloudcontrol.repository.AiConfigItem
import com.oplus.note.cloudcontrol.repository.AppConfigItem
import com.oplus.note.logger.LoggerTags
import com.oplus.note.os.OsBrandUtil
import com.oplus.note.osdk.proxy.FeatureProxy
import com.oplus.note.utils.cloud.AppConfigUtil
import com.oplus.notes.aikit.util.AiKitConfigUtil

object CloudControlUtil {

    /**
     * isExport 为 true 时只解析带 _export 后缀的配置项
     */
    private fun parseCloudConfigs(configs: List<*>, isExport: Boolean) {
        // Items that are neither AiConfigItem nor AppConfigItem are ignored.
        configs.forEach {
            if (it is AiConfigItem) {
                AigcConfigUtil.parseCloudAigcConfig(MyApplication.getAppContext(), it.key, it.value, isExport)
                // AI items always go to the AIGC parser, and also to the AiKit parser only when
                // that feature is supported.
                if (FeatureProxy.instance.isAiKitSupported()) {
                    AiKitConfigUtil.parseCloudAIKitConfig(MyApplication.getAppContext(), it.key, it.value, isExport)
                }
            } else if (it is AppConfigItem) {
                AppConfigUtil.parseCloudAppConfig(MyApplication.getAppContext(), it.key, it.value, isExport)
            }
        }
    }

    /**
     * 拉取云控配置并解析
     */
    @WorkerThread
    @JvmStatic
    fun handleCloudControl() {
        // Fixed to true, so the parsers are always told to take export-suffixed keys.
        val isExport = true
        val isOnePlus = OsBrandUtil.isOnePlus()
        LoggerTags.notesNetwork.d("NetworkRequest", "[CloudControl] fetchCloudData | " +
                "isExport=$isExport|isOnePlus=$isOnePlus")
        // The safe call skips the fetch when e.a_5 is null; parseCloudConfigs then never runs and
        // no config is updated.
        e.a_5?.fetchCloudConfigs(MyApplication.getAppContext(), isOnePlus) {
            parseCloudConfigs(it, isExport)
        }
    }
}
