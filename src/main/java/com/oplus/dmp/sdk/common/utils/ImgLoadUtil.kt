/*
 * Crops bitmaps around a recommended region and scales them, and decodes images from content URIs
 * with downsampling. resizeAndCrop gets its crop box from enlargeCropRect, which falls back to a
 * centered square from calculateSquareCropRect when there is no recommended rect, and then passes
 * the crop to scaleBitmap. Both URI decoders log access-denied, security and file-not-found
 * failures and return null for them, so callers must handle a null bitmap.
 */
package com.oplus.dmp.sdk.common.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri

import com.oplus.dmp.sdk.common.log.Logger

import java.io.FileNotFoundException

import kotlin.io.AccessDeniedException

private const val TAG = "ImgLoadUtil"

/**
 * 裁剪推荐区域并且resize
 */
fun resizeAndCrop(
    srcBitmap: Bitmap, scale: Float = 1F, recommendRect: Rect?
): Bitmap? {
    // bitmap已被回收
    if (srcBitmap.isRecycled) {
        return null
    }
    // The crop box always lies inside the source bounds, so the createBitmap call below gets valid
    // coordinates.
    val cropRect = enlargeCropRect(srcBitmap.width, srcBitmap.height, recommendRect)
    //裁剪
    val cropBitmap = Bitmap.createBitmap(
        srcBitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height(), null, false
    )
    //越过缩放
    if (scale == 1F) {
        return cropBitmap
    }
    // The crop is recycled only when it is neither the source nor the returned bitmap.
    val resizeBitmap = scaleBitmap(cropBitmap, scale, true)
    if (cropBitmap !== srcBitmap && resizeBitmap !== cropBitmap) {
        cropBitmap.recycle()
    }
    return resizeBitmap
}

/**
 *  创建缩放的图像。
 */
fun scaleBitmap(src: Bitmap?, scale: Float, filter: Boolean): Bitmap? {
    // bitmap没有生成 直接返回
    if (src == null) return null
    // 比例小于等于0，不缩放
    return if (scale <= 0F) {
        // A scale of zero or below hands back the same instance, which is why the caller compares
        // references before recycling. For positive scales the size is truncated, so 0.5 on
        // 401x300 gives 200x150.
        src
    } else Bitmap.createScaledBitmap(
        src, (src.width * scale).toInt(), (src.height * scale).toInt(), filter
    )
}

/**
 * 根据推荐框，优化裁剪框尺寸
 */
fun enlargeCropRect(srcWidth: Int, srcHeight: Int, recommendRect: Rect?): Rect {
    // 没有推荐框。以中点为裁剪中点，裁剪成方形
    if (recommendRect == null) {
        return calculateSquareCropRect(srcWidth, srcHeight)
    } else {
        val recommendRectWidth = recommendRect.width()
        val recommendRectHeight = recommendRect.height()

        var width = recommendRectWidth
        var height = recommendRectHeight
        // This picks the largest box with the recommended rect's aspect ratio that fits the
        // source, using integer division. For a 1000x800 source and a 200x100 rect, 100*1000/200 =
        // 500 is not more than 800, so the box becomes 1000x500.
        if (recommendRectHeight * srcWidth / recommendRectWidth > srcHeight) {
            width = srcHeight * recommendRectWidth / recommendRectHeight
            height = srcHeight
        } else {
            width = srcWidth
            height = srcWidth * recommendRectHeight / recommendRectWidth
        }

        // The box is centered on the recommended rect and then clamped into the source. With the
        // 1000x500 box and centerY 700, top = min(max(700-250, 0), 800-500) = 300.
        val increaseLeft = kotlin.math.min(
            kotlin.math.max(recommendRect.centerX() - width / 2, 0),
            srcWidth - width
        )
        val increaseTop = kotlin.math.min(
            kotlin.math.max(recommendRect.centerY() - height / 2, 0),
            srcHeight - height
        )

        return Rect(increaseLeft, increaseTop, increaseLeft + width, increaseTop + height)
    }
}

/**
 * 计算正方形的裁剪框
 */
private fun calculateSquareCropRect(srcWidth: Int, srcHeight: Int): Rect {
    return when {
        // For a landscape 1200x800 source, left = 200, which gives Rect(200, 0, 1000, 800), a
        // square centered horizontally.
        srcWidth > srcHeight -> {
            val left = (srcWidth - srcHeight) / 2
            Rect(left, 0, left + srcHeight, srcHeight)
        }
        srcWidth < srcHeight -> {
            val top = (srcHeight - srcWidth) / 2
            Rect(0, top, srcWidth, top + srcWidth)
        }
        else -> {
            Rect(0, 0, srcWidth, srcHeight)
        }
    }
}

/**
 * 从Uri获取图片（占用大）
 * 根据容器宽高，按比例缩小
 */
fun decodeUriToBitmapByWidth(
    context: Context, uri: Uri,
    containerWidth: Int, containerHeight: Int
): Bitmap? {
    return try {
        // First decode with inJustDecodeBounds = true to check dimensions
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        // This pass reads only the image header into outWidth and outHeight and allocates no
        // pixels. The stream is closed after the call.
        context.contentResolver.openInputStream(uri)?.also {
            // 解析图片尺寸
            BitmapFactory.decodeStream(it, null, options)
        }?.close()
        // Calculate inSampleSize
        var inSampleSize = 1
        val imageHeight: Int = options.outHeight
        val imageWidth: Int = options.outWidth
        // Images that already fit inside the container in both dimensions keep a sample size of 1
        // and are decoded at full size.
        if (imageHeight > containerHeight || imageWidth > containerWidth) {
            // Doubles while both sides would still reach the container after the next halving, so
            // the decoded image is never smaller than the container. E.g. 4000x3000 into 1000x750
            // stops at 4, giving 1000x750.
            while (imageHeight / (inSampleSize * 2) >= containerHeight
                && imageWidth / (inSampleSize * 2) >= containerWidth
            ) {
                inSampleSize *= 2
            }
        }
        options.inSampleSize = inSampleSize
        options.inJustDecodeBounds = false
        // A second stream is opened because the bounds pass consumed and closed the first one;
        // this stream is closed after decoding.
        context.contentResolver.openInputStream(uri)?.use {
            BitmapFactory.decodeStream(it, null, options)
        }
    } catch (e: AccessDeniedException) {
        Logger.e(TAG, "no access to uri")
        null
    } catch (e: SecurityException) {
        Logger.e(TAG, "no access to uri")
        null
    } catch (e: FileNotFoundException) {
        Logger.e(TAG, "not find file")
        null
    }
}

/**
 * 从Uri获取图片（占用大）
 * 根据采样率，按比例缩小
 */
fun decodeUriToBitmap(context: Context, uri: Uri, inSampleSize: Int): Bitmap? {
    // There is no bounds pass here. The caller's sample size is used as given, and the function
    // returns null when the resolver yields no stream.
    try {
        return BitmapFactory.Options().run {
            this.inSampleSize = inSampleSize
            inJustDecodeBounds = false
            context.contentResolver.openInputStream(uri)?.use {
                BitmapFactory.decodeStream(it, null, this)
            }
        }
    } catch (e: AccessDeniedException) {
        Logger.e(TAG, "no access to uri")
        return null
    } catch (e: SecurityException) {
        Logger.e(TAG, "no access to uri")
        return null
    } catch (e: FileNotFoundException) {
        Logger.e(TAG, "not find file")
        return null
    }
}
