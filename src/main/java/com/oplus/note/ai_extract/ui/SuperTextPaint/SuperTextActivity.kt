/*
 * Shows a translucent overlay over a bitmap passed in the intent and runs text recognition on the
 * part of it lying in a given area. onCreate parses that area from JSON, converts it to pixels and
 * places the text and image views there. A posted step then intersects the area with the WebView
 * bounds or the root layout and records whether to crop. startBitmapProcessing then crops and
 * scales the bitmap, shows it and starts OCR on an IO coroutine, whose result returns through
 * OcrResultCallback. The crop fields are written by onCreate and the posted step and read
 * afterwards, so that order matters.
 */
package com.oplus.note.ai_extract.ui.SuperTextPaint

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.JsonParser
import com.nearme.note.util.NetworkUtils
import com.oplus.anim.EffectiveAnimationView
import com.oplus.note.ai_extract.R
import com.oplus.note.ai_extract.manager.AiExtractSettings
import com.oplus.note.ai_extract.utils.OcrOverlayHelper
import com.oplus.note.ai_extract.view.CapsuleTextView
import com.oplus.note.baseres.R as BaseRes
import com.oplus.note.logger.LoggerTags
import com.oplus.note.osdk.proxy.AppContextProxy
import com.oplus.supertext.adapter.SuperTextEventListener
import com.oplus.supertext.adapter.SuperTextTouchEventCallback
import com.oplus.supertext.ostatic.OcrClient
import com.oplus.supertext.view.supertext.SuperTextViewWrapper
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SuperTextActivity : AppCompatActivity() {

    private var ocrClient: OcrClient? = null
    
    private var animationView: EffectiveAnimationView? = null
    private var capsuleTextView: CapsuleTextView? = null

    private var cancelEnhanceView: ImageView? = null

    /**
     * Target on-screen size of the text area in pixels. It is set from the parsed JSON size in
     * onCreate, replaced by the intersection size when cropping is needed, and used by
     * startBitmapProcessing to scale the bitmap.
     */
    private var cropWidth: Int = 0
    private var cropHeight: Int = 0
    // 裁剪相关
    private var needsCropping: Boolean = false
    /**
     * The SuperText area in screen pixels as given to the cropping step. cropBitmap and
     * setViewBounds measure the intersection's offset from its top-left corner.
     */
    private var originalSuperTextRect: Rect? = null
    private var webViewRect: Rect? = null
    /**
     * Overlap of the SuperText area with the WebView or root bounds. It is null until the posted
     * cropping step runs, and is used for cropping only when needsCropping is true.
     */
    private var intersectionRect: Rect? = null
    private var pendingBitmap: Bitmap? = null // 待处理的bitmap
    private var bitmapProcessed = false // 防止重复执行的标志位

    internal var ocrJob: Job? = null // OCR任务的Job，用于取消操作

    private var overlayHelper: OcrOverlayHelper? = null

    /**
     * The text view is built in code, not inflated; drawDebugRectangles adds it to the content
     * root when it has no parent yet.
     */
    private val superTextLazy: Lazy<SuperTextViewWrapper> = lazy {
        SuperTextViewWrapper(this)
    }

    private val resultViewLazy = lazy {
        findViewById<View>(R.id.rl_result)
    }

    private val scaleImageViewLazy = lazy {
        findViewById<ImageView>(R.id.scale_image)
    }

    /**
     * Set once in onCreate from the connection state and read only by isNetworkAvailable.
     */
    private var networkAvailable = true

    /**
     * Runs after layout when AiExtractSettings.isNoteDetail is true. It stores the SuperText and
     * WebView rects and sets needsCropping only when the two overlap but the SuperText is not
     * wholly inside. Every path ends in startBitmapProcessing, so the bitmap is handled only once
     * the crop decision exists.
     */
    private fun calculateCroppingWithWebView(
        superTextX: Int, superTextY: Int, superTextWidth: Int, superTextHeight: Int,
        webViewX: Int, webViewY: Int, webViewWidth: Int, webViewHeight: Int
    ) {
        logD("=== Calculating Cropping Requirements ===")
        
        // 创建SuperText的矩形
        originalSuperTextRect = Rect(superTextX, superTextY, superTextX + superTextWidth, superTextY + superTextHeight)
        
        // 创建WebView的矩形
        webViewRect = Rect(webViewX, webViewY, webViewX + webViewWidth, webViewY + webViewHeight)
        
        logD("SuperText rect: $originalSuperTextRect")
        logD("WebView rect: $webViewRect")
        
        // 检查是否有交集
        intersectionRect = Rect()
        // setIntersect returns false when the rects do not overlap. A null rect, no overlap or an
        // empty overlap all take the no-crop path, and the whole bitmap is used unchanged.
        if (originalSuperTextRect?.let { rect -> webViewRect?.let { intersectionRect?.setIntersect(rect, it) } } != true || intersectionRect?.isEmpty == true) {
            // 没有交集，不需要OCR
            logD("No intersection between SuperText and WebView - no OCR needed")
            needsCropping = false
            // 开始处理bitmap
            startBitmapProcessing()
            return
        }
        
        logD("Intersection rect: $intersectionRect")
        
        // 检查SuperText是否完全在WebView内
        val isCompletelyInside = webViewRect?.let { rect ->
            originalSuperTextRect?.let { rect.contains(it) }
        } ?: false
        logD("SuperText completely inside WebView: $isCompletelyInside")
        
        if (isCompletelyInside) {
            // 不需要裁剪
            logD("SuperText completely inside WebView - no cropping needed")
            needsCropping = false
        } else {
            // 需要裁剪
            logD("SuperText partially outside WebView - cropping needed")
            // Example: SuperText (100,200)-(500,800) and WebView (0,300)-(1080,2000) overlap in
            // (100,300)-(500,800). The view shrinks from 400x600 to 400x500, so cropWidth and
            // cropHeight become 400 and 500.
            needsCropping = true
            
            // 计算新的View尺寸
            val newWidth = intersectionRect?.width() ?: 0
            val newHeight = intersectionRect?.height() ?: 0
            
            logD("Original size: ${superTextWidth}x${superTextHeight}")
            logD("New size after cropping: ${newWidth}x${newHeight}")
            cropWidth = newWidth
            cropHeight = newHeight
            // Passes the uncropped screen rect; setViewBounds shifts it by the intersection's
            // offset because needsCropping is now true.
            applyCroppedViewBounds(superTextX, superTextY, superTextWidth, superTextHeight)
        }
        
        // 开始处理bitmap
        startBitmapProcessing()
    }

    /**
     * Makes the same decision as calculateCroppingWithWebView, but against a supplied render rect,
     * used when isNoteDetail is false. drawDebugRectangles fills that rect with the root layout's
     * size at origin 0,0.
     */
    private fun calculateCroppingWithRenderRect(
        superTextX: Int, superTextY: Int, superTextWidth: Int, superTextHeight: Int,
        renderRectX: Int, renderRectY: Int, renderRectWidth: Int, renderRectHeight: Int
    ) {
        logD("=== Calculating Cropping Requirements with RenderRect ===")
        
        // 创建SuperText的矩形
        originalSuperTextRect = Rect(superTextX, superTextY, superTextX + superTextWidth, superTextY + superTextHeight)
        
        // 创建RenderRect的矩形
        val renderRect = Rect(renderRectX, renderRectY, renderRectX + renderRectWidth, renderRectY + renderRectHeight)
        
        logD("SuperText rect: $originalSuperTextRect")
        logD("RenderRect rect: $renderRect")
        
        // 检查是否有交集
        intersectionRect = Rect()
        // renderRect is never null here, so only a missing SuperText rect or an empty overlap
        // skips cropping.
        if (originalSuperTextRect?.let { rect -> intersectionRect?.setIntersect(rect, renderRect) } != true || intersectionRect?.isEmpty == true) {
            // 没有交集，不需要OCR
            logD("No intersection between SuperText and RenderRect - no OCR needed")
            needsCropping = false
            // 开始处理bitmap
            startBitmapProcessing()
            return
        }
        
        logD("Intersection rect with RenderRect: $intersectionRect")
        
        // 检查SuperText是否完全在RenderRect内
        val isCompletelyInside = originalSuperTextRect?.let { renderRect.contains(it) } ?: false
        logD("SuperText completely inside RenderRect: $isCompletelyInside")
        
        if (isCompletelyInside) {
            // 不需要裁剪
            logD("SuperText completely inside RenderRect - no cropping needed")
            needsCropping = false
        } else {
            // 需要裁剪
            logD("SuperText partially outside RenderRect - cropping needed")
            needsCropping = true
            
            // 计算新的View尺寸
            val newWidth = intersectionRect?.width() ?: 0
            val newHeight = intersectionRect?.height() ?: 0
            
            logD("Original size: ${superTextWidth}x${superTextHeight}")
            logD("New size after RenderRect cropping: ${newWidth}x${newHeight}")
            cropWidth = newWidth
            cropHeight = newHeight
            applyCroppedViewBounds(superTextX, superTextY, superTextWidth, superTextHeight)
        }
        
        // 开始处理bitmap
        startBitmapProcessing()
    }

    /**
     * Bounds are not recomputed for the new configuration. The activity ends with plain finish()
     * and skips the finishOcr exit animation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 配置改变时直接结束Activity
        logD("onConfigurationChanged: \u914d\u7f6e\u53d1\u751f\u53d8\u5316\uff0c\u76f4\u63a5\u7ed3\u675fActivity")
        finish()
    }

    /**
     * Order matters here. The receiver is registered first, the SuperText view is placed inside
     * the JSON runCatching, and only afterwards is the bitmap stored in pendingBitmap. This works
     * because the cropping step is posted to the main thread and runs after onCreate returns, by
     * which time pendingBitmap is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (AppContextProxy.shouldSkipTransition(this)) {
            overridePendingTransition(0, 0)
        }
        if (overlayHelper == null) {
            overlayHelper = OcrOverlayHelper()
        }

        // Starts with no crop decision. The posted cropping step sets needsCropping, and
        // bitmapProcessed lets startBitmapProcessing run once.
        bitmapProcessed = false
        needsCropping = false

        val maskColor = ContextCompat.getColor(this, R.color.collection_info_mask_color)
        window.decorView.setBackgroundResource(R.color.collection_info_mask_color)
        window.statusBarColor = maskColor
        
        window.navigationBarColor = maskColor

        val filter = IntentFilter(ACTION_FINISH_SUPER_TEXT_ACTIVITY)
        // finishReceiver is a property initialized at construction, so it already exists here; it
        // is unregistered in onDestroy. A local broadcast with ACTION_FINISH_SUPER_TEXT_ACTIVITY
        // closes the screen through finishOcr.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, filter)
        setContentView(R.layout.activity_super_text)

        // Without a connection the user is warned that the result may be inaccurate, but OCR still
        // proceeds.
        if (!NetworkUtils.isNetworkConnected(this)) {
            Toast.makeText(this, resources.getString(BaseRes.string.ai_recognition_result_may_be_inaccurate), Toast.LENGTH_SHORT).show()
            networkAvailable = false
        } else {
            networkAvailable = true
        }

        animationView = findViewById(R.id.effective_view)
        val promptLayout = findViewById<LinearLayout>(R.id.ll_prompt)
        capsuleTextView = findViewById(R.id.capsule_text_view)
        cancelEnhanceView = findViewById(R.id.cancel_enhance)
        capsuleTextView?.setProgressText(resources.getString(BaseRes.string.ai_identifying))
        cancelEnhanceView?.setOnClickListener {
            finishOcr()
        }
        setupSuperText()

        val paintBundle = intent.extras ?: Bundle()
        // The cast succeeds only when the extra is a local BitmapBinder object. Otherwise bitmap
        // is null and nothing is stored for OCR.
        val binder = paintBundle.getBinder("ocr_bitmap_paint") as? BitmapBinder
        val bitmap = binder?.bitmap
        logD("supertext bitmap size width ${bitmap?.width}  bitmap.height ${bitmap?.height}")
        
        // 解析JSON数据
        val superTextRect = paintBundle.getString("super_text_rect", "")
        val superTextOffsetY = paintBundle.getInt("super_text_offset_y", 0)
        val superTextOffsetX = paintBundle.getInt("super_text_offset_x", 0)
        // A missing key, bad JSON or a non-numeric value throws and yields Pair(0, 0). In that
        // case no view is positioned and no cropping step is posted, so startBitmapProcessing is
        // not reached from onCreate.
        val pair = runCatching {
            val jsonObject = JsonParser.parseString(superTextRect).asJsonObject
            val x = jsonObject.get("x").asDouble
            val y = jsonObject.get("y").asDouble
            val width = jsonObject.get("width").asDouble
            val height = jsonObject.get("height").asDouble
            
            // 根据is_need_density参数决定是否转换为像素单位
            val isNeedDensity = intent.extras?.getBoolean("is_need_density", true) ?: true
            // Values are in dp unless is_need_density is false, in which case they are treated as
            // pixels already.
            val density = if (isNeedDensity) resources.displayMetrics.density else 1f
            // Example: x=50, density 3 and super_text_offset_x=-20 give 150 + 20 = 170. The X
            // offset is added as its absolute value, while the Y offset keeps its sign.
            val pixelX = (x * density).toInt() + abs(superTextOffsetX)
            val pixelY = (y * density).toInt() + superTextOffsetY
            val pixelWidth = (width * density).toInt()
            val pixelHeight = (height * density).toInt()
            
            val rootContent = findViewById<FrameLayout>(android.R.id.content)
            // 获取根视图在屏幕坐标中的位置
            val locationOnScreen = IntArray(2)
            // Screen pixels become offsets inside the content FrameLayout, whose top-left may not
            // be at the screen origin. For example, pixelY 400 with the root at y=80 gives localY
            // 320.
            rootContent.getLocationOnScreen(locationOnScreen)
            // 转换到View本地坐标：localX = pixelX - rootScreenX, localY = pixelY - rootScreenY
            val localX = pixelX - locationOnScreen[0]
            val localY = pixelY - locationOnScreen[1]
            
            // 打印解析出来的四个字段的值
            logD("Original values - x: $x, y: $y, width: $width, height: $height")
            logD("Pixel values (screen) - x: $pixelX, y: $pixelY, width: $pixelWidth, height: $pixelHeight")
            logD("Local values - x: $localX, y: $localY, width: $pixelWidth, height: $pixelHeight")
            logD("Screen density: $density  offsetY:$superTextOffsetY offsetX:$superTextOffsetX")
            logD("Root location: [${locationOnScreen[0]}, ${locationOnScreen[1]}]")
            
            // drawDebugRectangles attaches the view and posts the crop step using screen
            // coordinates; setViewBounds then replaces the layout params with local ones.
            // needsCropping is still false here, so setViewBounds uses the full size.
            drawDebugRectangles(pixelX, pixelY, pixelWidth, pixelHeight)
            setViewBounds(localX, localY, pixelWidth, pixelHeight)
            
            Pair(pixelWidth, pixelHeight)
        }.onFailure { exception ->
            LoggerTags.appDefault.logError("SuperTextActivity", "JSON parsing error: ${exception.message}")
        }.getOrDefault(Pair(0, 0))
        // cropWidth and cropHeight start as the full view size. The posted cropping step runs
        // later and replaces them when the area is cropped.
        if (bitmap != null) {
            cropWidth = pair.first
            cropHeight = pair.second
            logD("widthP: $cropWidth, heightP: $cropHeight")
            
            // 存储bitmap，等待裁剪计算完成后再处理
            pendingBitmap = bitmap
            logD("Bitmap stored, waiting for cropping calculation to complete")
        }
        // Reuses the helper created at the top of onCreate; the fallback applies only if
        // overlayHelper is null.
        val overlayHelperInstance = overlayHelper ?: OcrOverlayHelper().also { overlayHelper = it }
        val rootView = window.decorView
        overlayHelperInstance.startEnterAnimation(rootView)
    }

    /**
     * 开始处理bitmap，在裁剪计算完成后调用
     */
    private fun startBitmapProcessing() {
        // Called only from the two cropping calculations. It returns early when no bitmap is
        // pending or it has already run. Otherwise, on the main thread, it crops to the
        // intersection if needed, fits the result to cropWidth x cropHeight, displays it and
        // launches OCR on an IO coroutine.
        logD("Cropping calculation completed, needsCropping: $needsCropping")
        
        // 检查是否有待处理的bitmap
        val bitmap = pendingBitmap ?: return
        
        // 检查是否已经处理过，防止重复执行
        if (bitmapProcessed) {
            return
        }
        // Set before launching, so a second call cannot start another OCR run.
        bitmapProcessed = true
        
        // Only the inner IO job is kept in ocrJob; this outer scope is not stored anywhere.
        val lifecycleScope = CoroutineScope(Dispatchers.Main)
        lifecycleScope.launch {
            // 实时裁剪bitmap，根据裁剪计算结果
            val croppedBitmap = if (needsCropping && intersectionRect != null) {
                // cropSource is used only for logging.
                val cropSource = if (AiExtractSettings.isNoteDetail) "WebView" else "RenderRect"
                logD("=== Bitmap Cropping Required ===")
                logD("Cropping mode: $cropSource")
                logD("Original bitmap size: ${bitmap.width}x${bitmap.height}")
                
                val result = cropBitmap(bitmap)
                
                logD("Cropped bitmap size: ${result.width}x${result.height}")
                logD("Size change: ${bitmap.width}x${bitmap.height} -> ${result.width}x${result.height}")
                result
            } else {
                val cropSource = if (AiExtractSettings.isNoteDetail) "WebView" else "RenderRect"
                logD("=== No Bitmap Cropping Required ===")
                logD("Mode: $cropSource")
                logD("Bitmap size remains: ${bitmap.width}x${bitmap.height}")
                bitmap
            }
            // ocrBitmap may be trimmed again below so its aspect ratio matches the target. The
            // same bitmap is both shown and sent to OCR.
            var ocrBitmap = croppedBitmap

            // FIT_CENTER leaves scaling to the ImageView and skips the matrix and extra trim
            // below.
            getScaleImageView().scaleType = getScaleType()
            // 按 ScaleType 裁剪并设置缩放矩阵
            if (getScaleType() == ImageView.ScaleType.MATRIX) {
                val targetWidth = cropWidth
                val targetHeight = cropHeight

                val scaleX = targetWidth.toFloat() / croppedBitmap.width
                val scaleY = targetHeight.toFloat() / croppedBitmap.height
                // In note-detail mode a ratio mismatch is handled like a center crop: scale by the
                // larger factor and trim the other axis. Example: target 400x500 and bitmap
                // 800x1200 give scaleX 0.5 and scaleY about 0.417, so uniformScale is 0.5. The
                // kept height is 500/0.5 = 1000 and top = (1200-1000)/2 = 100, giving an 800x1000
                // bitmap that scales exactly to 400x500.
                if (AiExtractSettings.isNoteDetail && scaleX != scaleY) {
                    // 采用uniformScale=max，并根据uniformScale计算目标裁剪区域，然后裁剪
                    val uniformScale = max(scaleX, scaleY)
                    if (uniformScale == scaleX) {
                        // 垂直优先：根据uniformScale计算目标高度，然后裁剪
                        val targetHeightAfterScale = (targetHeight / uniformScale).toInt()
                        // This local cropHeight shadows the field, which keeps the target height.
                        // coerceIn keeps the slice between 1 pixel and the bitmap height.
                        val cropHeight = targetHeightAfterScale.coerceIn(1, croppedBitmap.height)
                        val top = ((croppedBitmap.height - cropHeight) / 2f).toInt().coerceAtLeast(0)
                        // After centring, top is at least 0 and top plus cropHeight stays within
                        // the height, so this only guards createBitmap's bounds.
                        val correctedCropHeight = if (top + cropHeight > croppedBitmap.height) croppedBitmap.height - top else cropHeight
                        logD("ocrBitmap: isNoteDetail=true, scaleX=$scaleX > scaleY=$scaleY, targetHeight=${targetHeight}, cropHeight=${correctedCropHeight}, top=${top}")
                        ocrBitmap = runCatching {
                            Bitmap.createBitmap(croppedBitmap, 0, top, croppedBitmap.width, correctedCropHeight)
                        }.getOrElse {
                            LoggerTags.appDefault.logException("SuperTextActivity", "ocrBitmap: vertical crop failed; fallback to original bitmap", it)
                            croppedBitmap
                        }
                    } else {
                        // 水平优先：根据uniformScale计算目标宽度，然后裁剪
                        val targetWidthAfterScale = (targetWidth / uniformScale).toInt()
                        // Horizontal counterpart: the kept width is targetWidth / uniformScale,
                        // centred by left. This local cropWidth also shadows the field.
                        val cropWidth = targetWidthAfterScale.coerceIn(1, croppedBitmap.width)
                        val left = ((croppedBitmap.width - cropWidth) / 2f).toInt().coerceAtLeast(0)
                        val correctedCropWidth = if (left + cropWidth > croppedBitmap.width) croppedBitmap.width - left else cropWidth
                        logD("ocrBitmap: isNoteDetail=true, scaleY=$scaleY > scaleX=$scaleX, targetWidth=${targetWidth}, cropWidth=${correctedCropWidth}, left=${left}")
                        ocrBitmap = runCatching {
                            Bitmap.createBitmap(croppedBitmap, left, 0, correctedCropWidth, croppedBitmap.height)
                        }.getOrElse {
                            LoggerTags.appDefault.logException("SuperTextActivity", "ocrBitmap: horizontal crop failed; fallback to original bitmap", it)
                            croppedBitmap
                        }
                    }
                }
                // After the trim, createScaleMatrix gets nearly equal factors, and its own uniform
                // max absorbs any rounding difference.
                val matrix = createScaleMatrix(ocrBitmap, targetWidth, targetHeight)
                getScaleImageView().imageMatrix = matrix
            }
            // The bitmap shown here is the same one handed to startOcr below.
            getScaleImageView().setImageBitmap(ocrBitmap)
            val superText = getSuperTextViewWrapper()
            superText.setDebugMode(false)
            superText.setEnableHighlight(true)
            val ioScope = CoroutineScope(Dispatchers.IO)
            ioScope.launch {
                // The IO coroutine's own Job is published so OcrResultCallback and onDestroy can
                // cancel it. ocrJob stays null until this coroutine starts.
                ocrJob = coroutineContext[Job]
                val finished = Ref.BooleanRef()
                // Nothing happens if ocrClient is null; setupSuperText creates it in onCreate. The
                // callback ends the run either by updating the text view or by showing a toast and
                // calling finishOcr.
                ocrClient?.startOcr(ocrBitmap, OcrResultCallback(finished, this@SuperTextActivity))
            }
        }
    }

    /**
     * 按交集矩形裁剪bitmap，失败时返回原始bitmap
     */
    private fun cropBitmap(bitmap: Bitmap): Bitmap {
        // Maps the intersection from screen pixels to bitmap pixels, treating the bitmap as
        // covering exactly originalSuperTextRect. Missing rects, an empty size or an exception all
        // return the uncropped bitmap.
        logD("=== Cropping Bitmap ===")
        logD("Original bitmap size: ${bitmap.width}x${bitmap.height}")
        val intersection = intersectionRect
        if (intersection == null) {
            LoggerTags.appDefault.logError("SuperTextActivity", "Missing intersectionRect for cropping")
            return bitmap
        }
        val original = originalSuperTextRect
        if (original == null) {
            LoggerTags.appDefault.logError("SuperTextActivity", "Missing originalSuperTextRect for cropping")
            return bitmap
        }
        // These are bitmap pixels per screen pixel on each axis. Example: an 800x1200 bitmap for a
        // 400x600 rect gives 2.0. An intersection starting 100 px below the rect top with height
        // 500 then becomes cropTop 200 and cropHeight 1000.
        val scaleX = bitmap.width.toFloat() / original.width()
        val scaleY = bitmap.height.toFloat() / original.height()
        logD("Scale factors: scaleX=$scaleX, scaleY=$scaleY")
        val relativeLeft = intersection.left - original.left
        val relativeTop = intersection.top - original.top
        val relativeWidth = intersection.width()
        val relativeHeight = intersection.height()
        logD("Original intersectionRect: $intersection")
        logD("Original SuperTextRect: $original")
        logD("Relative position in SuperText: left=$relativeLeft, top=$relativeTop, width=$relativeWidth, height=$relativeHeight")
        val cropLeft = (relativeLeft * scaleX).toInt().coerceAtLeast(0)
        val cropTop = (relativeTop * scaleY).toInt().coerceAtLeast(0)
        // Width and height are clamped so the source rect stays inside the bitmap after rounding.
        val cropWidth = (relativeWidth * scaleX).toInt().coerceAtMost(bitmap.width - cropLeft)
        val cropHeight = (relativeHeight * scaleY).toInt().coerceAtMost(bitmap.height - cropTop)
        logD("Bitmap crop coordinates: left=$cropLeft, top=$cropTop, width=$cropWidth, height=$cropHeight")
        // A zero or negative size would make createBitmap throw, so it falls back to the full
        // bitmap.
        if (cropWidth <= 0 || cropHeight <= 0) {
            LoggerTags.appDefault.logError("SuperTextActivity", "Invalid crop dimensions")
            return bitmap
        }
        return runCatching {
            // Drawing the source region into a fresh ARGB_8888 bitmap produces a separate copy of
            // that region.
            val croppedBitmap = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888)
            Canvas(croppedBitmap).drawBitmap(
                bitmap,
                Rect(cropLeft, cropTop, cropLeft + cropWidth, cropTop + cropHeight),
                Rect(0, 0, cropWidth, cropHeight),
                null
            )
            logD("Cropped bitmap size: ${croppedBitmap.width}x${croppedBitmap.height}")
            logD("Bitmap cropping completed successfully")
            croppedBitmap
        }.onFailure { exception ->
            LoggerTags.appDefault.logError("SuperTextActivity", "Error cropping bitmap: ${exception.message}")
        }.getOrDefault(bitmap)
    }

    /**
     * Creates the OCR client and wires up the text view. When its data callback reports text, the
     * result view is shown and a tap on it closes the screen; an empty result shows a toast and
     * closes. This must run before startBitmapProcessing, which needs ocrClient.
     */
    private fun setupSuperText() {
        ocrClient = OcrClient(applicationContext)
        getSuperTextViewWrapper().setSuperTextConfig(resources.getString(BaseRes.string.ai_insert), resources.getString(BaseRes.string.ai_select_all), { })
        getSuperTextViewWrapper().setSuperTextEventListener(object : SuperTextEventListener() {
            override fun onDataCompletedCallback(result: String?) {
                logD("ocr result${result?.length}")
                // Results that arrive after the activity has begun finishing are ignored, so they
                // start no toast or exit animation.
                if (isFinishing) {
                    return
                }
                if (result.isNullOrEmpty()) {
                    logD("ocr result isNullOrEmpty")
                    Toast.makeText(this@SuperTextActivity, resources.getString(BaseRes.string.ai_no_text_recognized), Toast.LENGTH_SHORT).show()
                    finishOcr()
                } else {
                    // Each non-empty result shows the result view and replaces its click listener;
                    // tapping it runs the animated exit.
                    resultViewLazy.value.visibility = View.VISIBLE
                    resultViewLazy.value.setOnClickListener {
                        finishOcr()
                    }
                }
            }

            override fun onSelectTextChangedCallback(selectedText: String?) {
            }
        })

        getSuperTextViewWrapper().setSuperTextTouchEventCallback(object  : SuperTextTouchEventCallback() {
            override fun onTouchedOutOfTextWrapper() {
                getSuperTextViewWrapper()
            }

            override fun onTouchedOutSideOfSelectedTextWrapper() {
                getSuperTextViewWrapper()
            }
        })
        //限制菜单栏大小
        getSuperTextViewWrapper().setLimitTextToolShow(true)
    }

    /**
     * Plays the overlay exit animation on the decor view and calls finish() from its completion
     * callback. The cancel button, the result view, the receiver, empty results and OCR errors all
     * close through here.
     */
    fun finishOcr() {
        val overlay = overlayHelper ?: OcrOverlayHelper().also { overlayHelper = it }
        val rootView = window.decorView
        overlay.startExitAnimation(rootView) {
            finish()
        }
    }
    
    /**
     * 创建用于缩放图像的矩阵
     * @param bitmap 原始图像
     * @param targetWidth 目标宽度
     * @param targetHeight 目标高度
     * @return 配置好的Matrix对象
     */
    private fun createScaleMatrix(bitmap: Bitmap, targetWidth: Int, targetHeight: Int): Matrix {
        // Builds a pure scale from bitmap size to target size with no translation, so the image is
        // drawn from the view's top-left. In note-detail mode unequal factors are replaced by the
        // larger one; for example, 0.5 and 0.49 both become 0.5, keeping the aspect ratio while
        // filling both target dimensions.
        val matrix = Matrix()
        var scaleX = targetWidth.toFloat() / bitmap.width.toFloat()
        var scaleY = targetHeight.toFloat() / bitmap.height.toFloat()
        
        if (AiExtractSettings.isNoteDetail && scaleX != scaleY) {
            // 在 isNoteDetail=true 场景且传入的宽高比与图像比例不一致时，使用 uniformScale=max
            val uniformScale = Math.max(scaleX, scaleY)
            logD("isNoteDetail=true and scaleX($scaleX) != scaleY($scaleY), using uniformScale=$uniformScale for both")
            scaleX = uniformScale
            scaleY = scaleX
        }
        logD("createScaleMatrix: bitmap(${bitmap.width}x${bitmap.height}) -> target(${targetWidth}x${targetHeight}), scale($scaleX, $scaleY)")
        matrix.setScale(scaleX, scaleY)
        
        return matrix
    }

    private fun logD(message: String) {
        LoggerTags.appDefault.log(Log.DEBUG, "SuperTextActivity", message)
    }

    /**
     * Converts a screen-space rect to content-root coordinates before setViewBounds, as onCreate
     * does for the first placement.
     */
    private fun applyCroppedViewBounds(x: Int, y: Int, width: Int, height: Int) {
        val location = IntArray(2)
        findViewById<FrameLayout>(android.R.id.content).getLocationOnScreen(location)
        setViewBounds(x - location[0], y - location[1], width, height)
    }

    /**
     * Gives the text view and the image view identical size and margins, so they cover the same
     * area. Coordinates are local to the content FrameLayout. When cropping is active, the passed
     * rect is the uncropped one and is shifted by the intersection's offset inside it.
     */
    private fun setViewBounds(x: Int, y: Int, width: Int, height: Int) {
        if (needsCropping && intersectionRect != null) {
            // 如果需要裁剪，使用实时裁剪计算得到的交集矩形进行命中与视图定位
            val croppedX = x + intersectionRect!!.left - (originalSuperTextRect?.left ?: intersectionRect!!.left)
            val croppedY = y + intersectionRect!!.top - (originalSuperTextRect?.top ?: intersectionRect!!.top)
            val croppedWidth = intersectionRect!!.width()
            val croppedHeight = intersectionRect!!.height()
            
            logD("Setting view bounds with cropping: x=$croppedX, y=$croppedY, width=$croppedWidth, height=$croppedHeight")
            
            // 先设置View的位置和尺寸
            val superTextWrapper = getSuperTextViewWrapper()
            
            // 创建LayoutParams来设置精确的边距
            val superTextParams = FrameLayout.LayoutParams(croppedWidth, croppedHeight)
            applyMargins(superTextParams, croppedX, croppedY)
            superTextWrapper.layoutParams = superTextParams
            
            val scaleImageView = getScaleImageView()
            // 创建LayoutParams来设置精确的边距
            val scaleImageParams = FrameLayout.LayoutParams(croppedWidth, croppedHeight)
            applyMargins(scaleImageParams, croppedX, croppedY)
            scaleImageView.layoutParams = scaleImageParams
            
            superTextWrapper.post {
            }
        } else {
            // Until the cropping step has run this branch is always taken, because onCreate resets
            // needsCropping to false.
            LoggerTags.appDefault.log(
                Log.DEBUG,
                "SuperTextActivity",
                "Setting view bounds without cropping: x=$x, y=$y, width=$width, height=$height"
            )
            
            // 如果不需要裁剪，使用原始坐标和尺寸
            val superTextWrapper = getSuperTextViewWrapper()
            
            // 创建LayoutParams来设置精确的边距
            val superTextParams = FrameLayout.LayoutParams(width, height)
            applyMargins(superTextParams, x, y)
            superTextWrapper.layoutParams = superTextParams

            val scaleImageView = getScaleImageView()
            // 创建LayoutParams来设置精确的边距
            val scaleImageParams = FrameLayout.LayoutParams(width, height)
            applyMargins(scaleImageParams, x, y)
            scaleImageView.layoutParams = scaleImageParams

            superTextWrapper.post {
            }
        }
    }

    /**
     * 根据布局方向应用边距
     * LTR (从左到右): 使用 leftMargin
     * RTL (从右到左): 使用 rightMargin
     */
    private fun applyMargins(
        params: FrameLayout.LayoutParams,
        x: Int,
        y: Int
    ) {
        // In RTL the view is placed from the right edge while x still counts from the left. The
        // right margin is the display width minus x and the width, clamped at 0. The display width
        // is used, not the content root width.
        val isRtl = resources.configuration.layoutDirection == android.util.LayoutDirection.RTL
        if (isRtl) {
            val screenWidth = resources.displayMetrics.widthPixels
            // Example: screen 1080, x 100 and width 400 give a rightMargin of 580.
            val right = screenWidth - x - params.width
            params.rightMargin = Math.max(0, right)
            params.leftMargin = 0
            logD("RTL mode: setting rightMargin=$right for x=$x, screenWidth=$screenWidth, width=${params.width}")
        } else {
            params.leftMargin = x
            params.rightMargin = 0
            logD("LTR mode: setting leftMargin=$x")
        }
        params.topMargin = y
    }

    /**
     * 输出 SuperTextViewPaint 与 WebView 的调试边界，设置 SuperText 视图位置，并在布局后计算裁剪
     */
    private fun drawDebugRectangles(x: Int, y: Int, width: Int, height: Int) {
        // Reads the WebView bounds from AiExtractSettings, then places and attaches the text view.
        // It then posts the crop decision, which runs on the main thread after onCreate and reads
        // rootLayout's width and height for the RenderRect branch.
        logD("=== Drawing Debug Rectangles ===")
        val webViewLocation = AiExtractSettings.getWebViewLocation(this)
        val webViewSize = intArrayOf(AiExtractSettings.webViewWidth, AiExtractSettings.webViewHeight)
        val webViewX = webViewLocation[0]
        val webViewY = webViewLocation[1]
        val webViewWidth = webViewSize[0]
        val webViewHeight = webViewSize[1]
        // 打印容器实际使用的边界值（WebView + SuperTextViewPaint）
        logD("SuperTextViewPaint bounds: x=$x, y=$y, width=$width, height=$height")
        logD("WebView bounds: x=$webViewX, y=$webViewY, width=$webViewWidth, height=$webViewHeight")
        
        // 确认容器是FrameLayout
        val rootLayout = findViewById<FrameLayout>(android.R.id.content)
        
        getSuperTextViewWrapper().layoutParams = FrameLayout.LayoutParams(width, height).apply {
            applyMargins(this, x, y)
        }
        // The view is added only once, since adding a child that already has a parent throws.
        if (getSuperTextViewWrapper().parent == null) {
            rootLayout.addView(getSuperTextViewWrapper())
        }
        
        getSuperTextViewWrapper().post {
            if (AiExtractSettings.isNoteDetail) {
                calculateCroppingWithWebView(x, y, width, height, webViewX, webViewY, webViewWidth, webViewHeight)
            } else {
                // The render rect is the root layout's full size at origin 0,0, while x and y are
                // screen coordinates.
                calculateCroppingWithRenderRect(x, y, width, height, 0, 0, rootLayout.width, rootLayout.height)
            }
        }
    }

    /**
     * Creates the wrapper on first use. OcrResultCallback reaches the same instance through this
     * method.
     */
    fun getSuperTextViewWrapper(): SuperTextViewWrapper {
        return superTextLazy.value
    }

    private fun getScaleType(): ImageView.ScaleType {
        // Vertical split-screen paint uses FIT_CENTER and lets the ImageView scale; otherwise
        // MATRIX with createScaleMatrix applies. The extra is read on every call, so both reads in
        // startBitmapProcessing agree.
        val isNeedScale = intent.extras?.getBoolean("ocr_in_vertical_split_screen_paint", false) ?: false
        return if (isNeedScale) {
            logD("getScaleType with ScaleType.FIT_CENTER")
            ImageView.ScaleType.FIT_CENTER
        } else {
            ImageView.ScaleType.MATRIX
        }
    }


    fun getScaleImageView(): ImageView {
        return scaleImageViewLazy.value
    }

    /**
     * Registered in onCreate with a filter for this single action. It closes through finishOcr, so
     * the exit animation still plays.
     */
    private val finishReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            logD("onReceive action: ${intent?.action}")
            if (intent?.action == ACTION_FINISH_SUPER_TEXT_ACTIVITY) {
                finishOcr()
            }
        }
    }

    /**
     * Cancels any OCR job still held in ocrJob, clears the current session in AiExtractSettings,
     * unregisters the receiver and releases the overlay helper.
     */
    override fun onDestroy() {
        ocrJob?.cancel()
        ocrJob = null

        getSuperTextViewWrapper()
        super.onDestroy()
        AiExtractSettings.currentSession = null
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver)
        overlayHelper?.release()
        overlayHelper = null
    }

    private fun isNetworkAvailable(): Boolean {
        return networkAvailable
    }

    companion object {
        /**
         * Senders must broadcast through LocalBroadcastManager in this process, since the receiver
         * is registered only there.
         */
        const val ACTION_FINISH_SUPER_TEXT_ACTIVITY = "com.oplus.supertext.ACTION_FINISH_SUPER_TEXT_ACTIVITY"
    }
}
