/*
 * Runs a full-screen crop screen in which an existing doodle is shown read-only and the user drags
 * handles to choose the part to keep. The screen then writes that part as a PNG attachment, asks
 * the paint view to save a new doodle, and returns ratios, pixel bounds and new attachment ids to
 * the caller. In onCreate, intent extras are read and a posted call sizes the paint view to the
 * screen area left after the status bar, toolbar and navigation bar. The presenter's init callback
 * then turns on preview mode and loads the doodle, whose alpha stays 0 until loading succeeds. The
 * frame rect, the initial render rect and lastRect are set at setup and read later by preload, by
 * Done and by undo recording. Done builds the result intent first; the save listener adds the new
 * ids to it and finishes the activity.
 */
package com.nearme.note.paint

import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.coloros.note.R
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.nearme.note.logic.ThumbFileManager
import com.nearme.note.paint.coverdoodle.CoverDoodleLifeCycler
import com.nearme.note.paint.coverdoodle.CoverDoodlePresenter
import com.nearme.note.util.DarkModeUtil
import com.nearme.note.util.PaintViewThemeUtils
import com.nearme.note.util.startRotatingAnimation
import com.oplus.note.logger.LoggerTags
import com.nearme.note.model.Attachment
import com.nearme.note.model.absolutePath
import com.nearme.note.model.relativePath
import com.nearme.note.model.Picture
import com.oplus.richtext.editor.undo.CropCommand
import com.oplus.richtext.editor.undo.UndoManager
import com.oplus.richtext.editor.view.CoverPaintView
import com.oplus.richtext.editor.view.TouchStateHelper
import com.valberen.vfxsdk.doodleengine.toolkit.ToolkitModel
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

/**
 * 图片裁剪Activity
 * 提供全屏的裁剪界面
 */

class CropActivity : AppCompatActivity() {

    // UI 组件
    private lateinit var btnCancel: TextView
    private lateinit var btnDone: TextView
    private lateinit var imagePreview: ImageView
    private lateinit var titleText: TextView
    private lateinit var contentText: TextView
    
    // Undo/Redo 工具栏
    private lateinit var undoButton: ImageView
    private lateinit var redoButton: ImageView
    
    // 数据
    private var imageUri: Uri? = null

    /**
     * Used to build attachment paths and the new attachments; when it is null, Done skips the
     * doodle save and returns the result at once.
     */
    private var noteId: String? = null
    
    /**
     * Last crop rect the undo history knows about; it is seeded in setPaintViewToRedFrameRegion
     * and advanced in onDragStateChanged. While it is null, no crop command is ever recorded.
     */
    private var lastRect: Rect? = null
    /**
     * Copy of the first render rect, set in setPaintViewToRedFrameRegion; it is internal, so other
     * code in the module can read it.
     */
    internal var initRectF: RectF? = null
    /**
     * Created in initUndoManager; each handle drag that changes the rect pushes a CropCommand onto
     * it.
     */
    private var undoManager: UndoManager? = null
    /**
     * Nullable because onDestroy sets it to null; every later use goes through ?. or an explicit
     * null check.
     */
    internal var mPaintView: CoverPaintView? = null
    /**
     * Lifecycle observer built from the presenter in initCoverDoodle and removed again in
     * onDestroy.
     */
    private var lifeCycler: CoverDoodleLifeCycler? = null
    // 涂鸦相关数据
    private var attachId: String? = null
    /**
     * Both paths must be non-empty for loadPaintData to use them directly; otherwise the paths are
     * rebuilt from attachId and noteId.
     */
    private var paintDataPath: String? = null
    private var paintImagePath: String? = null
    private var paintSkinType: String? = null

    // 皮肤相关
    internal var mSkinContentBgColor: Int = 0
    
    // 缩放比例
    private var mCurrentScale: Float = 1.0f
    // 画布显示区域
    private var mCurrentRect: RectF = RectF()
    // 皮肤缩放比例
    internal var skinScale: Float = 1.0f
    // WebView 显示尺寸
    private var displayWidth: Int = 1
    /**
     * Display size from the intent, defaulting to 0 when the extra is missing.
     * setPaintViewToRedFrameRegion and callPaintPreloadBeforeLoad both skip their work when either
     * value is 0 or less.
     */
    private var displayHeight: Int = 1

    /**
     * Records whether the display is relatively wider than the frame (widthScale >= heightScale);
     * it is set in setPaintViewToRedFrameRegion.
     */
    private var widthScaleMoreHeightScale = false

    // 把手对齐：基础红框区域
    private var baseRedFrameRect: Rect = Rect()
    // 初始化时的渲染区域（用于 ratio 映射基准）
    private var mInitialRendRect: RectF? = null

    /**
     * Created once by showSaveDialog and reused after that; finishWithResult and onDestroy dismiss
     * it so it is not left showing when the activity goes away.
     */
    private var rotatingAlertDialog: Dialog? = null
    private var mCoverDoodlePresenter: CoverDoodlePresenter? = null
    /**
     * Read once from the configuration. onConfigurationChanged finishes the activity, so this
     * value never has to follow a later direction change.
     */
    private val isRtl: Boolean by lazy {
        resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
    }
    /**
     * Added to the paint view in initPaintView, before any load can start, so both load outcomes
     * reach this object.
     */
    private val paintLoadListener = object : SimpleLoadListener() {
        // initViews sets the paint view's alpha to 0; this makes it visible only once the doodle
        // data has arrived.
        override fun onLoaded() {
            LoggerTags.logger.log(Log.DEBUG, TAG, "涂鸦数据加载完成")
            // 加载完成后显示涂鸦视图
            mPaintView?.alpha = 1f
        }

        // Only logs the failure, so the paint view keeps alpha 0 and the screen shows no doodle.
        override fun onLoadFailed(exception: Exception?) {
            LoggerTags.logger.log(
                Log.WARN, TAG,
                "涂鸦数据加载失败${exception?.let { ": ${it.message}" } ?: ""}"
            )
        }
    }
    /**
     * Tracks whether the paint view currently owns the touch stream; onPaintTouch updates the
     * flag.
     */
    private val touchStateHelper: TouchStateHelper by lazy { TouchStateHelper() }

    /**
     * Only logs whether each ViewStub can be found; nothing is inflated here.
     */
    private fun checkAndInitViewStubs() {
        LoggerTags.logger.log(Log.DEBUG, TAG, "=== 检查 ViewStub 组件 ===")
        
        // 检查把手容器 ViewStub
        val handleContainerStub = findViewById<ViewStub>(R.id.handle_container)
        LoggerTags.logger.log(Log.DEBUG, TAG, "把手容器 ViewStub 存在: ${handleContainerStub != null}")
        
        // 检查边框动画视图 ViewStub  
        val borderAnimStub = findViewById<ViewStub>(R.id.paint_border_anim_view)
        LoggerTags.logger.log(Log.DEBUG, TAG, "边框动画 ViewStub 存在: ${borderAnimStub != null}")
        
        LoggerTags.logger.log(Log.DEBUG, TAG, "=== ViewStub 检查完成 ===")
    }

    /**
     * Diagnostic run after preview mode is set and on a long press of the image preview. It has a
     * side effect: it inflates the handle and border-animation ViewStubs the first time it finds
     * them, so calling it changes the view tree. Each section has its own try, so a failure in one
     * still lets the next one run.
     */
    private fun checkPaintViewAfterInit() {
        LoggerTags.logger.log(Log.DEBUG, TAG, "=== 涂鸦初始化后状态检查 ===")
        
        val paintView = mPaintView
        if (paintView != null) {
            try {
                // 1. 基本状态检查
                LoggerTags.logger.log(Log.DEBUG, TAG, "涂鸦视图基本状态:")
                LoggerTags.logger.log(Log.DEBUG, TAG, "- 是否已初始化: ${paintView.initialized}")
                LoggerTags.logger.log(Log.DEBUG, TAG, "- 是否为空内容: ${paintView.isContentEmpty}")
                LoggerTags.logger.log(Log.DEBUG, TAG, "- 当前可见性: ${paintView.visibility}")
                LoggerTags.logger.log(Log.DEBUG, TAG, "- 实际宽高: ${paintView.width} x ${paintView.height}")
                
                // 2. 父容器检查
                val parent = paintView.parent
                LoggerTags.logger.log(Log.DEBUG, TAG, "父容器信息:")
                LoggerTags.logger.log(Log.DEBUG, TAG, "- 父容器类型: ${parent?.javaClass?.simpleName}")
                LoggerTags.logger.log(Log.DEBUG, TAG, "- 祖父容器类型: ${parent?.parent?.javaClass?.simpleName}")
                
                // 3. 把手容器 ViewStub 状态
                try {
                    // The lookup goes through content_container, so the stub is found only if it
                    // sits inside that container.
                    val contentContainer = findViewById<ViewGroup>(R.id.content_container)
                    val handleContainerStub = contentContainer?.findViewById<ViewStub>(R.id.handle_container)
                    LoggerTags.logger.log(Log.DEBUG, TAG, "把手容器 ViewStub 状态:")
                    LoggerTags.logger.log(Log.DEBUG, TAG, "- ViewStub 是否存在: ${handleContainerStub != null}")
                    
                    if (handleContainerStub != null) {
                        LoggerTags.logger.log(Log.DEBUG, TAG, "- ViewStub 可见性: ${handleContainerStub.visibility}")
                        
                        // 触发 ViewStub 展开
                        try {
                            // ViewStub.inflate throws IllegalStateException when the stub no
                            // longer has a parent, and the catch below treats that as already
                            // inflated.
                            val inflatedView = handleContainerStub.inflate()
                            LoggerTags.logger.log(Log.DEBUG, TAG, "- ViewStub 展开成功: ${inflatedView != null}")
                            
                            if (inflatedView != null) {
                                // 检查展开后的把手
                                val topHandle = inflatedView.findViewById<View>(R.id.paint_handle_top)
                                val bottomHandle = inflatedView.findViewById<View>(R.id.paint_handle_bottom)
                                val borderView = inflatedView.findViewById<View>(R.id.paint_border)
                                
                                LoggerTags.logger.log(Log.DEBUG, TAG, "把手组件状态:")
                                LoggerTags.logger.log(Log.DEBUG, TAG, "- 上把手存在: ${topHandle != null}, 可见性: ${topHandle?.visibility}")
                                LoggerTags.logger.log(Log.DEBUG, TAG, "- 下把手存在: ${bottomHandle != null}, 可见性: ${bottomHandle?.visibility}")
                                LoggerTags.logger.log(Log.DEBUG, TAG, "- 边框存在: ${borderView != null}, 可见性: ${borderView?.visibility}")
                            }
                        } catch (e: IllegalStateException) {
                            // Looks the view up again by the stub's id and logs the three handle
                            // views if it finds a container.
                            LoggerTags.logger.log(Log.DEBUG, TAG, "ViewStub 可能已经被展开过了，尝试直接查找")
                            val inflatedContainer = contentContainer?.findViewById<View>(R.id.handle_container)
                            if (inflatedContainer != null) {
                                val topHandle = inflatedContainer.findViewById<View>(R.id.paint_handle_top)
                                val bottomHandle = inflatedContainer.findViewById<View>(R.id.paint_handle_bottom)
                                val borderView = inflatedContainer.findViewById<View>(R.id.paint_border)
                                
                                LoggerTags.logger.log(Log.DEBUG, TAG, "已展开的把手组件状态:")
                                LoggerTags.logger.log(Log.DEBUG, TAG, "- 上把手存在: ${topHandle != null}, 可见性: ${topHandle?.visibility}")
                                LoggerTags.logger.log(Log.DEBUG, TAG, "- 下把手存在: ${bottomHandle != null}, 可见性: ${bottomHandle?.visibility}")
                                LoggerTags.logger.log(Log.DEBUG, TAG, "- 边框存在: ${borderView != null}, 可见性: ${borderView?.visibility}")
                            }
                        }
                    }
                } catch (e: Exception) {
                    LoggerTags.logger.log(Log.WARN, TAG, "检查把手容器时出错: ${e.message}")
                }
                
                // 4. 边框动画视图 ViewStub 状态
                try {
                    // Same pattern as the handle check: find the stub inside content_container,
                    // inflate it, and fall back to a plain lookup when inflate throws
                    // IllegalStateException.
                    val contentContainer = findViewById<ViewGroup>(R.id.content_container)
                    val borderAnimStub = contentContainer?.findViewById<ViewStub>(R.id.paint_border_anim_view)
                    LoggerTags.logger.log(Log.DEBUG, TAG, "边框动画视图:")
                    LoggerTags.logger.log(Log.DEBUG, TAG, "- 边框动画 ViewStub 存在: ${borderAnimStub != null}")
                    
                    if (borderAnimStub != null) {
                        LoggerTags.logger.log(Log.DEBUG, TAG, "- 边框动画 ViewStub 可见性: ${borderAnimStub.visibility}")
                        
                        // 触发 ViewStub 展开
                        try {
                            val inflatedBorderAnim = borderAnimStub.inflate()
                            LoggerTags.logger.log(Log.DEBUG, TAG, "- 边框动画 ViewStub 展开成功: ${inflatedBorderAnim != null}")
                            LoggerTags.logger.log(Log.DEBUG, TAG, "- 边框动画视图可见性: ${inflatedBorderAnim?.visibility}")
                        } catch (e: IllegalStateException) {
                            // Reached when inflate throws IllegalStateException, which this code
                            // reads as the stub having been inflated before.
                            LoggerTags.logger.log(Log.DEBUG, TAG, "边框动画 ViewStub 可能已经被展开过了")
                            val inflatedBorderAnim = contentContainer?.findViewById<View>(R.id.paint_border_anim_view)
                            LoggerTags.logger.log(Log.DEBUG, TAG, "- 已展开的边框动画视图存在: ${inflatedBorderAnim != null}")
                            LoggerTags.logger.log(Log.DEBUG, TAG, "- 已展开的边框动画视图可见性: ${inflatedBorderAnim?.visibility}")
                        }
                    }
                } catch (e: Exception) {
                    LoggerTags.logger.log(Log.WARN, TAG, "检查边框动画视图时出错: ${e.message}")
                }
                
            } catch (e: Exception) {
                LoggerTags.logger.errorWithThrowable(TAG, "检查涂鸦状态时发生错误", e)
            }
        }
        
        LoggerTags.logger.log(Log.DEBUG, TAG, "=== 涂鸦初始化后状态检查结束 ===")
    }

    /**
     * Logging only; onDoneClicked calls it before the crop is measured.
     */
    private fun checkPaintViewRuntimeStatus() {
        LoggerTags.logger.log(Log.DEBUG, TAG, "=== 运行时涂鸦状态检查 ===")
        
        // 检查 CoverPaintView 实例
        mPaintView?.let { paintView ->
            LoggerTags.logger.log(Log.DEBUG, TAG, "运行时状态:")
            LoggerTags.logger.log(Log.DEBUG, TAG, "- 涂鸦内容是否为空: ${paintView.isContentEmpty}")
            LoggerTags.logger.log(Log.DEBUG, TAG, "- 是否可以撤销: ${paintView.undoStatus}")
            LoggerTags.logger.log(Log.DEBUG, TAG, "- 是否可以重做: ${paintView.redoStatus}")
            LoggerTags.logger.log(Log.DEBUG, TAG, "- 当前画布高度: ${paintView.canvasHeight}")
            LoggerTags.logger.log(Log.DEBUG, TAG, "- 显示高度: ${paintView.displayHeight}")
        }
        
        // 检查 Presenter 状态
        mCoverDoodlePresenter?.let { presenter ->
            LoggerTags.logger.log(Log.DEBUG, TAG, "涂鸦展示器状态:")
            LoggerTags.logger.log(Log.DEBUG, TAG, "- 是否已初始化: ${presenter.initialized}")
        }
        
        LoggerTags.logger.log(Log.DEBUG, TAG, "=== 运行时涂鸦状态检查结束 ===")
    }

    /**
     * 加载涂鸦数据前按红框区域预设画布缩放参数
     */
    private fun callPaintPreloadBeforeLoad() {
        // runCatching is inline, so each bare return below leaves callPaintPreloadBeforeLoad
        // itself. Any exception is logged without its stack trace.
        runCatching {
            val paintView = mPaintView
            // The view can be null here because onDestroy clears it.
            if (paintView == null) {
                LoggerTags.logger.log(Log.WARN, TAG, "callPaintPreloadBeforeLoad: paintView 不是 CoverPaintView 类型")
                return
            }
            // baseRedFrameRect starts as an empty Rect and is filled only by the posted
            // setPaintViewToRedFrameRegion. If loading starts before that call has run, the
            // preload is skipped here.
            if (baseRedFrameRect.width() <= 0 || baseRedFrameRect.height() <= 0) {
                LoggerTags.logger.log(Log.WARN, TAG, "callPaintPreloadBeforeLoad: baseRedFrameRect 未初始化或尺寸无效 (width=${baseRedFrameRect.width()}, height=${baseRedFrameRect.height()})，跳过预加载")
                return
            }
            // Display size comes from the intent with a default of 0, so a caller that omits it
            // gets no preload.
            if (displayWidth <= 0 || displayHeight <= 0) {
                LoggerTags.logger.log(Log.WARN, TAG, "callPaintPreloadBeforeLoad: displayWidth 或 displayHeight 无效 (displayWidth=$displayWidth, displayHeight=$displayHeight)，跳过预加载")
                return
            }
            // The returned edge is only logged; the call itself is made before the scale is set.
            val paintContentEdge = paintView.startExpandShrinkCanvas()
            // The two ratios compare the display size with the frame size, for example 500/1080 =
            // 0.463 wide and 1000/2100 = 0.476 tall.
            val widthScale = displayWidth * 1f / baseRedFrameRect.width()
            val heightScale = displayHeight * 1f / baseRedFrameRect.height()
            // When the display is relatively wider, the scale stays at 1. Otherwise it is
            // widthScale / heightScale: with a 1080x2100 frame and a 500x1000 display, 2100 * 500
            // / 1000 / 1080 = 0.972, so the canvas fits the width.
            val scale = if (widthScale >= heightScale) {
                1f
            } else {
                baseRedFrameRect.height() * 1f * displayWidth / displayHeight / baseRedFrameRect.width()
            }
            LoggerTags.logger.log(Log.DEBUG, TAG, "widthScale $widthScale heightScale:$heightScale crop_paint_tag scale:$scale  displayHeight：$displayHeight  displayWidth:$displayWidth   baseRedFrameRect.height:${baseRedFrameRect.height()}   baseRedFrameRect.width:${baseRedFrameRect.width()} width scale${baseRedFrameRect.width().toFloat() / displayWidth}  height scale:${baseRedFrameRect.height().toFloat() / displayHeight}")
            // Passed as the first argument of preLoadSetScaleWithRange; it is true only when scale
            // exceeds 1.
            val max = scale > 1f
            // Horizontal centre of the view at the top edge; it is passed as the scale pivot.
            val center = PointF(paintView.width / 2f, 0f)
            // Centres a strip scale * width wide: (0.5 - 0.972 / 2) * 1080 = 15, so the strip runs
            // from 15 to 1065. This rect keeps the full frame height; setPaintViewToRedFrameRegion
            // also insets top and bottom.
            val leftPadding = (CENTER_RATIO - scale / SCALE_DIVISOR) * baseRedFrameRect.width()
            LoggerTags.logger.log(Log.DEBUG, TAG, "leftPadding:$leftPadding")
            // Right edge = frame width - leftPadding, so the strip stays symmetric about the
            // centre.
            val rectF = RectF(
                leftPadding,
                baseRedFrameRect.top.toFloat(),
                baseRedFrameRect.width() - leftPadding,
                baseRedFrameRect.bottom.toFloat()
            )
            LoggerTags.logger.log(Log.DEBUG, TAG, "ToolkitModel.runOplus:${ToolkitModel.runOplus}callPaintPreloadBeforeLoad params: max=$max center=$center, rectF=$rectF, paintContentEdge=$paintContentEdge, scaledRect=$baseRedFrameRect ")
            // The same scale is passed for both of its scale arguments, together with the strip
            // computed above.
            paintView.preLoadSetScaleWithRange(max, scale, scale, center, rectF)
            // Kept as the current canvas rect and scale after the preload call has been made.
            mCurrentRect = rectF
            mCurrentScale = scale
            LoggerTags.logger.log(Log.DEBUG, TAG, "callPaintPreloadBeforeLoad: 成功调用 callPaintPreload")
        }.onFailure {
            LoggerTags.logger.error(TAG, "callPaintPreloadBeforeLoad: 调用失败")
        }
    }

    /**
     * Frame height = screen height minus status bar, toolbar and navigation bar, for example 2400
     * - 100 - 150 - 50 = 2100 on a 1080-wide screen gives Rect(0, 0, 1080, 2100).
     */
    private fun getBaseRedFrameRect(): Rect {
        val screenWidth = resources.displayMetrics.widthPixels
        val screenHeight = resources.displayMetrics.heightPixels

        val toolbarContainer = findViewById<View>(R.id.toolbar_container)
        // The toolbar height is 0 until layout has run; callers reach this from a posted runnable,
        // after the view is attached.
        val toolbarHeight = toolbarContainer?.height ?: 0

        val statusBarHeight = getStatusBarHeight()

        val isInMultiWindow = isInMultiWindowMode
        // The navigation bar height is left out in multi-window mode.
        val navigationBarHeight = if (isInMultiWindow) 0 else getNavigationBarHeight()

        // Always anchored at (0, 0); later code offsets inside it with insets and padding.
        val baseRedFrameRect = Rect(0, 0, screenWidth, screenHeight - statusBarHeight - toolbarHeight - navigationBarHeight)

        LoggerTags.logger.log(Log.DEBUG, TAG, "getBaseRedFrameRect: screen=${screenWidth}x${screenHeight}")
        LoggerTags.logger.log(Log.DEBUG, TAG, "getBaseRedFrameRect: isInMultiWindow=${isInMultiWindow}")
        LoggerTags.logger.log(Log.DEBUG, TAG, "getBaseRedFrameRect: statusBar=$statusBarHeight, toolbar=$toolbarHeight, navigation=$navigationBarHeight")
        LoggerTags.logger.log(Log.DEBUG, TAG, "getBaseRedFrameRect: baseRedFrame=$baseRedFrameRect")

        return baseRedFrameRect
    }

    /**
     * Reads the platform dimen by name; getIdentifier returns 0 when it is missing, and the height
     * is then 0.
     */
    private fun getStatusBarHeight(): Int {
        // Looked up in the "android" package, so the value is the framework's status bar height,
        // not one defined by this app.
        val resId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resId > 0) {
            resources.getDimensionPixelSize(resId)
        } else {
            0
        }
    }

    private fun getNavigationBarHeight(): Int {
        val resId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (resId > 0) {
            resources.getDimensionPixelSize(resId)
        } else {
            0
        }
    }

    /**
     * 初始化涂鸦功能
     */
    private fun initCoverDoodle() {
        // Builds the presenter and lifecycle observer around mPaintView. The presenter's init
        // callback is what starts preview mode and loading, so nothing loads before it fires.
        LoggerTags.logger.log(Log.DEBUG, TAG, "initCoverDoodle - 开始初始化涂鸦功能")

        // Any exception is logged; no presenter callbacks are then set, so onPreviewReady never
        // runs and no doodle is loaded.
        try {
            // 创建涂鸦展示器
            mCoverDoodlePresenter = CoverDoodlePresenter(
                mPaintView,
                null,
                null,
                null,
                null,
                lifecycleScope
            )

            // 设置缩放监听器
            mCoverDoodlePresenter?.setOnScrollScaleListener {
                // Scroll or scale changes made by the presenter move the handles to the new render
                // rect.
                onScaleChanged(it)
            }

            LoggerTags.logger.log(Log.DEBUG, TAG, "涂鸦展示器创建成功")

            // 创建生命周期管理器
            mCoverDoodlePresenter?.let { presenter ->
                lifeCycler = CoverDoodleLifeCycler(
                    mPaintView,
                    presenter,
                    presenter.saveListener,
                    presenter.controller,
                    presenter.scrollListener,
                    null
                )
                LoggerTags.logger.log(Log.DEBUG, TAG, "生命周期管理器创建成功")

                // 添加生命周期观察者
                lifeCycler?.let {
                    // Adding the observer hooks the lifecycler to this activity's lifecycle;
                    // onDestroy removes it again.
                    lifecycle.addObserver(it)
                    LoggerTags.logger.log(Log.DEBUG, TAG, "生命周期观察者添加成功")
                }

                // 设置初始化完成回调
                presenter.setOnInitializedListener {
                    // Set last, after the observer, and this callback is the only path into
                    // enablePreviewMode and loadPaintData.
                    onPreviewReady()
                }

                LoggerTags.logger.log(Log.DEBUG, TAG, "涂鸦功能初始化完成")
            } ?: run {
                LoggerTags.logger.error(TAG, "涂鸦展示器创建失败")
            }
        } catch (e: Exception) {
            LoggerTags.logger.errorWithThrowable(TAG, "初始化涂鸦功能时发生错误", e)
        }
    }

    /**
     * 处理缩放变化
     */
    private fun onScaleChanged(@Suppress("UNUSED_PARAMETER") scale: Float) {
        // 按当前渲染区域更新把手位置
        mPaintView?.let { paintView ->
            val rendRect = paintView.rendRect
            // roundOut floors left and top and takes the ceiling of right and bottom, so
            // RectF(15.4, 6.7, 1064.6, 2094.2) becomes Rect(15, 6, 1065, 2095) and the handles
            // never sit inside the drawn content.
            val rect = Rect()
            rendRect.roundOut(rect)
            paintView.updateHandlePosition(rect)
        }
    }

    /**
     * 初始化预览
     */
    private fun onPreviewReady() {
        // Posting defers enablePreviewMode to the main thread's queue, so it runs after this
        // callback has returned.
        LoggerTags.logger.log(Log.DEBUG, TAG, "paint_tag CropActivity 涂鸦引擎初始化完成回调")
        
        // 初始化完成后，设置预览模式
        mPaintView?.post { enablePreviewMode() }
    }

    /**
     * The view becomes read-only with draggable handles, then the skin is applied, and only then
     * does loading start, so the first frame after load already uses the final mode and skin.
     */
    private fun enablePreviewMode() {
        LoggerTags.logger.log(Log.DEBUG, TAG, "paint_tag CropActivity 开始设置预览模式")
        
        // 设置为只读模式，但保留边框调整功能
        mPaintView?.let { paintView ->
            // 设置为只读模式，但把手view仍可操作
            paintView.setPreview(true)
            // 设置把手可编辑，允许拖动调整区域
            paintView.setHandlesEditable(true)
            // 禁用画笔输入，避免在预览模式下误触发涂鸦
            paintView.setPaintInputEnabled(false)
            // 禁用画布边框显示
            paintView.showCanvasBounds(false)
        }
        LoggerTags.logger.log(Log.DEBUG, TAG, "paint_tag CropActivity 只读模式设置完成：屏蔽涂写，但允许把手拖动进行区域调整")

        // 应用传入的皮肤类型
        if (!paintSkinType.isNullOrEmpty()) {
            mPaintView?.let { paintView ->
                LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag initPaintView 皮肤类型设置: 从${paintView.paintEditBgType}改为$paintSkinType")
                // paintSkinType is a mutable property, so it cannot be smart-cast. The elvis
                // return leaves enablePreviewMode, skipping loadPaintData as well, only if the
                // value became null after the check above.
                paintView.paintEditBgType = paintSkinType ?: return
                LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag initPaintView 皮肤类型设置完成: ${paintView.paintEditBgType}")
            }
        }
        mPaintView?.let { paintView ->
            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag initPaintView 当前皮肤类型: ${paintView.paintEditBgType}")
            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag initPaintView 当前皮肤助手: ${paintView.paintEditBgDrawHelper}")
        }

        // Loads the doodle first; the diagnostic after it also inflates the handle ViewStubs.
        loadPaintData()
        checkPaintViewAfterInit()
    }

    /**
     * 初始化涂鸦视图
     */
    private fun initPaintView() {
        // Wires the engine, listeners and presenter onto the paint view. If the view is missing
        // from the layout, only a warning is logged and the screen never enters preview mode.
        LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag initPaintView 涂鸦视图初始化开始")
        val paintView = mPaintView
        
        // 检查涂鸦相关视图
        if (paintView != null) {
            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag initPaintView 找到涂鸦视图，开始配置")
            // The engine is initialised before the presenter is created around this view. An
            // exception anywhere stops the remaining setup, including initCoverDoodle.
            try {
                // 初始化引擎
                paintView.initEngine("galnolia_builtin")
                // 启用形状规则化
                paintView.enableShapeRegular(true)
                LoggerTags.logger.log(Log.DEBUG, TAG, "已启用形状规则化")

                // 设置画笔颜色主题
                PaintViewThemeUtils.updatePenColorForCurrentTheme(paintView, false)
                LoggerTags.logger.log(Log.DEBUG, TAG, "已更新画笔颜色主题")

                // 启用震动反馈
                paintView.enableVibration()
                LoggerTags.logger.log(Log.DEBUG, TAG, "已启用震动反馈")
                
                // 添加涂鸦加载监听器
                paintView.addListener(paintLoadListener)
                LoggerTags.logger.log(Log.DEBUG, TAG, "已添加涂鸦加载监听器")
                
                // 设置触摸状态协调
                paintView.setOnTouchListener { view, event ->
                    onPaintTouch(view, event)
                }
                
                LoggerTags.logger.log(Log.DEBUG, TAG, "已设置触摸状态协调")

                // Posted behind the red-frame setup queued by loadIntentData, so the background
                // callback is installed after that sizing has run.
                LoggerTags.logger.log(Log.DEBUG, TAG, "paint_tag CropActivity 准备设置皮肤绘制回调")
                paintView.post {
                    setupPaintEditBgDrawCallback(paintView)
                }
                LoggerTags.logger.log(Log.DEBUG, TAG, "paint_tag CropActivity 皮肤绘制回调设置完成")

                // 初始化涂鸦展示器生命周期管理器
                initCoverDoodle()
                // The global listener only logs; see onGlobalEvent.
                paintView.setOnGlobalListener { onGlobalEvent() }
                LoggerTags.logger.log(Log.DEBUG, TAG, "涂鸦视图初始化完成")
            } catch (e: Exception) {
                LoggerTags.logger.errorWithThrowable(TAG, "初始化涂鸦视图时发生错误", e)
            }
        } else {
            LoggerTags.logger.log(Log.WARN, TAG, "未找到涂鸦视图，请检查布局文件")
        }
    }

    /**
     * Tracks only the down, up and cancel actions, and treats the first pointer down as the start
     * of the paint view's touch. The !! throws if a null event is passed.
     */
    private fun onPaintTouch(@Suppress("UNUSED_PARAMETER") paintView: View?, event: MotionEvent?): Boolean {
        // 记录 PaintView 是否正在使用触摸焦点
        when (event!!.actionMasked) {
            // Pointer-down and pointer-up for extra fingers fall through without changing the
            // flag.
            MotionEvent.ACTION_DOWN -> {
                // 手指按下，PaintView 开始使用触摸焦点
                touchStateHelper.isPaintUsingTouch = true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // 手指抬起或取消，PaintView 结束使用触摸焦点
                touchStateHelper.isPaintUsingTouch = false
            }
        }
        
        // 返回 false，让事件继续传递
        return false
    }

    /**
     * 处理全局涂鸦事件
     */
    private fun onGlobalEvent() {
        // Logging only; it does not forward anything to the presenter.
        LoggerTags.logger.log(Log.DEBUG, TAG, "涂鸦全局监听器触发")

        if (mCoverDoodlePresenter != null) {
            LoggerTags.logger.log(Log.DEBUG, TAG, "涂鸦展示器可用，可以处理涂鸦事件")
        }
    }

    /**
     * 初始化皮肤相关颜色
     */
    private fun initSkinColors() {
        // Only the content background colour is chosen here; skinScale is logged but not changed.
        LoggerTags.logger.log(Log.DEBUG, TAG, "paint_tag CropActivity initSkinColors - 初始化皮肤颜色")
        
        // 默认背景色
        val isDarkMode = DarkModeUtil.isDarkMode(this)
        // Dark mode gets Color.rgb(240, 240, 240) from DEFAULT_RGB_COLOR, and light mode gets
        // white.
        mSkinContentBgColor = if (isDarkMode) {
            // 深色模式背景色
            Color.rgb(DEFAULT_RGB_COLOR, DEFAULT_RGB_COLOR, DEFAULT_RGB_COLOR)
        } else {
            // 浅色模式背景色
            Color.WHITE
        }
        
        LoggerTags.logger.log(Log.DEBUG, TAG, "paint_tag CropActivity 皮肤颜色初始化完成: mSkinContentBgColor=$mSkinContentBgColor, skinScale=$skinScale, isDarkMode=$isDarkMode")
    }

    /**
     * 初始化视图引用
     */
    private fun initViews() {
        // Must run before setupClickListeners and loadIntentData, which use these lateinit views.
        btnCancel = findViewById(R.id.btn_cancel)
        btnDone = findViewById(R.id.btn_done)
        imagePreview = findViewById(R.id.image_preview)
        
        // 初始化Undo/Redo工具栏
        undoButton = findViewById(R.id.menu_undo)
        redoButton = findViewById(R.id.menu_redo)
        
        // 初始化涂鸦视图
        mPaintView = findViewById(R.id.paint_view)
        // Hidden until paintLoadListener.onLoaded sets alpha back to 1, so a partly loaded doodle
        // is never shown.
        mPaintView?.alpha = 0f

        // 检查 ViewStub 组件
        checkAndInitViewStubs()
        
        // 日志记录
        logPaintViewStatus()
    }

    /**
     * 加载Intent数据
     */
    private fun loadIntentData() {
        // Copies all extras into fields before any posted or asynchronous step reads them. The
        // posted frame setup below captures the display size as it is at this point.
        intent?.let { incomingIntent ->
            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag loadIntentData 开始加载Intent数据")
            
            // 接收涂鸦相关数据
            attachId = incomingIntent.getStringExtra(EXTRA_ATTACH_ID)
            noteId = incomingIntent.getStringExtra(EXTRA_NOTE_ID)
            paintDataPath = incomingIntent.getStringExtra(EXTRA_PAINT_DATA_PATH)
            paintImagePath = incomingIntent.getStringExtra(EXTRA_PAINT_IMAGE_PATH)
            paintSkinType = incomingIntent.getStringExtra(EXTRA_PAINT_SKIN_TYPE)
            // 接收WebView显示尺寸
            displayWidth = incomingIntent.getIntExtra(EXTRA_DISPLAY_WIDTH, 0)
            // getIntExtra defaults to 0, which overrides the field default of 1, so a missing
            // extra disables frame setup and preload.
            displayHeight = incomingIntent.getIntExtra(EXTRA_DISPLAY_HEIGHT, 0)

            
            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag loadIntentData 接收Intent数据: attachId=$attachId, noteId=$noteId")
            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag loadIntentData paintDataPath: $paintDataPath")
            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag loadIntentData paintImagePath: $paintImagePath")
            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag loadIntentData 皮肤类型接收: paintSkinType=$paintSkinType")
            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag loadIntentData WebView显示尺寸: displayWidth=$displayWidth, displayHeight=$displayHeight")
            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag loadIntentData 皮肤缩放比例: skinScale=$skinScale")

            // 等待涂鸦 View 布局完成后再设置红框区域
            mPaintView?.post {
                // Runs after the paint view is attached, so the toolbar height read by
                // getBaseRedFrameRect has been measured.
                setPaintViewToRedFrameRegion(displayWidth, displayHeight)
            }
            
            // 尝试获取URI参数
            imageUri = incomingIntent.getParcelableExtra(EXTRA_IMAGE_URI)
            
            // 如果有URI，显示图片
            imageUri?.let {
                // setImageURI is wrapped so that a bad URI only logs and does not stop onCreate.
                try {
                    imagePreview.setImageURI(it)
                    LoggerTags.logger.log(Log.DEBUG, TAG, "Image loaded from URI: $it")
                } catch (e: Exception) {
                    LoggerTags.logger.errorWithThrowable(TAG, "Failed to load image from URI: $it", e)
                }
            }
            
            // 设置标题和内容
            incomingIntent.getStringExtra(EXTRA_TITLE_TEXT)?.let {
                // titleText is lateinit and is not assigned in initViews, so this guard keeps the
                // assignment from throwing UninitializedPropertyAccessException.
                if (::titleText.isInitialized) titleText.text = it
            }
            
            // Same guard as for titleText; contentText is not assigned in initViews either.
            incomingIntent.getStringExtra(EXTRA_CONTENT_TEXT)?.let {
                if (::contentText.isInitialized) contentText.text = it
            }

            LoggerTags.logger.log(Log.DEBUG, TAG, "=== Intent数据加载完成 ===")
        }
    }
    /**
     * 加载涂鸦数据
     */
    private fun loadPaintData() {
        // Prefers the two paths from the intent and falls back to paths built from attachId and
        // noteId. Either way, the preload runs before the asynchronous load, and the data path
        // doubles as the save path.
        LoggerTags.logger.log(Log.DEBUG, TAG, "=== 开始加载涂鸦数据 ===")

        // 检查必要的参数
        if (attachId.isNullOrEmpty()) {
            LoggerTags.logger.log(Log.DEBUG, TAG, "没有指定attachId，跳过涂鸦数据加载")
            return
        }

        // Exceptions from file checks or from starting the load are logged, and the method still
        // reaches its final log line.
        try {
            LoggerTags.logger.log(Log.DEBUG, TAG, "准备加载涂鸦数据: attachId=$attachId")
            // 如果有提供的路径，直接使用
            if (!paintDataPath.isNullOrEmpty() && !paintImagePath.isNullOrEmpty()) {
                LoggerTags.logger.log(Log.DEBUG, TAG, "使用提供的路径加载涂鸦数据")
                LoggerTags.logger.log(Log.DEBUG, TAG, "- 数据路径: $paintDataPath")
                LoggerTags.logger.log(Log.DEBUG, TAG, "- 图片路径: $paintImagePath")

                // 检查文件是否存在
                val dataFile = File(paintDataPath ?: return)
                // The elvis returns only satisfy the type system, because the fields were checked
                // non-empty just above.
                val imageFile = File(paintImagePath ?: return)

                // Both files must exist; if either is missing, nothing is loaded and the view
                // stays hidden.
                if (dataFile.exists() && imageFile.exists()) {
                    LoggerTags.logger.log(Log.DEBUG, TAG, "ToolkitModel runOplus :${ToolkitModel.runOplus}")
                    // 设置默认参数后再加载
                    callPaintPreloadBeforeLoad()
                    // 异步加载，等待 onLoaded 回调
                    mPaintView?.load(
                        paintImagePath ?: return,  // 背景图片路径
                        paintDataPath ?: return,   // 涂鸦数据文件
                        paintDataPath ?: return    // 保存路径
                    )
                    LoggerTags.logger.log(Log.DEBUG, TAG, "涂鸦数据加载命令已发送，等待 onLoaded 回调")
                } else {
                    LoggerTags.logger.log(Log.WARN, TAG, "涂鸦文件不存在 - 数据文件: ${dataFile.exists()}, 图片文件: ${imageFile.exists()}")
                }
            } else {
                LoggerTags.logger.log(Log.DEBUG, TAG, "需要根据attachId查找涂鸦文件路径")
                // attachId was checked non-empty at the top, so the elvis return only guards
                // against a null that appeared in between.
                loadPaintDataByAttachId(attachId ?: return)
            }

        } catch (e: Exception) {
            LoggerTags.logger.errorWithThrowable(TAG, "加载涂鸦数据时发生错误", e)
        }

        LoggerTags.logger.log(Log.DEBUG, TAG, "=== 涂鸦数据加载处理完成 ===")
    }

    /**
     * 根据attachId加载涂鸦数据
     */
    private fun loadPaintDataByAttachId(attachId: String) {
        // Rebuilds both file paths from the attachment id, using type 1 for the doodle data and
        // type 0 for the picture, matching the picture=0, paint=1 pair put into the result.
        LoggerTags.logger.log(Log.DEBUG, TAG, "根据attachId加载涂鸦数据: $attachId")

        try {
            // Without noteId no attachment path can be built, so loading stops here.
            if (noteId.isNullOrEmpty()) {
                LoggerTags.logger.error(TAG, "noteId为空，无法构建涂鸦文件路径")
                return
            }

            // Both attachments share attachId and noteId and differ only in type, so they resolve
            // to sibling files.
            val paintAttachment = Attachment(attachId, noteId ?: return, 1)
            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag loadPaintDataByAttachId paintAttachment type=${paintAttachment.type}, path=${paintAttachment.absolutePath(this)}")
            val imageAttachment = Attachment(attachId, noteId ?: return, 0)
            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag loadPaintDataByAttachId imageAttachment type=${imageAttachment.type}, path=${imageAttachment.absolutePath(this)}")

            // The data path is used twice in load below: as the file to read and as the file to
            // save to.
            val dataPath = paintAttachment.absolutePath(this)
            val imagePath = imageAttachment.absolutePath(this)

            LoggerTags.logger.log(Log.DEBUG, TAG, "构建的涂鸦数据路径: $dataPath")
            LoggerTags.logger.log(Log.DEBUG, TAG, "构建的涂鸦图片路径: $imagePath")

            // 检查文件是否存在
            val dataFile = File(dataPath)
            // Checked before loading because load runs asynchronously and would report a missing
            // file only through onLoadFailed.
            val imageFile = File(imagePath)

            LoggerTags.logger.log(Log.DEBUG, TAG, "涂鸦数据文件存在: ${dataFile.exists()}")
            LoggerTags.logger.log(Log.DEBUG, TAG, "涂鸦图片文件存在: ${imageFile.exists()}")

            // Same preload-then-load order as loadPaintData, so the scale and strip are set before
            // the asynchronous load reports back.
            if (dataFile.exists() && imageFile.exists()) {
                LoggerTags.logger.log(Log.DEBUG, TAG, "ToolkitModel runOplus:${ToolkitModel.runOplus}")
                // 设置默认参数后再加载
                callPaintPreloadBeforeLoad()
                // 异步加载，等待 onLoaded 回调
                mPaintView?.load(
                    imagePath,  // 背景图片路径
                    dataPath,   // 涂鸦数据文件
                    dataPath    // 保存路径
                )
                LoggerTags.logger.log(Log.DEBUG, TAG, "涂鸦数据加载命令已发送，等待 onLoaded 回调")
            } else {
                LoggerTags.logger.log(Log.WARN, TAG, "涂鸦文件不存在，跳过加载")

                if (!dataFile.exists()) {
                    LoggerTags.logger.log(Log.WARN, TAG, "涂鸦数据文件不存在: $dataPath")
                }
                if (!imageFile.exists()) {
                    LoggerTags.logger.log(Log.WARN, TAG, "涂鸦图片文件不存在: $imagePath")
                }
            }

        } catch (e: Exception) {
            LoggerTags.logger.errorWithThrowable(TAG, "根据attachId加载涂鸦数据时发生错误", e)
        }
    }

    /**
     * 记录PaintView状态
     */
    private fun logPaintViewStatus() {
        // Runs from initViews before the first layout, so width and height normally log as 0.
        LoggerTags.logger.log(Log.DEBUG, TAG, "=== 涂鸦视图状态检查 ===")
        LoggerTags.logger.log(Log.DEBUG, TAG, "mPaintView 是否为空: ${mPaintView == null}")
        
        mPaintView?.let { paintView ->
            LoggerTags.logger.log(Log.DEBUG, TAG, "mPaintView 类名: CoverPaintView")
            LoggerTags.logger.log(Log.DEBUG, TAG, "mPaintView 可见性: ${paintView.visibility}")
            LoggerTags.logger.log(Log.DEBUG, TAG, "mPaintView 宽度: ${paintView.width}")
            LoggerTags.logger.log(Log.DEBUG, TAG, "mPaintView 高度: ${paintView.height}")
            LoggerTags.logger.log(Log.DEBUG, TAG, "mPaintView 父容器: ${paintView.parent?.javaClass?.simpleName}")
            
            // 检查布局参数
            val layoutParams = paintView.layoutParams
            if (layoutParams != null) {
                LoggerTags.logger.log(Log.DEBUG, TAG, "mPaintView 布局参数: 宽=${layoutParams.width}, 高=${layoutParams.height}")
            }
        }
        
        LoggerTags.logger.log(Log.DEBUG, TAG, "=== 涂鸦视图状态检查结束 ===")
    }

    /**
     * Sets RESULT_CANCELED explicitly and returns no data, so the caller keeps its original
     * doodle.
     */
    private fun onCancelClicked() {
        setResult(RESULT_CANCELED)
        finish()
    }

    /**
     * The crop rect is paintVisibleRect, or failing that the render rect with its coordinates
     * truncated to ints. Done then saves the crop as a PNG, builds the result, and finishes either
     * at once or after the asynchronous doodle save succeeds.
     */
    private fun onDoneClicked() {
        // 完成按钮点击事件
        LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag onDoneClicked 开始: attachId=$attachId, noteId=$noteId")

        // 检查PaintView的运行时状态
        checkPaintViewRuntimeStatus()

        // 获取裁剪像素值
        val visibleRect = mPaintView?.paintVisibleRect
            ?: mPaintView?.rendRect?.let { Rect(it.left.toInt(), it.top.toInt(), it.right.toInt(), it.bottom.toInt()) }
        val pvWidth = mPaintView?.width
        val pvHeight = mPaintView?.height
        LoggerTags.logger.log(Log.DEBUG, TAG, "onDoneClicked visibleRect=$visibleRect, viewSize=${pvWidth}x$pvHeight")
        val rendRectBefore = mPaintView?.rendRect
        LoggerTags.logger.log(Log.DEBUG, TAG, "cw_tag onDoneClicked pre ratios visibleRect=$visibleRect rendRect=$rendRectBefore size=${mPaintView?.width}x${mPaintView?.height}")
        LoggerTags.logger.log(Log.DEBUG, TAG, "xs_tag CropActivity.onDoneClicked visibleRect=$visibleRect viewSize=${mPaintView?.width}x${mPaintView?.height}")
        LoggerTags.logger.log(Log.DEBUG, TAG, "xs_tag CropActivity.onDoneClicked contentScale=${mPaintView?.contentScale} paintScale=${mPaintView?.paintScale}")

        LoggerTags.logger.log(Log.DEBUG, TAG, "crop_tag  CropActivity.onDoneClicked visibleRect=$visibleRect, viewSize=${mPaintView?.width}x${mPaintView?.height}")

        // Holds the relative path returned by saveCroppedPaintBitmap; it is only logged, and the
        // intent gets the absolute path from croppedAttachment.
        var croppedPaintBitmapPath: String? = null
        var croppedAttachment: Attachment? = null

        // -1 means "not computed". buildBaseResultIntent adds the ratio extras only when topRatio
        // >= 0 and bottomRatio > topRatio.
        var topRatio = -1f
        var bottomRatio = -1f
        // 保存裁剪后的涂鸦位图
        if (mPaintView != null && visibleRect != null && !visibleRect.isEmpty) {
            // Non-local return: it leaves onDoneClicked without setting a result.
            val pv = mPaintView ?: return
            val sw = pv.width
            val sh = pv.height
            // A view that has not been laid out (size 0) produces no bitmap and no ratios, but the
            // result is still built below.
            if (sw > 0 && sh > 0) {
                // Render rect of the view at the moment Done is pressed; it is used only when
                // mInitialRendRect was never set.
                val baseRect = pv.rendRect          // 用于计算 ratio 的基准（PaintView 的完整区域）
                val clampRect = Rect()              // 相对于 PaintView 的裁剪区域
                if (baseRect != null) {
                    // 优先使用初始化时的渲染区域作为基准
                    val initial = mInitialRendRect
                    // Ratios are measured against the render rect captured at setup, so panning or
                    // scaling since then does not shift them.
                    val rr: RectF = initial ?: baseRect

                    // Intersects the crop rect with the base rect. If they do not overlap, bottom
                    // ends above top, and createBitmap in saveCroppedPaintBitmap rejects the
                    // non-positive height.
                    val absTop = maxOf(visibleRect.top.toFloat(), rr.top)
                    val absBottom = minOf(visibleRect.bottom.toFloat(), rr.bottom)
                    val absLeft = maxOf(visibleRect.left, rr.left.toInt())
                    val absRight = minOf(visibleRect.right, rr.right.toInt())
                    clampRect.set(absLeft, absTop.toInt(), absRight, absBottom.toInt())

                    // 用基准区域的高度作为比例分母，无效时退回 PaintView 高度
                    val hR = (rr.bottom - rr.top).let { if (it <= 0f) sh.toFloat() else it }
                    // Example: base top 6, base height 2088, crop from 528 to 1572 gives topRatio
                    // (528 - 6) / 2088 = 0.25 and bottomRatio (1572 - 6) / 2088 = 0.75. coerceIn
                    // clamps both to [0, 1]. A base height of zero or less falls back to the view
                    // height.
                    topRatio = ((absTop - rr.top) / hR).coerceIn(0f, 1f)
                    // Measured from the same top as topRatio, so bottomRatio - topRatio is the
                    // kept fraction of the base height.
                    bottomRatio = ((absBottom - rr.top) / hR).coerceIn(0f, 1f)
                    LoggerTags.logger.log(Log.DEBUG, TAG, "cw_tag onDoneClicked ratios(using baseRect) baseRect=$rr hR=$hR clampRect=$clampRect -> top=$topRatio bottom=$bottomRatio")
                    // The clamped rect, not the raw visible rect, is drawn, so the PNG never
                    // extends past the base rect.
                    val (croppedPath, croppedAtt) = saveCroppedPaintBitmap(pv, clampRect)
                    croppedPaintBitmapPath = croppedPath
                    croppedAttachment = croppedAtt
                } else {
                    // 退化路径：以 PaintView 高度为分母
                    topRatio = visibleRect.top / sh.toFloat()
                    // Fallback with no render rect: pixel bounds are divided by the view height
                    // and not clamped, so a crop of 500 to 1500 in a 2000-high view gives 0.25 and
                    // 0.75.
                    bottomRatio = visibleRect.bottom / sh.toFloat()
                    LoggerTags.logger.log(Log.DEBUG, TAG, "cw_tag onDoneClicked ratios(using viewH) top=$topRatio bottom=$bottomRatio")
                    val (croppedPath, croppedAtt) = saveCroppedPaintBitmap(pv, visibleRect)
                    croppedPaintBitmapPath = croppedPath
                    croppedAttachment = croppedAtt
                    LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag onDoneClicked 计算裁剪比例: topRatio=$topRatio, bottomRatio=$bottomRatio, croppedPath=$croppedPaintBitmapPath")
                }
                LoggerTags.logger.log(Log.DEBUG, TAG, "onDoneClicked croppedImagePath=$croppedPaintBitmapPath topRatio=$topRatio bottomRatio=$bottomRatio")
                LoggerTags.logger.log(Log.DEBUG, TAG, "crop_tag  CropActivity.onDoneClicked ratios: topRatio=$topRatio, bottomRatio=$bottomRatio, croppedPath=$croppedPaintBitmapPath")
            }
        }
        
        // 准备结果数据
        val resultIntent = buildBaseResultIntent(
            croppedAttachment,
            visibleRect,
            mPaintView?.paintVisibleRect,
            mPaintView?.rendRect,
            mPaintView,
            topRatio,
            bottomRatio
        )
        // 生成新的涂鸦数据并保存，保存完成后再返回结果
        if (mPaintView != null && noteId != null) {
            // The activity stays open until the save listener reports success. A failed or
            // never-sent save leaves it open, with the dialog dismissed on a reported failure.
            savePaintDataWithCallback(
                mPaintView!!, croppedAttachment, resultIntent
            )
            // 这里不关闭Activity，等待保存完成后再关闭
        } else {
            // 如果没有涂鸦数据需要保存，直接返回结果
            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag 没有涂鸦数据需要保存，直接返回结果")
            // Without a paint view or noteId there is nothing to save, so the base intent is
            // returned as it is.
            finishWithResult(resultIntent)
        }
    }

    /**
     * 构建透传给宿主的基础结果Intent
     */
    private fun buildBaseResultIntent(
        croppedAttachment: Attachment?,
        visibleRect: Rect?,
        paintVisibleRect: Rect?,
        rendRect: RectF?,
        mPaintView: CoverPaintView?,
        topRatio: Float,
        bottomRatio: Float
    ): Intent {
        // Starts empty; each block below adds extras only when its inputs are present, so the
        // caller must treat every key as optional.
        val intent = Intent()
        // The absolute path is resolved here from the attachment; saveCroppedPaintBitmap returned
        // only the relative one.
        if (croppedAttachment != null) {
            val paintPath = croppedAttachment.absolutePath(this)
            intent.putExtra(CropActivity.RESULT_CROPPED_PAINT_IMAGE_PATH, paintPath)
            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag 传递绝对路径: $paintPath")
        }
        
        // 添加新生成的Attachment信息
        if (croppedAttachment != null) {
            // The size comes from the Picture set in saveCroppedPaintBitmap, with 0 when it is
            // absent.
            intent.putExtra(CropActivity.RESULT_NEW_ATTACHMENT_ID, croppedAttachment.attachmentId)
            intent.putExtra(CropActivity.RESULT_NEW_ATTACHMENT_WIDTH, croppedAttachment.picture?.width ?: 0)
            intent.putExtra(CropActivity.RESULT_NEW_ATTACHMENT_HEIGHT, croppedAttachment.picture?.height ?: 0)

            // The relative form goes in as well, so the caller has both the path it can open and
            // the one to store.
            val relativeImagePath = croppedAttachment.relativePath()
            intent.putExtra(CropActivity.RESULT_NEW_IMAGE_RELATIVE_PATH, relativeImagePath)
            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag 返回图片相对路径: $relativeImagePath")
        }
        
        // 使用当前paintView可见区域作为显示区域
        var displayRectForRatio = paintVisibleRect
        // Uses paintVisibleRect as it is, not the render-rect fallback of onDoneClicked, so these
        // four ratios are missing whenever the view has no visible rect.
        if (displayRectForRatio != null && rendRect != null && mPaintView != null) {
            val viewSize = Pair(mPaintView.width, mPaintView.height)
            // The parameter mPaintView shadows the activity field of the same name, so the size
            // here comes from the argument.
            val normalizedVisibleRect = calculateNormalizedVisibleRect(displayRectForRatio, rendRect, viewSize)
            intent.putExtra("RESULT_VISIBLE_RECT_LEFT_RATIO", normalizedVisibleRect.left)
            intent.putExtra("RESULT_VISIBLE_RECT_TOP_RATIO", normalizedVisibleRect.top)
            intent.putExtra("RESULT_VISIBLE_RECT_RIGHT_RATIO", normalizedVisibleRect.right)
            intent.putExtra("RESULT_VISIBLE_RECT_BOTTOM_RATIO", normalizedVisibleRect.bottom)
            intent.putExtra("RESULT_CROP_REND_RECT_WIDTH", rendRect.width())
            intent.putExtra("RESULT_CROP_REND_RECT_HEIGHT", rendRect.height())
            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag 返回可见区域比例: left=${normalizedVisibleRect.left}, top=${normalizedVisibleRect.top}, right=${normalizedVisibleRect.right}, bottom=${normalizedVisibleRect.bottom}")
            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag 渲染区域尺寸: width=${rendRect.width()}, height=${rendRect.height()}")
        }

        // The source URI is passed back unchanged, or as null if none was given.
        intent.putExtra(CropActivity.RESULT_CROPPED_IMAGE_URI, imageUri)
        // 追加裁剪像素值，便于下游恢复
        if (visibleRect != null) {
            // Raw pixel bounds in paint-view coordinates, sent alongside the ratios.
            intent.putExtra(CropActivity.RESULT_PAINT_CROP_TOP, visibleRect.top)
            intent.putExtra(CropActivity.RESULT_PAINT_CROP_BOTTOM, visibleRect.bottom)
            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag result target_types picture=0, paint=1")
        }


        // Fixed type codes sent with every result: 0 for the picture and 1 for the paint
        // attachment, the same values used in loadPaintDataByAttachId.
        intent.putExtra("RESULT_TARGET_PICTURE_TYPE", 0)
        intent.putExtra("RESULT_TARGET_PAINT_TYPE", 1)

        LoggerTags.logger.log(Log.DEBUG, TAG, "crop_tag  CropActivity.result: topRatio=${topRatio}, bottomRatio=${bottomRatio}" +
                ", topPx=${visibleRect?.top}, bottomPx=${visibleRect?.bottom}" +
                ", attachId=${this.attachId}, noteId=${this.noteId}")
        // Also drops an empty or inverted range, such as top = bottom = 0.4 after clamping.
        if (topRatio >= 0f && bottomRatio > topRatio) {
            intent.putExtra(CropActivity.RESULT_PAINT_CROP_TOP_RATIO, topRatio)
            intent.putExtra(CropActivity.RESULT_PAINT_CROP_BOTTOM_RATIO, bottomRatio)
        }

        // The ids the activity was started with are echoed back, so the caller can match the
        // result to the original attachment.
        if (attachId != null) {
            intent.putExtra(CropActivity.RESULT_ATTACH_ID, attachId)
        }

        if (noteId != null) {
            intent.putExtra(CropActivity.RESULT_NOTE_ID, noteId)
        }

        LoggerTags.logger.log(Log.DEBUG, TAG, "crop_tag  CropActivity.result attachId=${this.attachId}, noteId=${this.noteId}")
        return intent
    }

    /**
     * 计算标准化的可见区域
     */
    private fun calculateNormalizedVisibleRect(
        visibleRect: Rect,
        rendRect: RectF,
        paintViewSize: Pair<Int, Int>
    ): RectF {
        // Maps the crop into fractions of the render rect. Example: crop (15, 528, 1065, 1572) in
        // render rect (15, 6, 1065, 2094) gives left 0, top 0.25, right 1, bottom 0.75.
        val rendRectWidth = rendRect.width()
        val rendRectHeight = rendRect.height()
        
        // 添加详细的调试日志
        LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag calculateNormalizedVisibleRect: visibleRect=$visibleRect")
        LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag calculateNormalizedVisibleRect: rendRect=$rendRect")
        LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag calculateNormalizedVisibleRect: paintViewSize=$paintViewSize")
        
        // When the render rect has no area, the view size is used instead. That branch is not
        // clamped, and a view size of 0 gives Infinity or NaN, not an exception.
        val normalizedVisibleRect = if (rendRectWidth <= 0 || rendRectHeight <= 0) {
            // 如果渲染区域无效，使用当前PaintView尺寸作为基准
            val currentWidth = paintViewSize.first.toFloat()
            val currentHeight = paintViewSize.second.toFloat()
            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag 渲染区域无效，使用PaintView尺寸作为基准")
            RectF(
                visibleRect.left / currentWidth,
                visibleRect.top / currentHeight,
                visibleRect.right / currentWidth,
                visibleRect.bottom / currentHeight
            )
        } else {
            // Offsets are taken from the render rect's origin, so a crop that starts left of or
            // above it gives a negative value, which coerceIn then raises to 0.
            val left = (visibleRect.left - rendRect.left) / rendRectWidth
            val top = (visibleRect.top - rendRect.top) / rendRectHeight
            val right = (visibleRect.right - rendRect.left) / rendRectWidth
            val bottom = (visibleRect.bottom - rendRect.top) / rendRectHeight
            
            // 确保标准化坐标在[0,1]范围内
            RectF(
                left.coerceIn(0f, 1f),
                top.coerceIn(0f, 1f),
                right.coerceIn(0f, 1f),
                bottom.coerceIn(0f, 1f)
            ).also { rect ->
                LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag 标准化结果: $rect")
            }
        }
        
        return normalizedVisibleRect
    }

    /**
     * Renders the view into an off-screen bitmap the size of the crop, then writes it as a PNG
     * picture attachment under the note's folder. It returns the attachment's relative path and
     * the attachment, or (null, null) on any exception or when noteId is missing.
     */
    private fun saveCroppedPaintBitmap(paintView: CoverPaintView, cropRect: Rect): Pair<String?, Attachment?> {
        val paintViewWidth = paintView.width
        val paintViewHeight = paintView.height
        LoggerTags.logger.log(Log.DEBUG, TAG, "crop_tag  saveCroppedPaintBitmap begin cropRect=$cropRect, viewSize=${paintViewWidth}x$paintViewHeight")
        // Every failure, including createBitmap rejecting a width or height of 0 or less, ends in
        // the catch below.
        return try {
            LoggerTags.logger.log(Log.DEBUG, TAG, "cw_tag saveCroppedPaintBitmap begin cropRect=$cropRect viewSize=${paintView.width}x${paintView.height}")
            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag saveCroppedPaintBitmap begin cropRect=$cropRect, viewSize=${paintView.width}x${paintView.height}")
            val cropWidth = cropRect.width()
            val cropHeight = cropRect.height()
            // ARGB_8888 keeps an alpha channel, so areas the view leaves undrawn stay transparent
            // in the PNG.
            val bitmap = Bitmap.createBitmap(
                cropWidth,
                cropHeight,
                Bitmap.Config.ARGB_8888
            )
            // Translating by (-left, -top) maps the crop's top-left onto bitmap (0, 0). For crop
            // (15, 528, 1065, 1572), that gives a 1050x1044 bitmap holding view pixels x 15..1064
            // and y 528..1571; anything drawn outside falls off the bitmap.
            val canvas = Canvas(bitmap)
            // 平移画布，使裁剪区域的左上角对齐到位图(0,0)
            canvas.translate(-cropRect.left.toFloat(), -cropRect.top.toFloat())
            // Draws the whole view hierarchy of the paint view through the translated canvas.
            paintView.draw(canvas)
            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag saveCroppedPaintBitmap created bitmap size=${cropWidth}x${cropHeight}")

            // A fresh UUID makes a new attachment rather than overwriting the original picture.
            val newAttachmentId = UUID.randomUUID().toString()
            // Reached after drawing, so a missing noteId wastes the bitmap work and returns (null,
            // null).
            val noteId = this.noteId ?: return Pair(null, null)
            val attachment = Attachment(newAttachmentId, noteId, 0)
            attachment.picture = Picture(cropWidth, cropHeight)
            // The folder is created before the stream opens, because FileOutputStream fails when
            // the parent directory is missing.
            ThumbFileManager.ensureRichNoteFolderExist(this.noteId ?: return Pair(null, null))
            val path = attachment.absolutePath(this)
            // use closes the stream even if compress throws; PNG is lossless, so the quality
            // argument has no effect.
            FileOutputStream(path).use { out ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            }

            // 释放 Bitmap 避免占用内存
            if (!bitmap.isRecycled) {
                // Recycled once the PNG is written, because the bitmap is not used after this.
                bitmap.recycle()
            }

            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag saveCroppedPaintBitmap saved to $path")
            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag saveCroppedPaintBitmap newAttachmentId=$newAttachmentId")
            // The first element is the relative path; buildBaseResultIntent resolves the absolute
            // one again from the attachment.
            Pair(attachment.relativePath(), attachment)
        } catch (e: Exception) {
            LoggerTags.logger.errorWithThrowable(TAG, "saveCroppedPaintBitmap error", e)
            // Callers treat a null attachment as "no cropped image" and leave the image extras out
            // of the result.
            Pair(null, null)
        }
    }

    /**
     * 保存涂鸦数据，保存完成后返回结果
     */
    private fun savePaintDataWithCallback(
        paintView: CoverPaintView,
        croppedAttachment: Attachment?,
        resultIntent: Intent
    ) {
        // Order matters: the listener and the saving flag are set before save is called, so a
        // quick asynchronous completion cannot be missed. Any exception before the save is sent is
        // only logged, and the activity stays open.
        try {
            // 生成新的涂鸦附件ID和图片附件ID
            val newAttachmentId = UUID.randomUUID().toString()
            // Two fresh ids: one for the new doodle data and one for the image rendered by the
            // save. Both are reported back on success.
            val newImageAttachmentId = UUID.randomUUID().toString()

            // A null noteId returns before the dialog is shown, leaving the activity open with no
            // feedback.
            val paintAttachment = Attachment(newAttachmentId, noteId ?: return, 1)
            // Type 18 is given to the image attachment, unlike the 0 used for the cropped picture.
            val imageAttachment = Attachment(newImageAttachmentId, noteId ?: return, 18)

            // 确保目录存在
            ThumbFileManager.ensureRichNoteFolderExist(noteId ?: return)

            // 记录保存开始时间
            val saveStartTime = System.currentTimeMillis()
            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag 保存开始时间戳: $saveStartTime")

            // The dialog stays up until onFinish reports, or until finishWithResult or onDestroy
            // dismisses it.
            showSaveDialog()
            
            // 设置保存监听器
            paintView.setSaveListener(object : CoverPaintView.SaveListener {
                // The saving flag is cleared for both outcomes, before the status is checked.
                override fun onFinish(status: Int, message: String?) {
                    LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag 保存完成，状态: $status, 消息: $message")
                    // 保存完成后清除保存标志
                    paintView.setSavingPaint(false)

                    // Any non-zero status counts as failure: the dialog closes and the user can
                    // press Done again.
                    if (status != 0) {
                        LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag 保存失败，状态: $status")
                        dismissSaveDialog()
                    } else {
                        // 计算保存耗时
                        val saveEndTime = System.currentTimeMillis()
                        val saveDuration = saveEndTime - saveStartTime

                        LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag === 保存成功！===")
                        LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag 保存结束时间戳: $saveEndTime")
                        LoggerTags.logger.log(
                            Log.DEBUG,
                            TAG,
                            "crop_paint_tag 保存耗时：${saveDuration / 1000.0}秒 (${saveDuration}毫秒)"
                        )

                        // This returns the intent that was built before the save started, with the
                        // new paint attachment id, its data path and the new mixture id added.
                        resultIntent.putExtra(RESULT_NEW_PAINT_ID, newAttachmentId)
                        resultIntent.putExtra(RESULT_NEW_PAINT_DATA_PATH, paintAttachment.relativePath())
                        resultIntent.putExtra(RESULT_NEW_MIXTURE_ID, newImageAttachmentId)
                        finishWithResult(resultIntent)
                    }
                }
            })
            // Set only after the listener is in place; onFinish clears it.
            paintView.setSavingPaint(true)
            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag 开始保存涂鸦数据, 时间戳: $saveStartTime")

            // 生成保存路径
            val originalImagePath = croppedAttachment?.absolutePath(this)
            // All three paths resolve under the note folder made above; the original image path is
            // null when the crop PNG could not be written.
            val attachmentPath = paintAttachment.absolutePath(this)
            val imageAttachmentPath = imageAttachment.absolutePath(this)

            // Arguments: the cropped picture, where the doodle data goes, where the rendered image
            // goes, 0, and a 50 MB limit. isSync = false means completion arrives through the
            // listener, and saveResult is only logged.
            val saveResult = paintView.save(
                originalImagePath,      // 裁剪后的图片路径
                attachmentPath,         // 涂鸦文件保存路径
                imageAttachmentPath,    // 涂鸦图片保存路径
                0,
                (50 * 1024 * 1024).toLong(),  // 50MB
                isSync = false
            )
            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag 保存命令已发送: saveResult=$saveResult")

        } catch (e: Exception) {
            LoggerTags.logger.errorWithThrowable(TAG, "crop_paint_tag 生成涂鸦数据时发生异常: ${e.message}", e)
        }
    }

    /**
     * 设置涂鸦背景绘制回调
     */
    private fun setupPaintEditBgDrawCallback(paintView: CoverPaintView) {
        // Posted from initPaintView, so it runs after the frame setup queued earlier on the same
        // view.
        LoggerTags.logger.log(Log.DEBUG, TAG, "paint_tag CropActivity setupPaintEditBgDrawCallback - 设置涂鸦背景绘制回调")
        LoggerTags.logger.log(Log.DEBUG, TAG, "paint_tag CropActivity 当前皮肤参数: mSkinContentBgColor=$mSkinContentBgColor, skinScale=$skinScale")
        LoggerTags.logger.log(Log.DEBUG, TAG, "paint_tag CropActivity paintView.paintEditBgType=${paintView.paintEditBgType}")

        // The callback receives this activity along with the view.
        paintView.setOnPaintEditBgDrawCallback(CropActivitySetupPaintEditBgDrawCallback1(paintView, this))

        LoggerTags.logger.log(Log.DEBUG, TAG, "paint_tag CropActivity 涂鸦背景绘制回调设置完成")
    }

    /**
     * 设置窗口插入处理
     */
    private fun setupWindowInsets() {
        // enableEdgeToEdge draws the content under the system bars, so the root view is padded by
        // their insets.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { view: View, insets: WindowInsetsCompat ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Padding is applied on all four sides from the systemBars insets.
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            // Returned unconsumed, so child views still receive the same insets.
            insets
        }
    }

    /**
     * 设置按钮点击监听器
     */
    private fun setupClickListeners() {
        // Listeners can only be set after initViews has assigned these lateinit views.
        btnCancel.setOnClickListener {
            LoggerTags.logger.log(Log.DEBUG, TAG, "Cancel button clicked")
            onCancelClicked()
        }
        
        btnDone.setOnClickListener {
            LoggerTags.logger.log(Log.DEBUG, TAG, "Done button clicked")
            onDoneClicked()
        }
        
        // 图片预览区域长按
        imagePreview.setOnLongClickListener {
            LoggerTags.logger.log(Log.DEBUG, TAG, "图片预览长按 - 触发涂鸦状态检查")
            checkPaintViewAfterInit()
            // Returning true consumes the long press, so no click follows it.
            true
        }
        
        // Undo/Redo按钮点击监听器
        undoButton.setOnClickListener {
            onUndoClick()
        }
        
        redoButton.setOnClickListener {
            onRedoClick()
        }
    }

    /**
     * The dialog is checked for both existence and isShowing before dismissing, so this can be
     * called at any time.
     */
    private fun dismissSaveDialog() {
        LoggerTags.logger.log(Log.DEBUG, TAG, "dismissSaveDialog")
        val dialog = rotatingAlertDialog
        // It may be called twice on the success path (finishWithResult and then onDestroy); the
        // isShowing check makes the second call do nothing.
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
    }

    /**
     * Single exit for success: it closes the dialog, clears the view's crop cache, then sets
     * RESULT_OK with the given intent and finishes.
     */
    private fun finishWithResult(resultIntent: Intent) {
        LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag 返回结果并结束Activity")

        // 关闭保存弹窗
        dismissSaveDialog()

        // 在Activity finish前清除CropActivity缓存
        mPaintView?.let { paintView ->
            paintView.clearCropActivityCache()
        }

        // setResult comes before finish, so the result is delivered to the caller.
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    override fun onStart() {
        super.onStart()
        LoggerTags.logger.log(Log.DEBUG, TAG, "onStart - Activity启动")
    }
    
    override fun onResume() {
        super.onResume()
        LoggerTags.logger.log(Log.DEBUG, TAG, "onResume - Activity恢复")
    }
    
    override fun onPause() {
        super.onPause()
        LoggerTags.logger.log(Log.DEBUG, TAG, "onPause - Activity暂停")
    }
    
    override fun onStop() {
        super.onStop()
        LoggerTags.logger.log(Log.DEBUG, TAG, "onStop - Activity停止")
    }
    
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LoggerTags.logger.log(Log.DEBUG, TAG, "onConfigurationChanged: 配置发生变化")
        // Any configuration change delivered here ends the screen without setResult, so the caller
        // receives RESULT_CANCELED and the crop state is dropped.
        finish()
    }

    /**
     * The view reference is cleared before the presenter is released and the observer removed.
     * super.onDestroy runs after that cleanup, and the dialog is dismissed last.
     */
    override fun onDestroy() {
        LoggerTags.logger.log(Log.DEBUG, TAG, "Activity销毁，开始清理资源")
        try {
            // 清理 CoverPaintView 相关资源
            if (mPaintView != null) {
                LoggerTags.logger.log(Log.DEBUG, TAG, "onDestroy: 清理 CoverPaintView 的把手容器（跳过以兼容旧版API）")
            }
            LoggerTags.logger.log(Log.DEBUG, TAG, "onDestroy: 将 mPaintView 置为空")
            // Once this is null, every later ?. use of the view does nothing, including a save
            // callback that arrives late.
            mPaintView = null

            // 清理涂鸦展示器
            mCoverDoodlePresenter?.release()

            // 清理生命周期管理器
            lifeCycler?.let { lifecycle.removeObserver(it) }
            // Exceptions during cleanup are logged, and super.onDestroy still runs.
            LoggerTags.logger.log(Log.DEBUG, TAG, "Activity销毁，资源清理完成")
        } catch (e: Exception) {
            LoggerTags.logger.errorWithThrowable(TAG, "Activity销毁时清理资源发生错误", e)
        }
        // The dialog is dismissed after super.onDestroy; both calls are outside the try.
        super.onDestroy()

        LoggerTags.logger.log(Log.DEBUG, TAG, "onDestroy - Activity销毁")

        dismissSaveDialog()
        rotatingAlertDialog = null
    }


    // ==================== Undo/Redo 功能实现 ====================
    
    /**
     * 初始化Undo/Redo功能
     */
    fun initUndoManager() {
        // 初始化UndoManager
        undoManager = UndoManager()
        
        // 更新撤销/重做按钮状态
        undoButton.isEnabled = undoManager?.undoStack?.isEmpty() == false
        // A new manager starts with empty stacks, so both buttons begin disabled. After this the
        // listener keeps them in step.
        redoButton.isEnabled = undoManager?.redoStack?.isEmpty() == false
        
        // 监听撤销/重做状态变化
        undoManager?.listener = UndoManager.UndoListener { canUndo, canRedo ->
            undoButton.isEnabled = canUndo
            // The drag listener is set here, after the manager exists, so every drag that changes
            // the rect can be recorded.
            redoButton.isEnabled = canRedo
        }

        // 设置拖动状态监听器
        mPaintView?.setDragStateChangeListener { rect, state ->
            onDragStateChanged(rect, state)
        }
    }
    
    /**
     * 处理拖动状态变化，矩形变化时记录裁剪命令
     */
    private fun onDragStateChanged(rect: Rect, @Suppress("UNUSED_PARAMETER") state: Int) {
        // A command is recorded only when a previous rect exists and the new one differs. For
        // example, dragging from (15, 6, 1065, 2094) to (15, 300, 1065, 2094) pushes one command
        // holding both rects.
        val oldRect = lastRect
        // Rect equality compares all four edges, so a drag that ends where it started adds
        // nothing.
        if (oldRect != null && rect != oldRect) {
            // With no manager, no command is recorded and lastRect is not advanced.
            undoManager?.let { manager ->
                val command = CropCommand(mPaintView, lastRect ?: return, rect, manager)
                val currentManager = undoManager ?: return
                // Postfix ++: the command takes the current pendingCount, and the counter then
                // moves up by one.
                command.commandId = currentManager.pendingCount++
                currentManager.addToUndoStack(command, true)
                // Advancing the baseline makes the next command start from this rect.
                lastRect = rect
            }
        }
    }
    /**
     * 撤销操作
     */
    private fun onUndoClick() {
        // The manager's isUndo flag blocks overlapping undo calls; the skip is logged under the
        // UndoManager tag.
        undoManager?.let { manager ->
            if (manager.isUndo) {
                LoggerTags.logger.log(Log.WARN, "UndoManager", "undo abandon via already in undo.")
                return
            }
            manager.undo()
        }
    }
    
    /**
     * 重做操作
     */
    private fun onRedoClick() {
        // Redo checks the same isUndo flag as undo, so neither runs while the other is in
        // progress.
        undoManager?.let { manager ->
            if (manager.isUndo) {
                LoggerTags.logger.log(Log.WARN, "UndoManager", "redo abandon via already in undo.")
                return
            }
            manager.redo()
        }
    }

    /**
     * 显示正在保存的弹窗
     */
    private fun showSaveDialog() {
        // Builds the dialog once and re-shows it on later calls; either way the rotating animation
        // restarts and outside touches cannot dismiss it.
        LoggerTags.logger.log(Log.DEBUG, TAG, "showSaveDialog")
        val isShowing = rotatingAlertDialog?.isShowing
        LoggerTags.logger.log(Log.DEBUG, TAG, "showSaveDialog isShowing=$isShowing")

        // The builder's show() returns the shown dialog, so it is stored and displayed in one
        // step.
        if (rotatingAlertDialog == null) {
            // 创建新的Dialog
            rotatingAlertDialog = COUIAlertDialogBuilder(this, R.style.COUIAlertDialog_Rotating)
                .show()

            // 应用圆点动画
            val dialogView = rotatingAlertDialog!!
            // The saving text is passed into the rotating animation.
            val message = getString(R.string.paint_saving)
            dialogView.startRotatingAnimation(message)

            // 设置不可取消
            dialogView.setCanceledOnTouchOutside(false)
        } else {
            // 如果对象已存在但不可见，重新显示
            if (isShowing != true) {
                // Re-showing the existing dialog requires starting the animation and the cancel
                // setting again.
                rotatingAlertDialog?.let { dialog ->
                    dialog.show()
                    // 重新应用圆点动画
                    val message = getString(R.string.paint_saving)
                    dialog.startRotatingAnimation(message)
                    dialog.setCanceledOnTouchOutside(false)
                }
            }
        }
    }

    /**
     * Extra keys shared with callers. The results go through plain Intent extras, and several keys
     * are written as literal strings inside buildBaseResultIntent.
     */
    companion object {
        private const val TAG = "CropActivity"

        // 涂鸦相关的Intent参数
        const val EXTRA_ATTACH_ID = "extra_attach_id"
        const val EXTRA_NOTE_ID = "extra_note_id"
        const val EXTRA_PAINT_DATA_PATH = "extra_paint_data_path"
        const val EXTRA_PAINT_IMAGE_PATH = "extra_paint_image_path"
        const val EXTRA_PAINT_SKIN_TYPE = "extra_paint_skin_type"
        /**
         * Written by startWithPaintDataAndSkin; loadIntentData does not read it.
         */
        const val EXTRA_SKIN_SCALE = "extra_skin_scale"
        const val EXTRA_DISPLAY_WIDTH = "extra_display_width"   // WebView 显示宽度
        const val EXTRA_DISPLAY_HEIGHT = "extra_display_height" // WebView 显示高度
        const val EXTRA_IMAGE_URI = "extra_image_uri"
        const val EXTRA_TITLE_TEXT = "extra_title_text"
        const val EXTRA_CONTENT_TEXT = "extra_content_text"
        
        // 返回结果的Intent参数
        const val RESULT_CROPPED_IMAGE_URI = "result_cropped_image_uri"
        const val RESULT_CROPPED_PAINT_IMAGE_PATH = "result_cropped_paint_image_path"
        const val RESULT_PAINT_CROP_TOP = "result_paint_crop_top"
        const val RESULT_PAINT_CROP_BOTTOM = "result_paint_crop_bottom"
        const val RESULT_PAINT_CROP_TOP_RATIO = "result_paint_crop_top_ratio"
        const val RESULT_PAINT_CROP_BOTTOM_RATIO = "result_paint_crop_bottom_ratio"
        const val RESULT_ATTACH_ID = "result_attach_id"
        const val RESULT_NOTE_ID = "result_note_id"
        
        // 返回新生成的Attachment信息
        const val RESULT_NEW_ATTACHMENT_ID = "new_attachment_id"
        const val RESULT_NEW_ATTACHMENT_WIDTH = "new_attachment_width"
        const val RESULT_NEW_ATTACHMENT_HEIGHT = "new_attachment_height"
        const val RESULT_NEW_IMAGE_RELATIVE_PATH = "new_image_relative_path"
        /**
         * Grey level used for all three channels of the dark-mode background in initSkinColors.
         */
        const val DEFAULT_RGB_COLOR = 240
        
        // 返回新生成的ID信息
        const val RESULT_NEW_PAINT_ID = "new_paint_id"
        const val RESULT_NEW_PAINT_DATA_PATH = "new_paint_data_path"
        const val RESULT_NEW_MIXTURE_ID = "new_mixture_id"
        const val RESULT_NEW_SKIN_BG_ID = "new_skin_bg_id"
        const val RESULT_NEW_SKIN_BG_ATTACH_ID = "new_skin_bg_attach_id"
        const val RESULT_NEW_TEXT_ID = "new_text_id"
        
        // 常量定义
        private const val FILE_CHECK_INTERVAL = 500L // 文件存在检查间隔（毫秒）
        private const val FILE_CHECK_MAX_WAIT_TIME = 5000L // 文件存在检查最大等待时间（毫秒）
        private const val DEFAULT_INSET_DP = 10 // 默认的insetDp值（dp）
        /**
         * Inset in dp applied at the top and bottom of the crop frame; at density 3 it is 6 px.
         */
        private const val OWEN_DOODLE_INSET_DP = 2
        /**
         * CENTER_RATIO - scale / SCALE_DIVISOR is the fraction of width left on each side of a
         * centred strip of relative width scale.
         */
        private const val CENTER_RATIO = 0.5f // 区域中点比例
        private const val SCALE_DIVISOR = 2 // 缩放比例除数

        @JvmStatic
        fun startWithPaintDataAndSkin(
            fragment: Fragment, 
            attachId: String, 
            noteId: String, 
            paintDataPath: String,
            paintImagePath: String,
            paintSkinType: String,
            requestCode: Int,
            displayWidth: Int = 0,
            displayHeight: Int = 0,
            skinScale: Float = 1.0f
        ) {
            // Display size defaults to 0, which makes this activity skip frame setup and preload,
            // so callers that want a crop frame must pass it.
            val intent = Intent(fragment.requireActivity(), CropActivity::class.java).apply {
                putExtra(EXTRA_ATTACH_ID, attachId)
                putExtra(EXTRA_NOTE_ID, noteId)
                putExtra(EXTRA_PAINT_DATA_PATH, paintDataPath)
                putExtra(EXTRA_PAINT_IMAGE_PATH, paintImagePath)
                putExtra(EXTRA_PAINT_SKIN_TYPE, paintSkinType)
                // WebView显示尺寸
                putExtra(EXTRA_DISPLAY_WIDTH, displayWidth)
                putExtra(EXTRA_DISPLAY_HEIGHT, displayHeight)
                putExtra(EXTRA_SKIN_SCALE, skinScale)
            }
            // Launched through the fragment, so the result arrives in that fragment's
            // onActivityResult with this requestCode.
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * The order of setup calls matters: views first, because later steps use the lateinit fields;
     * intent data before the paint view setup, so their posted runnables run in that order; undo
     * last, because it attaches to the paint view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag onCreate Activity, isRtl=$isRtl")

        // Called before setContentView, so the content is laid out behind the system bars from the
        // start; setupWindowInsets then pads for them.
        enableEdgeToEdge()
        setContentView(R.layout.activity_crop)
        
        LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag onCreate 布局设置完成")

        // Assigns the views the later calls need, and hides the paint view until it has loaded.
        initViews()
        setupWindowInsets()
        setupClickListeners()
        // Reads the display size and queues setPaintViewToRedFrameRegion; everything that needs
        // baseRedFrameRect depends on that queued call.
        loadIntentData()
        initSkinColors()
        // Starts the engine and the presenter whose init callback drives preview and loading.
        initPaintView()
        // Needs mPaintView for the drag listener, so it runs after the view is found.
        initUndoManager()
        LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag onCreate Activity finish, isRtl=$isRtl")
    }

    /**
     * Places a band of width width at leftOffset inside the container. The far side is max(0,
     * containerWidth - leftOffset - width); in RTL the two margins are swapped so the band
     * mirrors.
     */
    private fun setMarginForRtl(layoutParams: ViewGroup.MarginLayoutParams, leftOffset: Int, width: Int, containerWidth: Int) {
        // 根据 leftOffset 与 width 计算左右边距
        var actualContainerWidth = containerWidth
        // A container that has not been laid out reports 0 width, so the screen width is used
        // instead.
        if (actualContainerWidth <= 0) {
            actualContainerWidth = resources.displayMetrics.widthPixels
        }
        // Example: container 1080, left 30, width 1000 gives a right margin of 50, and max keeps
        // an overflowing band from producing a negative margin.
        val rightMargin = maxOf(0, actualContainerWidth - leftOffset - width)

        // In RTL the start side is on the right, so leftOffset goes there; with the example above,
        // right = 30 and left = 50.
        if (isRtl) {
            // RTL 模式：交换左右边距
            layoutParams.rightMargin = maxOf(0, leftOffset)
            layoutParams.leftMargin = rightMargin

            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag RTL mode: setting rightMargin=${layoutParams.rightMargin}, leftMargin=${layoutParams.leftMargin}, leftOffset=$leftOffset, containerWidth=$actualContainerWidth, width=$width")
        } else {
            // LTR 模式
            layoutParams.leftMargin = leftOffset
            layoutParams.rightMargin = rightMargin

            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag LTR mode: setting leftMargin=${layoutParams.leftMargin}, rightMargin=${layoutParams.rightMargin}, leftOffset=$leftOffset, containerWidth=$actualContainerWidth, width=$width")
        }
    }

    /**
     * Sizes and places a view read from CoverPaintView so it matches the given rect. Any
     * reflection or cast failure is caught and logged.
     */
    private fun adjustHandleContainerLayout(paintView: CoverPaintView, scaledRect: Rect) {
        try {
            // 通过反射获取 CoverPaintView 的把手容器
            val wField = CoverPaintView::class.java.getDeclaredField("w")
            wField.isAccessible = true
            // The as? cast gives null if the field is null or not a ViewGroup, which leads to the
            // warning branch.
            val handleContainer = wField.get(paintView) as? ViewGroup
            if (handleContainer != null) {
                // 设置把手容器宽度与区域一致
                val params = handleContainer.layoutParams
                // Width and margins come from the same rect, so the container covers exactly the
                // crop band horizontally.
                if (params is ViewGroup.MarginLayoutParams) {
                    params.width = scaledRect.width()

                    // 按 RTL/LTR 设置左右边距
                    val containerWidth = paintView.width
                    setMarginForRtl(params, scaledRect.left, scaledRect.width(), containerWidth)

                    // 重新应用布局参数
                    handleContainer.layoutParams = params
                    LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag adjustHandleContainerLayout: scaledRect.width =${scaledRect.width()}, leftOffset=${scaledRect.left}, containerWidth=$containerWidth, isRtl=$isRtl")
                } else if (params is ConstraintLayout.LayoutParams) {
                    params.width = scaledRect.width()
                    val containerWidth = paintView.width
                    setMarginForRtl(params, scaledRect.left, scaledRect.width(), containerWidth)
                    
                    handleContainer.layoutParams = params
                    LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag adjustHandleContainerLayout: ConstraintLayout scaledRect.width=${scaledRect.width()}, leftOffset=${scaledRect.left}, containerWidth=$containerWidth, isRtl=$isRtl")
                }
                
                // 更新视图
                handleContainer.requestLayout()
                LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag adjustHandleContainerLayout: 把手容器布局已更新")
                
                // 打印边框和把手位置信息
                logBorderAndHandlePositions(scaledRect)
            } else {
                LoggerTags.logger.log(Log.WARN, TAG, "crop_paint_tag adjustHandleContainerLayout: handleContainer 为 null")
            }
        } catch (e: Exception) {
            LoggerTags.logger.errorWithThrowable(TAG, "crop_paint_tag adjustHandleContainerLayout: 调整把手容器布局失败", e)
        }
    }

    /**
     * Sizes the paint view to the frame and computes the initial crop rect, which becomes the
     * render rect, the visible rect, the handle position and the undo baseline together. It
     * returns early with a warning when the frame or the display size has no area.
     */
    private fun setPaintViewToRedFrameRegion(
        displayWidth: Int = 0,
        displayHeight: Int = 0
    ) {
        LoggerTags.logger.log(Log.DEBUG, TAG, "setPaintViewToRedFrameRegion: 设置 paintView 和把手区域，顶部向下 10dp，底部向上 10dp")
        LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag setPaintViewToRedFrameRegion: displayWidth=$displayWidth, displayHeight=$displayHeight")
        try {
            // Stored in the field as well, because callPaintPreloadBeforeLoad later reads the same
            // frame.
            baseRedFrameRect = getBaseRedFrameRect()
            if (baseRedFrameRect.width() <= 0 || baseRedFrameRect.height() <= 0) {
                LoggerTags.logger.log(Log.WARN, TAG, "setPaintViewToRedFrameRegion: baseRedFrameRect 尺寸无效 (width=${baseRedFrameRect.width()}, height=${baseRedFrameRect.height()})，跳过设置")
                return
            }
            if (displayWidth <= 0 || displayHeight <= 0) {
                LoggerTags.logger.log(Log.WARN, TAG, "setPaintViewToRedFrameRegion: displayWidth 或 displayHeight 无效 (displayWidth=$displayWidth, displayHeight=$displayHeight)，跳过设置")
                return
            }
            // Same ratios as the preload: display size divided by frame size on each axis.
            val widthScale = 1f * displayWidth / baseRedFrameRect.width()
            val heightScale = 1f * displayHeight / baseRedFrameRect.height()
            // Only the comparison is kept in the field; the two scales are used again below.
            widthScaleMoreHeightScale = widthScale >= heightScale

            // 2 dp is converted to px and truncated, for example 2 * 2.75 = 5.5 gives 5 px.
            val insetPx = (OWEN_DOODLE_INSET_DP.toFloat() * resources.displayMetrics.density).toInt()
            val handleHeight = resources.getDimensionPixelSize(R.dimen.paint_handle_view_height)
            val isInMultiWindow = isInMultiWindowMode
            var bottomInsetPx = insetPx
            // In multi-window mode the bottom inset also reserves the handle height, so the lower
            // handle stays on screen.
            if (isInMultiWindow) {
                bottomInsetPx = insetPx + handleHeight
            }

            // Without layout params, nothing is set and the warning at the end is logged.
            val paintLayoutParams = mPaintView?.layoutParams
            if (paintLayoutParams != null) {
                // The view is given the full frame size, so frame coordinates and view coordinates
                // are the same.
                paintLayoutParams.width = baseRedFrameRect.width()
                paintLayoutParams.height = baseRedFrameRect.height()
                mPaintView?.layoutParams = paintLayoutParams

                val baseRect = baseRedFrameRect
                val baseWidth = baseRedFrameRect.width()
                val baseHeight = baseRedFrameRect.height()
                LoggerTags.logger.log(Log.DEBUG, TAG, "sf_tag setPaintViewToRedFrameRegion: 基础红框区域=$baseRect, paintView尺寸=${baseWidth}×${baseHeight}")

                mPaintView?.let { paintView ->
                    // 浮窗模式下底部额外留出把手高度
                    LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag setPaintViewToRedFrameRegion: 浮窗模式=$isInMultiWindow, 把手高度=$handleHeight, 顶部内缩=${insetPx}px, 底部内缩=${bottomInsetPx}px")
                    // Frame with the insets removed: at 1080x2100 and a 6 px inset this is (0, 6,
                    // 1080, 2094).
                    val uniformRect = Rect(0, insetPx, baseRedFrameRect.width(), baseRedFrameRect.height() - bottomInsetPx)

                    // 1. 计算缩放比例（确保缩放后不超过屏幕窗口宽度）
                    val currentScale = if (widthScale >= heightScale) {
                        1f
                    } else {
                        // widthScale < heightScale，按宽度缩放
                        baseRedFrameRect.height().toFloat() * displayWidth / displayHeight / baseRedFrameRect.width()
                    }

                    // 2. 计算左右把手的padding（基于区域中点，用于视觉上的对称效果）
                    val leftPadding = uniformRect.width() * (CENTER_RATIO - currentScale / SCALE_DIVISOR)
                    // 限制 leftPadding 不能为负数（防止越界）
                    val safeLeftPadding = maxOf(0f, leftPadding)

                    // 3. 计算缩放后的区域，使用安全的 leftPadding
                    val scaledRect = Rect(
                        safeLeftPadding.toInt(),
                        uniformRect.top,
                        (uniformRect.width() - safeLeftPadding).toInt(),
                        uniformRect.bottom
                    )
                    // Example: scale 0.972 and width 1080 give leftPadding (0.5 - 0.486) * 1080 =
                    // 15, so scaledRect is (15, 6, 1065, 2094). Negative padding is raised to 0
                    // before the rect is built.
                    LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag setPaintViewToRedFrameRegion: currentScale=$currentScale, leftPadding=$leftPadding, safePadding=$safeLeftPadding, scaledRect=$scaledRect, isRtl=$isRtl")
                    
                    // The pair is unpacked straight away, so paintRect is scaledRect and scale is
                    // currentScale.
                    val result = scaledRect to currentScale
                    val paintRect = result.first
                    val scale = result.second
                    LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag setPaintViewToRedFrameRegion: 缩放比例=$scale, 原始区域=$uniformRect, 缩放后区域=$paintRect")
                    
                    // 保存初始化时的渲染区域，用于 ratio 映射基准
                    mInitialRendRect = RectF(paintRect)
                    // mInitialRendRect keeps its own copy, which later panning or scaling of the
                    // view does not change; onDoneClicked measures ratios against it.
                    paintView.setRendRectOnly(RectF(paintRect))
                    // The render rect, the visible rect and the handles all take the same rect, so
                    // the first crop equals the initial frame.
                    paintView.paintVisibleRect = paintRect
                    // The canvas height limit is tied to the crop band's width.
                    paintView.setMaxCanvasHeightByBlockWidth(paintRect.width().toFloat())
                    
                    // 使用 render rect 直接更新把手位置
                    paintView.updateHandlePosition(paintRect, null, null, false, false)
                    
                    // 设置把手容器布局（位置和大小）
                    adjustHandleContainerLayout(paintView, paintRect)
                    
                    // Set again after the handle and layout calls, so paintVisibleRect ends as
                    // paintRect whatever those calls changed.
                    paintView.paintVisibleRect = paintRect
                    // Seeds the undo baseline; without it onDragStateChanged records nothing.
                    lastRect = paintRect
                    // A copy is made, so later changes to paintRect do not reach initRectF.
                    initRectF = RectF(paintRect)
                    
                    // 详细布局诊断：记录各区域矩形和尺寸
                    val renderRect = paintView.rendRect
                    val pvWidth = paintView.width
                    val pvHeight = paintView.height
                    val contentScaleVal = paintView.contentScale
                    val optimalScaleVal = paintView.cropActivityOptimalScale
                    
                    LoggerTags.logger.log(Log.DEBUG, TAG, "sf_tag setPaintViewToRedFrameRegion强制同步: scaled=$paintRect, rendRect=$renderRect, pvSize=${pvWidth}x${pvHeight}, contentScale=$contentScaleVal, cropOptimalScale=$optimalScaleVal")
                    LoggerTags.logger.log(Log.DEBUG, TAG, "setPaintViewToRedFrameRegion: 缩放后区域已设置为: $paintRect")
                    LoggerTags.logger.log(Log.DEBUG, TAG, "setPaintViewToRedFrameRegion: Render Rect、Visible Rect、Handle Position 已统一")
                    LoggerTags.logger.log(Log.DEBUG, TAG, "setPaintViewToRedFrameRegion: 顶部向下 2dp (${insetPx}px)，底部向上 2dp (${insetPx}px)")
                }
                // Leaves before the warning below, which is reached only when the layout params
                // were null.
                return
            }
            // Reached only when the paint view has no layout params, or the view itself is null.
            LoggerTags.logger.log(Log.WARN, TAG, "setPaintViewToRedFrameRegion: mPaintView layoutParams 为空")
        } catch (e: Exception) {
            LoggerTags.logger.errorWithThrowable(TAG, "setPaintViewToRedFrameRegion: 设置失败", e)
        }
    }

    /**
     * Logs the band's edges and the handle values as boxed log lines. Exceptions are caught, so
     * the logging cannot interrupt adjustHandleContainerLayout.
     */
    private fun logBorderAndHandlePositions(scaledRect: Rect) {
        try {
            val boundaryLeftBottom = scaledRect.left
            val boundaryRightBottom = scaledRect.right
            val boundaryTop = scaledRect.top
            val boundaryBottom = scaledRect.bottom
            val boundaryWidth = scaledRect.width()
            val boundaryHeight = scaledRect.height()

            val handleWidth = scaledRect.width()
            val handleLeft = scaledRect.left
            val handleRight = scaledRect.right

            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag \u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2557")
            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag \u2551                    \u8fb9\u754c\u548c\u628a\u624b\u4f4d\u7f6e\u8be6\u7ec6\u4fe1\u606f                        \u2551")
            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag \u2560\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2563")

            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag ║ 缩放后区域 = Rect($boundaryLeftBottom, $boundaryTop - $boundaryRightBottom, $boundaryBottom)")
            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag ║")
            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag ║ 【边界位置信息】")
            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag ║   边界左边界 (left)   = $boundaryLeftBottom")
            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag ║   边界右边界 (right)  = $boundaryRightBottom")
            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag ║   边界顶部 (top)      = $boundaryTop")
            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag ║   边界底部 (bottom)   = $boundaryBottom")
            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag ║   边界宽度 (width)    = $boundaryWidth")
            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag ║   边界高度 (height)   = $boundaryHeight")

            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag ║")
            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag ║ 【把手位置信息】")
            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag ║   把手宽度 (width)    = $handleWidth")
            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag ║   把手左边距 (left)   = $handleLeft")
            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag ║   把手右边界 (right)  = $handleRight")

            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag ║")
            val widthMatches = boundaryWidth == handleWidth
            val leftMatches = boundaryLeftBottom == handleLeft
            val rightMatches = boundaryRightBottom == handleRight

            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag ║ 【对齐检查】")
            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag ║   左边界对齐: $leftMatches (边界=$boundaryLeftBottom, 把手=$handleLeft)")
            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag ║   右边界对齐: $rightMatches (边界=$boundaryRightBottom, 把手=$handleRight)")
            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag ║   宽度匹配: $widthMatches (边界=$boundaryWidth, 把手=$handleWidth)")

            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag ║")
            if (leftMatches && rightMatches && widthMatches) {
                LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag ║ ✓ 结论: 边界和把手完全对齐 ✓")
            } else {
                LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag ║ ✗ 结论: 边界和把手不对齐，需要检查 ✗")
                if (!leftMatches) LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag ║   问题: 左边界不对齐")
                if (!rightMatches) LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag ║   问题: 右边界不对齐")
                if (!widthMatches) LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag ║   问题: 宽度不匹配")
            }
            LoggerTags.logger.log(Log.DEBUG, TAG, "crop_paint_tag \u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u255d")
        } catch (e: Exception) {
            LoggerTags.logger.errorWithThrowable(TAG, "crop_paint_tag logBorderAndHandlePositions: 打印位置信息失败", e)
        }
    }


}
