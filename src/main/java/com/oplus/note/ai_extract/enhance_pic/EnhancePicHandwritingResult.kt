/*
 * Shows the result of a handwriting enhancement: it scales the enhanced bitmap, withdraws the URI
 * grants given to the external processing package, stamps timing fields on the activity, logs a
 * latency report, then displays the bitmap and starts its animation. Scaling picks the first
 * matching rule in a fixed priority order. The timing report reads requestStartTime and
 * responseTime from the activity, so those must be set before this runs.
 */
package com.oplus.note.ai_extract.enhance_pic

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.oplus.note.ai_extract.manager.AiExtractSettings
import com.oplus.note.logger.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Every log call in this file uses this tag.
 */
private const val TAG = "EnhancePicActivity"

/**
 * Must run on the main thread, because it reads the image view's size and sets its bitmap.
 */
internal suspend fun CoroutineScope.handleHandwritingResult(
    activity: EnhancePicActivity,
    sourceBitmap: Bitmap,
    uriInput: Uri,
    uriOutput: Uri,
) {
    val logger = AppLogger.defaultLogger

    logger.log(Log.DEBUG, TAG, "doEnhanceByHandwriting: 切换到主线程处理UI更新")

    // 缩放图片
    val finalBitmap = when {
        // The first true branch wins, so the view size overrides every other rule.
        // createScaledBitmap rejects a zero width or height, so this branch relies on the view
        // having been laid out.
        activity.useImageViewSize -> {
            val scaledW = activity.imageView().width
            val scaledH = activity.imageView().height
            Bitmap.createScaledBitmap(sourceBitmap, scaledW, scaledH, true)
        }
        AiExtractSettings.shouldScaleBitmap -> {
            activity.scaleBitmap(sourceBitmap)
        }
        // This reaches the same scaleBitmap call as the global setting. For example, cached 0x600
        // fails here and falls through to the target check.
        activity.cachedWidth > 0 && activity.cachedHeight > 0 -> {
            activity.scaleBitmap(sourceBitmap)
        }
        // Both target dimensions must be positive. Otherwise the enhanced bitmap is shown at its
        // own size.
        activity.targetWidth > 0 && activity.targetHeight > 0 -> {
            Bitmap.createScaledBitmap(sourceBitmap, activity.targetWidth, activity.targetHeight, true)
        }
        else -> {
            sourceBitmap
        }
    }
    logger.log(Log.DEBUG, TAG, "doEnhanceByHandwriting: 缩放后图片尺寸: ${finalBitmap.width}x${finalBitmap.height}")

    logger.log(Log.DEBUG, TAG, "doEnhanceByHandwriting: 图片缩放成功，开始执行回调和清理")

    // URI权限清理
    runCatching {
        // 移除URI读权限
        activity.revokeUriPermission("com.oplus.aiunit", uriInput,
            Intent.FLAG_GRANT_READ_URI_PERMISSION)

        // 移除URI读写权限
        activity.revokeUriPermission("com.oplus.aiunit", uriOutput,
            Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)

        logger.log(Log.DEBUG, TAG, "doEnhanceByHandwriting: URI权限撤销成功")
    }.onFailure {
        // A failed revoke is only logged. Timing, display and animation still proceed.
        AppLogger.defaultLogger.error(TAG, "doEnhanceByHandwriting: URI权限撤销失败", it)
    }

    // 记录处理完成时间
    activity.processedTime = System.currentTimeMillis()
    // processedTime is assigned just above, so this and the next delta use the fresh value.
    logger.log(
        Log.DEBUG, TAG,
        "=== 耗时统计 === 数据处理完成时间: ${activity.processedTime}"
    )
    logger.log(
        Log.DEBUG, TAG,
        "=== 耗时统计 === 数据返回到处理完成耗时: ${activity.processedTime - activity.responseTime}ms"
    )

    logger.log(Log.DEBUG, TAG, "doEnhanceByHandwriting: 调用增强回调")
    // 记录动画开始时间
    activity.animationStartTime = System.currentTimeMillis()
    logger.log(
        Log.DEBUG, TAG,
        "=== 耗时统计 === 动画开始时间: ${activity.animationStartTime}"
    )
    logger.log(
        Log.DEBUG, TAG,
        "=== 耗时统计 === 处理完成到动画开始耗时: ${activity.animationStartTime - activity.processedTime}ms"
    )
    logger.log(
        Log.DEBUG, TAG,
        "=== 耗时统计 === 请求到动画开始总耗时: ${activity.animationStartTime - activity.requestStartTime}ms"
    )

    // 打印完整的耗时统计报告
    if (activity.requestStartTime == 0L) {
        // Zero means the start was never recorded, so the report is skipped rather than printing
        // deltas measured from the epoch.
        logger.log(Log.WARN, TAG, "=== 耗时统计报告 === 请求开始时间未记录")
    } else {
        // Each phase falls back to 0 when one of its endpoints is unset. For example, request
        // 1000, response 1500, processed 1620 and animation 1700 give phases of 500, 120 and 80,
        // and a total of 700.
        val requestToResponse =
            if (activity.responseTime > 0) activity.responseTime - activity.requestStartTime else 0L
        val responseToProcessed =
            if (activity.responseTime > 0 && activity.processedTime > 0) activity.processedTime - activity.responseTime else 0L
        val processedToAnimation =
            if (activity.animationStartTime > 0 && activity.processedTime > 0) activity.animationStartTime - activity.processedTime else 0L
        val totalTime =
            if (activity.animationStartTime > 0) activity.animationStartTime - activity.requestStartTime else 0L

        logger.log(Log.INFO, TAG, "")
        logger.log(Log.INFO, TAG, "=================== 耗时统计报告 ===================")
        logger.log(Log.INFO, TAG, "请求发送时间: ${activity.requestStartTime}")
        logger.log(Log.INFO, TAG, "数据返回时间: ${activity.responseTime}")
        logger.log(Log.INFO, TAG, "处理完成时间: ${activity.processedTime}")
        logger.log(Log.INFO, TAG, "动画开始时间: ${activity.animationStartTime}")
        logger.log(Log.INFO, TAG, "")
        logger.log(Log.INFO, TAG, "各阶段耗时:")
        logger.log(Log.INFO, TAG, "  1. 请求到数据返回: ${requestToResponse}ms")
        logger.log(Log.INFO, TAG, "  2. 数据返回到处理完成: ${responseToProcessed}ms")
        logger.log(Log.INFO, TAG, "  3. 处理完成到动画开始: ${processedToAnimation}ms")
        logger.log(Log.INFO, TAG, "")
        logger.log(Log.INFO, TAG, "总耗时: ${totalTime}ms")
        logger.log(Log.INFO, TAG, "================================================")
        logger.log(Log.INFO, TAG, "")
    }

    // The bitmap is set before the coroutine is launched, so the view shows it even if the
    // animation never runs.
    activity.imageView().setImageBitmap(finalBitmap)
    // 在子协程中使用 activity 引用而不是 this
    activity.lifecycleScope.launch(Dispatchers.IO) {
        // This is tied to the activity's lifecycle, so it is cancelled with the activity. This
        // function returns without waiting for it.
        showEnhancedBitmapAnimation(finalBitmap, activity)
    }
}
