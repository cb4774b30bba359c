/*
 * Turns a finished download result into a usable config file. It gunzips the archive at the
 * result's path into the file path that dirConfig gives for this config's id and version, deletes
 * the archive, then marks the file ready and records stat stages and events. process returns the
 * unpacked file's absolute path, and execute and enqueue both hand this task to one lazily created
 * TaskLogic. isInitializing is shared by the two steps: decompress2 sets it when it claims the
 * unpack, and markConfigReady clears it.
 */
package com.oplus.nearx.cloudconfig.datasource.task

import com.oplus.nearx.cloudconfig.bean.ConfigItem
import com.oplus.nearx.cloudconfig.bean.buffer
import com.oplus.nearx.cloudconfig.bean.fileSink
import com.oplus.nearx.cloudconfig.bean.fileSource
import com.oplus.nearx.cloudconfig.bean.gzipSource
import com.oplus.nearx.cloudconfig.datasource.DirConfig
import com.oplus.nearx.cloudconfig.stat.TaskStat
import xh.Callback
import xh.Task
import java.io.File
import java.sql.SQLException
import java.util.concurrent.atomic.AtomicBoolean

class FileHandleCloudTask(
    private val dirConfig: DirConfig,
    private val data: TaskResult,
    private val stat: TaskStat? = null
) : Task<TaskResult, String> {

    /**
     * Read once from data.config, so every path this task builds uses the same id and version.
     */
    private val configItem: ConfigItem? by lazy { data.config }
    /**
     * Set by decompress2 when it claims an unpack and cleared by markConfigReady once the file
     * exists.
     */
    var isInitializing = AtomicBoolean(false)

    override fun configId(): String {
        return configItem?.id ?: ""
    }

    private val logic by lazy { object : TaskLogic<TaskResult, String>(this) {} }

    fun execute(): String {
        return logic.execute()
    }

    fun enqueue(callback: Callback<String>) {
        logic.enqueue(callback)
    }

    /**
     * Ready-marking must follow decompression so it sees the new file; the path is returned even
     * when nothing was written.
     */
    override fun process(): String {
        val decompress = decompress2(data)
        markConfigReady(decompress)
        return decompress.absolutePath
    }

    fun getConfigFilePath(): String {
        // Version falls back to -1 when there is no config item.
        return dirConfig.path(configItem?.id ?: "", configItem?.version ?: -1, 2)
    }

    /**
     * 标记配置可用，设置状态，读写权限等
     */
    fun markConfigReady(tmp: File) {
        // If the file is missing, nothing is recorded and isInitializing stays set.
        if (tmp.exists()) {
            stat?.apply {
                setStage(3)
            }
            try {
                tmp.setWritable(true)
                isInitializing.set(false)
                if (tmp.canRead()) {
                    stat?.apply {
                        recordEvent(4, getConfigFilePath())
                    }
                }
            } catch (e: SQLException) {
                stat?.apply {
                    recordError(e)
                }
            }
        }
    }

    /**
     * 进行配置解压
     */
    private fun decompress2(config: TaskResult): File {
        // 配置文件路径
        val tmp: File = File(getConfigFilePath())
        // An unsuccessful result skips unpacking and archive deletion; tmp is returned untouched.
        if (config.success) {
            stat?.apply {
                setStage(2)
            }
            // Unpacks when this call flips the flag from false to true, or when the target is
            // missing even though the flag is already set.
            if (isInitializing.compareAndSet(false, true) || !tmp.exists()) { // 当前线程是否重复解压文件
                val source = File(config.path ?: "")
                try {
                    val sink = tmp.fileSink().buffer()
                    val gunzip = source.fileSource().gzipSource()
                    sink.writeAll(gunzip)
                    sink.flush()
                    sink.close()
                    gunzip.close()
                    //压缩包删除
                    File(config.path!!).delete()
                } catch (e: Exception) {
                    stat?.apply {
                        recordError(e)
                    }
                    // Partial output is removed so a later call finds no file and unpacks again;
                    // the error still reaches the caller.
                    tmp.delete()
                    throw e
                }
            } else {
                // 已解压过，只删除压缩包
                val source = File(config.path ?: "")
                if (source.exists()) {
                    source.delete()
                }
            }
        }
        return tmp
    }
}
