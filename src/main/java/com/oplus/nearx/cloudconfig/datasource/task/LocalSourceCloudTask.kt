/*
 * Reads a packaged config from an input stream, parses its binary header, and either reuses a
 * local copy of at least the same version or verifies the body's signature and writes it to a
 * temp_config path. In both cases the ConfigState from newTrace is marked ready, and only the
 * new-file case also stores the version. process turns a non-null state into a successful
 * TaskResult and anything else into a failure with no item. configId is filled in while reading
 * and is returned by configId().
 */
package com.oplus.nearx.cloudconfig.datasource.task

import com.oplus.nearx.cloudconfig.bean.ConfigItem
import com.oplus.nearx.cloudconfig.bean.ConfigState
import com.oplus.nearx.cloudconfig.bean.buffer
import com.oplus.nearx.cloudconfig.bean.fileSink
import com.oplus.nearx.cloudconfig.bean.source
import com.oplus.nearx.cloudconfig.datasource.DirConfig
import fe.SignatureVerifier
import xh.Callback
import xh.Task
import java.io.File
import java.io.InputStream

class LocalSourceCloudTask(
    private val dirConfig: DirConfig,
    private val inputStream: InputStream,
    private val publicKey: String = "",
    private val newTrace: (String) -> ConfigState
) : Task<InputStream, TaskResult> {

    override fun process(): TaskResult {
        // Inside apply, message, id, type and version are the state's members, and the return
        // leaves process.
        parseConfig(inputStream)?.apply {
            return TaskResult(true, message, ConfigItem(id, type, version))
        }
        return TaskResult(false, "", null)
    }

    override fun configId(): String {
        return configId
    }

    private val logic by lazy { object : TaskLogic<InputStream, TaskResult>(this) {} }
    /**
     * Stays empty until readConfig has read the id bytes.
     */
    private var configId = ""

    fun execute(): TaskResult {
        return logic.execute()
    }

    fun enqueue(callback: Callback<TaskResult>) {
        logic.enqueue(callback)
    }

    /**
     * 解析 configFile
     */
    fun parseConfig(data: InputStream?): ConfigState? {
        // use closes the stream in every case; any exception, such as a truncated header, becomes
        // null, so process reports failure.
        return data?.use {
            try {
                readConfig(it)
            } catch (e: Exception) {
                null
            }
        }
    }

    private fun readConfig(data: InputStream): ConfigState? {
        val zip = data.source().buffer()
        // Layout: short, short, int header length, short id length, id bytes, int version, byte
        // type, signature, then the body to the end.
        val head1 = zip.readShort()
        val head2 = zip.readShort()
        val headLen = zip.readInt()
        val bodyOffsetLen = zip.readShort()
        val idBytes = zip.readByteArray(bodyOffsetLen.toLong())
        val version = zip.readInt()
        val type = zip.readByte()
        // Header length counts the id-length short (2), id, version and type (5), and the
        // signature; for example 300 with a 20-byte id gives 273.
        val signLen = headLen - 2 - bodyOffsetLen - 5

        val signBytes = zip.readByteArray(signLen.toLong())
        val bodyBytes = zip.readByteArray()
        zip.close()

        configId = String(idBytes)
        if (dirConfig.isUpToDate(configId, version)) {
            return null
        }
        val orgVer = dirConfig.versionOf(configId)
        val orgPath = dirConfig.path(configId, orgVer, type)
        val orgFile = File(orgPath)
        // An existing file at the same or a higher version is marked ready with its own version,
        // with no signature check, and null is returned.
        if (orgVer >= version && orgFile.exists()) {
            // 已有不低于当前版本的配置，只标记可用
            val orgConfig = newTrace(configId)
            orgConfig.apply {
                this.type = type
                this.version = orgVer
                markReady(orgPath)
            }
            return null
        }

        // On failed verification nothing is written and null is returned.
        val isVerifySuccess = SignatureVerifier.Default.verify(bodyBytes, signBytes, publicKey)
        return if (!isVerifySuccess) {
            null
        } else {
            val path = dirConfig.path(configId, version, name = "temp_config")
            val sink = File(path).fileSink().buffer()
            sink.write(bodyBytes)
            sink.flush()
            sink.close()
            newTrace(configId).apply {
                this.type = type
                this.version = version
                markReady(path)
                store.updateVersion(id, version)
            }
        }
    }
}
