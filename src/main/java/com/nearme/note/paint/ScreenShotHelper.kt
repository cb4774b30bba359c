/*
 * Listens on the app-local broadcast bus for the screenshot-save action and turns the toolkit's
 * screenshot into a paint attachment for one note. The receiver calls
 * checkInsertScreenshotToPaint, which checks the fixed screenshot file and builds a content URI
 * for it. An IO coroutine then reads the file info, and handleResult decodes the image, writes it
 * to the attachment's path and, on success, passes the attachment and an optional rectangle to the
 * callback. Callers pair registerScreenshotReceiver with unregisterScreenshotReceiver, and
 * isReceiverRegistered turns repeated calls into no-ops.
 */
package com.nearme.note.paint

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.util.Log
import androidx.core.content.FileProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.nearme.note.MyApplication
import com.nearme.note.util.FileUtil
import com.nearme.note.util.ScreenShotUtils
import com.oplus.note.external.ExternalAttachment
import com.oplus.note.lang.BitmapUtils
import com.oplus.note.logger.LoggerTags.appDefault
import com.oplus.note.repo.note.entity.PaintAttachment
import com.oplus.note.utils.MediaFileUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 工具箱截图保存监听器，用于监听截图保存完成并插入到笔记页面
 */

internal class ScreenShotHelper(
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val noteId: String,
    private val callback: ScreenshotCallback? = null
) {

    /**
     * This is set only after the LocalBroadcastManager call succeeds, so a failed registration
     * leaves it false and a later call tries again.
     */
    private var isReceiverRegistered = false

    companion object {
        private const val TAG = "ScreenShotHelper"
    }

    /**
     * The same instance is handed to both register and unregister, which is why it lives in a
     * field; actions other than the save action are only logged.
     */
    private val localReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent?,
            ) {
                when (intent?.action) {
                    "com.oplus.screenshot.save" -> {
                        checkInsertScreenshotToPaint(intent)
                    }

                    else -> {
                        appDefault.log(
                            Log.DEBUG,
                            TAG,
                            "onReceive: unknown action: ${intent?.action}",
                        )
                    }
                }
            }
        }

    /**
     * The image always comes from the toolkit's fixed screenshot path, not from the intent; the
     * intent is carried along only for its saveRect extra. If the file is missing, nothing reaches
     * the callback.
     */
    private fun checkInsertScreenshotToPaint(intent: Intent?) {
        appDefault.log(Log.DEBUG, TAG, "checkInsertScreenshotToPaint")
        val screenshotFile = File(ScreenShotUtils.getToolkitScreenshotPath())
        if (!screenshotFile.exists()) {
            appDefault.log(Log.WARN, TAG, "checkInsertScreenshotToPaint file not exist")
            return
        }
        // This runs on the receiver's thread before the coroutine starts, and the authority string
        // must match the provider declared for the app.
        val contentUri =
            FileProvider.getUriForFile(
                context,
                "com.coloros.note.fileprovider",
                screenshotFile,
            )
        // File info is looked up off the calling thread; a null result ends the job with only an
        // error log and no callback.
        coroutineScope.launch(Dispatchers.IO) {
            val fileInfo = MediaFileUtils.getFileInfo(context, contentUri)
            if (fileInfo == null) {
                appDefault.error(TAG, "checkInsertScreenshotToPaint fileInfo is null")
                return@launch
            }
            appDefault.log(Log.DEBUG, TAG, "checkInsertScreenshotToPaint fileInfo: $fileInfo")
            handleResult(fileInfo, "toolkit_screenshot", intent)
        }
    }

    /**
     * The attachment takes this note's id and the file's name, so it is written to the path that
     * absolutePath() derives from those two values.
     */
    private suspend fun handleResult(fileInfo: ExternalAttachment, from: String, intent: Intent?) =
        withContext(Dispatchers.IO) {
            val savePngStartTime = System.currentTimeMillis()
            val bitmap = BitmapUtils.decodeBitmap(MyApplication.application, fileInfo.uri)
            val paintAttachment = PaintAttachment(
                noteId = noteId,
                paintName = fileInfo.fileName
            )
            val isSavePngSuccess =
                FileUtil.saveBmpToFile(
                    bitmap,
                    paintAttachment.absolutePath(),
                )
            // The measured time covers both the bitmap decode and the file write.
            val savePngCostTime = System.currentTimeMillis() - savePngStartTime
            appDefault.log(
                Log.DEBUG,
                TAG,
                "handleResult: savePngJob" + paintAttachment.id + ", cost time=" + savePngCostTime,
            )
            if (isSavePngSuccess) {
                appDefault.log(Log.DEBUG, TAG, "handleResult: savePngJob" + paintAttachment.id + " success")
                // If the broadcast had no saveRect extra, the callback gets a null rect; it is
                // called on an IO thread, so UI work must switch threads there.
                val screenshotRect: Rect? = intent?.getParcelableExtra<Rect?>("saveRect")
                callback?.onScreenshotReceived(paintAttachment, screenshotRect)
            }
        }

    // 启动广播接收
    fun registerScreenshotReceiver() {
        // A second registration is skipped so the receiver is never added twice.
        if (isReceiverRegistered) {
            appDefault.log(Log.DEBUG, TAG, "registerScreenshotReceiver already registered")
            return
        }
        val screenshotFilter =
            IntentFilter("com.oplus.screenshot.save")
        // Failures are logged and swallowed, and the flag stays false.
        try {
            LocalBroadcastManager.getInstance(context)
                .registerReceiver(localReceiver, screenshotFilter)
            isReceiverRegistered = true
            appDefault.log(Log.DEBUG, TAG, "registerScreenshotReceiver registered successfully")
        } catch (e: Throwable) {
            appDefault.errorWithThrowable(TAG, "Failed to register screenshot receiver", e)
        }
    }

    // 取消注册广播接收
    fun unregisterScreenshotReceiver() {
        // Unregistering without a prior successful registration only logs and returns.
        if (!isReceiverRegistered) {
            appDefault.log(Log.DEBUG, TAG, "unregisterScreenshotReceiver not registered")
            return
        }
        try {
            // The same receiver instance is passed here, and the flag clears only after this
            // succeeds.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(localReceiver)
            isReceiverRegistered = false
            appDefault.log(Log.DEBUG, TAG, "unregisterScreenshotReceiver unregistered successfully")
        } catch (e: Throwable) {
            appDefault.errorWithThrowable(TAG, "Failed to unregister screenshot receiver", e)
        }
    }
}
