/*
 * Starts and stops speech recognition through an AzureSpeechServiceClient. start2 builds a new
 * client, stores the callback and scope, and reports onInit. It then checks for free space, a
 * non-blank audioPath and an AppCompatActivity context, and only if all pass launches the client's
 * speechStartTask on the IO dispatcher in that scope. stop and releaseService tear down the
 * client's recorder, socket, job and writer, and isRecording and isConnected read the client's
 * flags.
 */
package com.oplus.note.speech.azure.api

import android.content.Context
import android.os.Environment
import android.os.StatFs
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleCoroutineScope
import com.nearme.note.util.AudioStreamWriter
import com.nearme.note.util.PreferencesUtils
import com.oplus.note.asr.AsrCallback
import com.oplus.note.asr.AsrService
import com.oplus.note.common.utils.AiGraffitiUtils
import com.oplus.note.logger.LoggerTags
import com.oplus.note.osdk.proxy.RegionProxy
import com.oplus.note.scenecard.todo.TodoListActivity
import com.oplus.note.utils.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AzureSpeechServiceImpl : AsrService {

    companion object {
        private const val TAG = "AzureSpeechServiceImpl"
    }

    var listener: AsrCallback? = null
    var client: AzureSpeechServiceClient? = null
    var scope: LifecycleCoroutineScope? = null

    override fun clearClient(context: Context) {
        client = null
    }

    override fun getType(): Int {
        return 2
    }

    override fun start2(
        context: Context,
        lifecycleScope: LifecycleCoroutineScope?,
        listener: AsrCallback?,
        speechKey: String?,
        region: String?,
        audioPath: String?,
        audioStreamWriter: AudioStreamWriter?
    ) {
        LoggerTags.appDefault.log(Log.WARN, TAG, "initService")
        this.listener = listener
        client = AzureSpeechServiceClient(context.applicationContext, listener, audioStreamWriter)
        scope = lifecycleScope
        // onInit fires before any check below, so a caller can get onInit followed by
        // onStorageNotEnough or by nothing at all.
        this.listener?.onInit()
        val path = context.applicationContext.filesDir.absolutePath
        try {
            // The space is measured on the internal filesDir, but only when external storage is
            // mounted; otherwise the size is 0 and the start is refused as not enough storage.
            val availableSize = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                val stat = StatFs(path)
                val blockSize = stat.blockSizeLong
                val availableBlocks = stat.availableBlocksLong
                // Free bytes are block size times available blocks; for example, 4096 × 300000 =
                // 1,228,800,000 is at least 1,073,741,824, so start continues.
                blockSize * availableBlocks
            } else {
                0L
            }
            // less than 1 GB free
            if (availableSize < 1073741824L) {
                LoggerTags.appDefault.log(Log.DEBUG, TAG, "storage not available.")
                this.listener?.onStorageNotEnough()
                return
            }
        } catch (e: IllegalArgumentException) {
            LoggerTags.notes.error("StorageUtils", "isFileStorageEnough e=$e")
        }
        if (audioPath.isNullOrBlank()) {
            LoggerTags.appDefault.log(Log.DEBUG, TAG, "audioPath.isNullOrBlank")
            return
        }
        // For a non-activity context the client stays created but no job is launched.
        if (context !is AppCompatActivity) return
        client?.let {
            LoggerTags.speechRecognized.log(Log.DEBUG, "AzureSpeechService-Api", "start() path : $audioPath")
            it.audioPath = audioPath
            // The job is kept on the client so stop and releaseService can cancel it.
            it.speechJob = scope?.launch(Dispatchers.IO) {
                it.speechStartTask()
            }
            it.recordingAudio = true
        }
    }

    override fun isRecording(context: Context): Boolean {
        // With no client, for example after clearClient, a toast is shown and false is returned.
        val result = if (client != null) {
            client?.recordingAudio ?: false
        } else {
            ToastUtils.showToast(context, 0, "语音客户端未初始化")
            false
        }
        LoggerTags.appDefault.log(Log.DEBUG, TAG, "isRecord:$result")
        return result
    }

    override fun isConnected(): Boolean {
        return try {
            val value = client
            LoggerTags.appDefault.log(Log.DEBUG, TAG, "azureClient:${value},hasConnect:${value?.connected}")
            value?.connected ?: false
        } catch (e: Throwable) {
            LoggerTags.appDefault.error(TAG, "hasConnect error: ${e.message}")
            false
        }
    }

    override suspend fun getLanguage(context: TodoListActivity?): String {
        // Falls back to "chinese" when no speech language is stored.
        return PreferencesUtils.getLanguageForSpeech(context) ?: "chinese"
    }

    /**
     * Unlike releaseService, this also nulls the client's asrCallback after calling onStop, so
     * later client events reach no callback; the client itself stays until clearClient.
     */
    override fun stop(context: Context) {
        client?.run {
            recorder?.stopRecord()
            socketClient?.stop()
            speechJob?.cancel()
            recordingAudio = false
            asrCallback?.onStop()
            asrCallback = null
            recorder?.buffer = null
            recorder = null
            audioWriter?.close()
        }
        listener = null
    }

    override fun releaseService(context: Context) {
        client?.run {
            recorder?.stopRecord()
            socketClient?.stop()
            speechJob?.cancel()
            recordingAudio = false
            asrCallback?.onStop()
            recorder?.buffer = null
            recorder = null
            audioWriter?.close()
        }
        listener = null
    }

    override fun isSupported(context: Context): Boolean {
        LoggerTags.appDefault.log(Log.DEBUG, TAG, "region mark=${RegionProxy.regionMark.value}")
        // Only checkSupport decides support; the region mark is just logged.
        return if (AiGraffitiUtils.checkSupport(
                context,
                "com.oplus.note.speech_url_domain",
                "com.oplus.note.speech_url_domain"
            )
        ) {
            true
        } else {
            false
        }
    }
}
