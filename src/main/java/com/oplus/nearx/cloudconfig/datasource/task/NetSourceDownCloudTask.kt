/*
 * Downloads one config item's file over HTTP, checks its signature and writes the signed body to a
 * second file. fetchConfig runs downloadToFile, passes the result to verifyAndStore, then wraps
 * the outcome in a TaskResult with the item's code, type and version. enqueue and executeSync run
 * the task through a lazily built SourceLogic. Exceptions in either step are caught and handed to
 * stat, and the task reports false with no path. stat records stage 0 before the download, stage 1
 * before verification and -101 on a bad signature.
 */
package com.oplus.nearx.cloudconfig.datasource.task

import ai.Logger
import com.oplus.nearx.cloudconfig.bean.ConfigInfo
import com.oplus.nearx.cloudconfig.bean.FileIo
import com.oplus.nearx.cloudconfig.bean.UpdateConfigItem
import com.oplus.nearx.cloudconfig.datasource.DirConfig
import com.oplus.nearx.cloudconfig.stat.TaskStat
import com.oplus.nearx.net.ICloudHttpClient
import com.oplus.nearx.net.Request
import fe.SignatureUtils
import xh.Callback
import xh.CloudTask
import java.io.File
import java.io.IOException

/**
 * function : 网络下载任务类
 *
 */
class NetSourceDownCloudTask(
        private val dirConfig: DirConfig,
        private val client: ICloudHttpClient,
        private val stat: TaskStat? = null,
        private val configItem: UpdateConfigItem,
        private val publicKey: String = "",
        private val retryTimeOut: Int = 30000) : CloudTask<UpdateConfigItem, TaskResult> {

    private val TAG = "NetSourceDownCloudTask"

    override fun configId(): String {
        return configItem.config_code.toString()
    }

    /**
     * Built lazily, so the anonymous SourceLogic wrapping this task exists only from the first
     * enqueue or executeSync call.
     */
    private val logic by lazy {
        object : SourceLogic<UpdateConfigItem, TaskResult>(this) {}
    }

    fun enqueue(callback: Callback<TaskResult>) {
        logic.enqueue(callback)
    }

    @Throws(IOException::class)
    fun executeSync(): TaskResult {
        return logic.execute()
    }

    override fun fetchConfig(): TaskResult {
        val verifyAndStore = verifyAndStore(downloadToFile())
        // Missing fields fall back to "" for code, 0 for type and -1 for version.
        return TaskResult(verifyAndStore.first, verifyAndStore.second, ConfigInfo(configItem.config_code
                ?: "", configItem.type
                ?: 0, configItem.version
                ?: -1))
    }

    private fun downloadToFile(): String? {
        try {
            // A null url returns null, which verifyAndStore turns into (false, null).
            val url = configItem.url ?: return null
            Logger.log(TAG, "开始下载 : " + configItem.url)

            stat?.record(0)
            val requset = Request.Builder()
                    .url(url)
            // Caps the read timeout at 30000 ms. For example, retryTimeOut 45000 gives 30000,
            // while 20000 stays 20000. The connect timeout is fixed at 10000 ms.
            val timeout = if (retryTimeOut > 30 * 1000) 30 * 1000 else retryTimeOut
            val httpRequset = requset.timeouts(10 * 1000, timeout, -1).build()

            Logger.log(TAG, "构建Requset 请求体: url: " + httpRequset.url + " header:" + httpRequset.headers + " configs:" + httpRequset.configs + "，准备发送请求 ")

            val rsqsonse = client.execute(httpRequset)
            Logger.log(TAG, "请求完成，返回值 : 请求状态码 : " + rsqsonse.statusCode + " 错误信息 : " + rsqsonse.errorMessage + " 下载数据: " + (rsqsonse.body()?.size ?: 0))

            if (rsqsonse.isSuccessful()) {
                // The raw download goes to a "temp_file" path keyed by code and version. A null
                // body still produces an empty file, whose header read then fails in
                // verifyAndStore.
                val path = dirConfig.buildPath(configItem.config_code
                        ?: "", configItem.version ?: -1, 0, "temp_file")

                val file = FileIo.buffer(FileIo.sink(File(path)))
                rsqsonse.body()?.let {
                    file.write(it)
                }
                file.flush()
                file.close()
                Logger.log(TAG, "下载成功！！")
                return path
            } else {
                Logger.log(TAG, "下载失败！！")
            }
        } catch (e: Exception) {
            stat?.recordError(e)
        }
        return null
    }

    private fun verifyAndStore(filePath: String?): Pair<Boolean, String?> {
        try {
            if (filePath != null) {
                stat?.record(1)
                val source = FileIo.buffer(FileIo.source(File(filePath)))
                // The header is laid out as 2-byte magic, 2-byte signIndex, 4-byte signLength,
                // 2-byte keyLength, the key bytes, 4-byte version and 1-byte type, followed by the
                // signature and then the body.
                val magic = source.readShort()
                val signIndex = source.readShort()
                val signLength = source.readInt()
                val keyLength = source.readShort()
                val key = source.readByteArray(keyLength.toLong())
                val version = source.readInt()
                val type = source.readByte().toInt()
                // signLength covers the keyLength field, the key, version and type, and the
                // signature. For example, signLength 300 with keyLength 20 reads 300-2-20-5 = 273
                // signature bytes.
                val sign = source.readByteArray(signLength - 2 - keyLength - 5L)
                val body = source.readByteArray()
                source.close()

                if (!SignatureUtils.verifier.verify(body, sign, publicKey)) {
                    stat?.record(-101)
                    stat?.recordError(IllegalArgumentException("配置项文件头部签名校验失败....请检查下载配置项文件是否正常"))
                    return Pair(false, null)
                }

                // The output path uses the version read from the file header, not
                // configItem.version. The downloaded temp file is deleted only after this write
                // succeeds.
                val destFilePath = dirConfig.buildPath(configId(), version, 0, "temp_config")

                val file = FileIo.buffer(FileIo.sink(File(destFilePath)))
                file.write(body)
                file.flush()
                file.close()
                File(filePath).delete()

                return Pair(true, destFilePath)
            }
        } catch (e: Exception) {
            stat?.recordError(e)
        }
        return Pair(false, null)
    }

    companion object {
        /**
         * Bit values 1, 2 and 4, so the flags can be combined in one int.
         */
        const val FLAG_SIGNED = 1 shl 0

        const val FLAG_ENCRYPTED = 1 shl 1

        const val FLAG_COMPRESSED = 1 shl 2
    }
}
