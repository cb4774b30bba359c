/*
 * Adapts a drawing view from the doodle engine to the app's PaintService interface by forwarding
 * calls and translating engine callbacks into app callbacks and LiveData. The constructor
 * registers a lifecycle observer that attaches the engine listeners on ON_CREATE, forwards each
 * lifecycle event to the view, and detaches them on ON_DESTROY. Engine events update the undo,
 * redo, load and save LiveData, or invoke optional lambdas that callers install through the setOn…
 * methods. Zoom feedback runs on a main-thread Handler, which shows a percentage popup and hides
 * it again after a delay. Pen objects are converted into engine Paint values in apply.
 */
package com.nearme.note.paint

import android.graphics.Color
import android.graphics.PointF
import android.graphics.RectF
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.coloros.note.R
import com.nearme.note.activity.richedit.aigc.panel.PanelActionFunction
import com.nearme.note.activity.richedit.aigcsummary.SummaryActionFunction
import com.nearme.note.paint.popup.PopupWindowMenu
import com.nearme.note.paint.popup.PopupWindowPaste
import com.nearme.note.paint.popup.PopupWindowZoom
import com.nearme.note.paint.view.BallPen
import com.nearme.note.paint.view.Eraser
import com.nearme.note.paint.view.FountainPen
import com.nearme.note.paint.view.Lasso
import com.nearme.note.paint.view.Marker
import com.nearme.note.paint.view.Pen
import com.nearme.note.paint.view.Pencil
import com.oplus.note.logger.LoggerTags
import com.oplus.note.view.WVScrollbarView
import com.oplus.richtext.editor.view.CoverPaintView
import com.valberen.vfxsdk.doodleengine.CanvasExtendType
import com.valberen.vfxsdk.doodleengine.FileCode
import com.valberen.vfxsdk.doodleengine.LassoOperation
import com.valberen.vfxsdk.doodleengine.MenuType
import com.valberen.vfxsdk.doodleengine.Paint
import com.valberen.vfxsdk.doodleengine.PaintView
import com.valberen.vfxsdk.doodleengine.base.ActionResult
import com.valberen.vfxsdk.doodleengine.data.ScaleData
import com.valberen.vfxsdk.doodleengine.stylusapi.InsertImageCallback
import com.valberen.vfxsdk.doodleengine.stylusapi.PaintViewListener
import com.valberen.vfxsdk.doodleengine.stylusapi.SaveListener
import com.valberen.vfxsdk.doodleengine.stylusapi.ScrollListener
import com.valberen.vfxsdk.doodleengine.stylusapi.ZoomingListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.floor

/**
 * The view is held for the object's whole life, and every engine call goes through it, so the
 * instance is tied to one view and one lifecycle owner.
 */
class PaintServiceImpl(lifecycleOwner: LifecycleOwner, val paintView: PaintView) :
    PaintService {

    /**
     * Each of these callback slots holds at most one listener, and a later setOn… call replaces
     * the earlier one; a null slot means the event is dropped.
     */
    private var paintChangeListener: (() -> Unit)? = null
    private var loadFinishedListener: ((FileCode) -> Unit)? = null
    private var saveFinishedListener: ((FileCode) -> Unit)? = null
    private var initializedListener: (() -> Unit)? = null
    private var loadedListener: (() -> Unit)? = null
    private var adsorptionListener: (() -> Unit)? = null
    private var shareExpendListener: (() -> Unit)? = null
    private var zoomingCallback: (() -> Unit)? = null


    /**
     * Listener registration must happen before onCreate so that engine callbacks fired during
     * creation reach this object; the same listeners are removed on ON_DESTROY before the view
     * itself is destroyed.
     */
    private val lifecycleObserver = object : LifecycleEventObserver {

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            LoggerTags.common.log(Log.DEBUG, TAG, "event=$event")
            when (event) {
                Lifecycle.Event.ON_CREATE -> {
                    paintView.addListener(paintViewListener)
                    paintView.setScrollListener(scrollListener)
                    paintView.setZoomListener(zoomListener)
                    paintView.setSaveListener(saveListener)
                    // The fragment manager is looked up from the lifecycle source, so the owner
                    // passed to the constructor is the one the view is bound to.
                    paintView.onCreate(CANVAS_EXTEND_LIMIT, false, CoverPaintView.LifecycleFragmentHelper.obtainFragmentManager(source))
                }
                Lifecycle.Event.ON_START -> {
                    paintView.onStart()
                }
                Lifecycle.Event.ON_RESUME -> {
                    paintView.onResume()
                }

                Lifecycle.Event.ON_PAUSE -> {
                    paintView.onPause()
                }
                Lifecycle.Event.ON_STOP -> {
                    paintView.onStop()
                }
                Lifecycle.Event.ON_DESTROY -> {
                    paintView.removeListener(paintViewListener)
                    paintView.removeScrollListener()
                    paintView.removeZoomListener()
                    // Drops any pending hide task and any queued zoom updates, so none of them
                    // touches the popup after the view is destroyed.
                    mainHandler.removeCallbacksAndMessages(null)
                    paintView.onDestroy()
                }
                else -> {

                }
            }
        }
    }

    private val paintViewListener = object : PaintViewListener {

        // Default pen attributes are applied only on the first initialization that sees the shared
        // flag set; the flag is cleared before the call, so later initializations skip it.
        override fun initialized() {
            LoggerTags.common.log(
                Log.DEBUG,
                TAG,
                "initialized isFirstSetDefaultPaintColor=${PaintFragment.isFirstSetDefaultPaintColor}"
            )
            if (PaintFragment.isFirstSetDefaultPaintColor) {
                PaintFragment.isFirstSetDefaultPaintColor = false
                ToolKitHelper.setDefaultPaintAttrs(paintView.context)
            }
            initializedListener?.invoke()
        }

        override fun onResetEnd() {
            super.onResetEnd()
        }

        // Uses postValue so the engine may call this off the main thread; observers receive the
        // values on the main thread, and only the latest value if several posts arrive before
        // dispatch.
        override fun onLoaded() {
            loadedStatus.postValue(paintView.loadedStatus)
            undoStatus.postValue(paintView.undoStatus)
            redoStatus.postValue(paintView.redoStatus)
            loadedListener?.invoke()
        }

        override fun onGenerateImage() {
            super.onGenerateImage()
        }

        override fun onGenerateRelativeImage() {
            super.onGenerateRelativeImage()
        }

        override fun onMenuChanged(
            type: MenuType,
            strokeCount: Int,
            strokeColor: Int?,
            entityCount: Int,
            entityIdArray: Array<out String>,
            entityExtraArray: Array<out String>,
            entityTypeArray: IntArray,
            entityColorArray: IntArray
        ) {

        }
        // Each change to the node list refreshes both the undo and the redo flags, because adding
        // a node can enable undo and clear the redo history at once. onUndid and onRedone below do
        // the same.
        override fun onAddedNode() {
            undoStatus.postValue(paintView.undoStatus)
            redoStatus.postValue(paintView.redoStatus)
            paintChangeListener?.invoke()
        }

        override fun onAdsorption() {
            adsorptionListener?.invoke()
        }

        override fun onScrollLimitChange(lowerLimit: Int, upperLimit: Int) {
            super.onScrollLimitChange(lowerLimit, upperLimit)

        }

        override fun onCanvasExtended(code: CanvasExtendType, dy: Float) {
            LoggerTags.common.log(Log.DEBUG, TAG, "onCanvasExtended dy$dy")
        }

        override fun onCreateBackGroundError(errorCode: Int) {
            super.onCreateBackGroundError(errorCode)
        }

        override fun onUndid() {
            undoStatus.postValue(paintView.undoStatus)
            redoStatus.postValue(paintView.redoStatus)
            paintChangeListener?.invoke()
        }

        override fun onRedone() {
            undoStatus.postValue(paintView.undoStatus)
            redoStatus.postValue(paintView.redoStatus)
            paintChangeListener?.invoke()
        }

        override fun onLassoOperationBegin(operation: LassoOperation?) {
            super.onLassoOperationBegin(operation)
        }

        override fun onLassoOperationEnd(operation: LassoOperation?, operationStatus: Int) {
            super.onLassoOperationEnd(operation, operationStatus)
        }

        override fun onRequestPasteImage(imageUri: Uri, pastePoint: PointF) {

        }
    }

    private val scrollListener = object : ScrollListener {
        override fun onScrollEnd(rendRectF: RectF) {
            LoggerTags.common.log(Log.DEBUG, TAG, "onScrollEnd")
        }

        override fun onScaleChanged(scale: Float) {
            super.onScaleChanged(scale)
        }

        override fun onScrollStart(rendRectF: RectF) {
            LoggerTags.common.log(Log.DEBUG, TAG, "onScrollStart")
        }

        // The work is moved to the main thread through a coroutine, so this callback returns at
        // once whatever thread the engine uses.
        override fun onScrollRestricted() {
            GlobalScope.launch(Dispatchers.Main) {
                onScrollRestrictedTask(this@PaintServiceImpl)
            }
        }

        // Computes how far the content may still move up and down and reports it through
        // maxMoveBlock. For example, a render height of 3000 in a 1000-high view gives a range of
        // 2000; with scale 2 and offsetY -400, offsetY becomes -200, top = floor(200*2) = 400 and
        // bottom = floor((2000-200)*2) = 3600.
        override fun onScrollScale(
            rendRectF: RectF,
            showRectF: RectF?,
            scale: ScaleData,
            maxMoveBlock: (Int, Int) -> Unit
        ) {
            LoggerTags.common.log(Log.DEBUG, TAG, "onScrollScale rendRectF: $rendRectF, showRectF: $showRectF , scale: $scale")
            val halfRangeHeight = rendRectF.height() - paintView.height
            // When the render area is no taller than the view, there is nothing to scroll, and
            // maxMoveBlock is never called.
            if (halfRangeHeight <= 0) {
                return
            }
            val singleScale = scale.scale
            val offsetY = scale.offsetY / singleScale
            val top = floor((0 - offsetY) * singleScale).toInt()
            val bottom = floor((halfRangeHeight - abs(offsetY)) * singleScale).toInt()
            maxMoveBlock(top, bottom)
        }


        override fun onLeaped(
            step: Float,
            offsetY: Float,
            dx: Float,
            dy: Float,
            scale: Float
        ) {
            LoggerTags.common.log(Log.DEBUG, TAG, "onLeaped")
        }

        override fun touchCanvas(show: Boolean) {
            super.touchCanvas(show)
        }
    }

    /**
     * The last zoom fraction that was shown in the popup (1.0 means 100%); it is read and written
     * only inside the block posted to mainHandler.
     */
    private var currentScale = 1.0f

    private val popupWindowZoom by lazy { PopupWindowZoom(paintView.context) }
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Posted with a 2000 ms delay after zooming stops or changes only slightly, so the percentage
     * stays visible briefly before it is dismissed.
     */
    private val hideZoomTask = Runnable {
        // 隐藏
        if (popupWindowZoom.isShowing) {
            popupWindowZoom.dismiss()
        }
    }

    private val zoomListener = object : ZoomingListener {
        override fun onZoomStart() {
            LoggerTags.common.log(Log.DEBUG, TAG, "onZoomStart")
        }

        override fun onZoomEnd() {
            LoggerTags.common.log(Log.DEBUG, TAG, "onZoomEnd")
            mainHandler.postDelayed(hideZoomTask, 2000L)
        }

        // canvasScale arrives as a percentage. The UI work is posted to the main looper, while
        // zoomingCallback below runs at once on the caller's thread, before that posted block.
        override fun onZooming(x: Float, y: Float, bgScale: Float, canvasScale: Int) {
            mainHandler.post {
                // The popup is refreshed when the change since the last shown value is above
                // 0.055, or above 0.02 while the popup is already open, or when an open popup
                // reaches exactly 1.0 or 6.0. For example, 103 after 100 gives 0.03: it updates
                // only if the popup is showing.
                val percentScale = canvasScale / 100f
                val disparity = abs(percentScale - currentScale)
                val larger1 = disparity > 0.055f
                val larger2 = popupWindowZoom.isShowing && disparity > 0.02f
                val larger3 = popupWindowZoom.isShowing && (percentScale == 6.0f || percentScale == 1.0f)
                if (larger1 || larger2 || larger3) {
                    currentScale = percentScale
                    // Cancels a pending hide so the popup that has just been refreshed is not
                    // dismissed while zooming continues.
                    if (mainHandler.hasCallbacks(hideZoomTask)) {
                        mainHandler.removeCallbacks(hideZoomTask)
                    }
                    val context = paintView.context
                    context?.getString(R.string.zoom_content, "${(percentScale * 100).toInt()}")?.let { popupWindowZoom.show(it) }
                } else {
                    // Small changes do not refresh the popup; they only schedule it to be hidden.
                    mainHandler.postDelayed(hideZoomTask, 2000L)
                }
                LoggerTags.common.log(Log.DEBUG, TAG, "onZooming : $canvasScale")
            }
            zoomingCallback?.invoke()
        }
    }


    private val saveListener = object : SaveListener {
        override fun onPreviewSaved(code: FileCode?, imagePath: String?) {
            super.onPreviewSaved(code, imagePath)
        }

        // The value posted to savedStatus reaches saveFinishedListener through the observer
        // registered in init.
        override fun onSaved(result: ActionResult) {
            super.onSaved(result)
            savedStatus.postValue(paintView.loadedStatus)
        }

        override fun onDrawingsSaved(code: FileCode?, paths: ArrayList<String>?) {
            super.onDrawingsSaved(code, paths)
            // paths may be null here and is passed on unchanged to the main-thread task.
            GlobalScope.launch(Dispatchers.Main) {
                onDrawingsSavedTask(this@PaintServiceImpl, paths)
            }
        }

        override fun onDataTruncation() {
            super.onDataTruncation()
        }
    }

    /**
     * The popups and helpers are created lazily from the view's context. The first onPause
     * therefore creates the menu and paste popups just to dismiss them.
     */
    private val popupWindowMenu by lazy { PopupWindowMenu(paintView.context) }
    private val popupWindowPaste by lazy { PopupWindowPaste(paintView.context) }
    private val aigcPanel by lazy { PanelActionFunction(paintView.context) }
    private val aigcSummaryHelper by lazy { SummaryActionFunction(paintView.context) }

    override fun onPause() {
        popupWindowMenu.dismiss()
        popupWindowPaste.dismiss()
    }

    override fun clear() {
        paintView.clear()
    }

    /**
     * Nothing is loaded when editPath is null, and originPath may be null. editPath is passed as
     * both the second and the third argument.
     */
    override fun load(originPath: String?, editPath: String?) {
        editPath?.let {
            paintView.load(originPath, editPath, editPath)
        }
    }

    /**
     * Saves only when both paths are present; otherwise the call is silently ignored.
     * isAppendBlank is sent to the engine as 1 or 0.
     */
    override fun save(originPath: String?, editPath: String?, mixturePath: String, isAppendBlank: Boolean, timeStamp: Long, shouldGeneratesPreview: Boolean) {
        if (originPath != null && editPath != null) {
            paintView.save(originPath, editPath, mixturePath, if (isAppendBlank) 1 else 0, timeStamp, false, true, null, shouldGeneratesPreview)
        }
    }

    /**
     * This overload needs only editPath, which is passed both as the edit path and as the fourth
     * argument.
     */
    override fun save(originPath: String?, editPath: String?, isAppendBlank: Boolean, shouldGeneratesPreview: Boolean) {
        editPath?.let {
            paintView.save(originPath, editPath, if (isAppendBlank) 1 else 0, editPath, shouldGeneratesPreview)
        }
    }

    override fun saveDrawing(path: String?) {
        paintView.saveDrawings(path)
    }

    override fun reset() {
        paintView.reset()
    }

    override fun insertImage(id: String, path: String, callback: InsertImageCallback) {
        paintView.insertImage(id, path, callback)
    }

    override fun isEmpty() = paintView.isContentEmpty

    override fun isChanged() = paintView.isChanged

    /**
     * Pen values are scaled down by 100, and the color channels are normalized to 0–1. For
     * example, strokeWidth 250 becomes 2 for drawing pens (toInt truncates) but 2.5 for the
     * eraser, alpha 50 becomes 0.5, and 0xFF8000 gives red 1.0, green about 0.502 and blue 0.
     */
    override fun apply(pen: Pen) {
        val strokeWidth = pen.strokeWidth / 100f
        val color = pen.color
        val alpha = pen.alpha / 100f
        val red = Color.red(color) / 255f
        val green = Color.green(color) / 255f
        val blue = Color.blue(color) / 255f
        val paint = when (pen) {
            is Pencil -> {
                Paint(Paint.Type.PENCIL, strokeWidth.toInt(), red, green, blue, alpha)
            }
            is Marker -> {
                Paint(Paint.Type.MARK, strokeWidth.toInt(), red, green, blue, alpha)
            }
            is BallPen -> {
                Paint(Paint.Type.BALLPEN, strokeWidth.toInt(), red, green, blue, alpha)
            }
            is FountainPen -> {
                Paint(Paint.Type.PEN, strokeWidth.toInt(), red, green, blue, alpha)
            }
            is Lasso -> {
                paintView.setSelector()
                null
            }
            is Eraser -> {
                paintView.setEraser(Paint.EraserType.POINT, strokeWidth)
                null
            }
            else -> {
                null
            }
        }
        paint?.let {
            paintView.paint = it
        }
    }

    override fun undo() {
        paintView.undo()
    }

    override fun redo() {
        paintView.redo()
    }

    /**
     * This has an effect only when the view is a ScrollBarPaintView; for other views the call does
     * nothing.
     */
    override fun setScrollbarView(scrollbarView: WVScrollbarView?) {
        (paintView as? ScrollBarPaintView)?.setScrollbarView(scrollbarView)
    }


    override fun setOnPaintChange(listener: () -> Unit) {
        paintChangeListener = listener
    }

    override fun setOnLoadFinishedListener(listener: (FileCode) -> Unit) {
        loadFinishedListener = listener
    }

    override fun setOnSaveFinishedListener(listener: (FileCode) -> Unit) {
        saveFinishedListener = listener
    }

    override fun setOnInitializedListener(listener: () -> Unit) {
        this.initializedListener = listener
    }

    override fun setOnLoadedListener(listener: () -> Unit) {
        this.loadedListener = listener
    }

    override fun setOnAdsorption(listener: () -> Unit) {
        this.adsorptionListener = listener
    }

    override fun setOnShareExpendListener(listener: () -> Unit) {
        this.shareExpendListener = listener
    }

    override fun setOnZoomingListener(listener: () -> Unit) {
        this.zoomingCallback = listener
    }

    /**
     * Both flags start as false, so observers see nothing to undo or redo until the engine reports
     * a load or an edit.
     */
    private val undoStatus = MutableLiveData(false)

    override fun undoLiveData(): LiveData<Boolean> = undoStatus

    private val redoStatus = MutableLiveData(false)

    override fun redoLiveData(): LiveData<Boolean> = redoStatus



    /**
     * These have no initial value, so their observers first fire after the engine posts a
     * FileCode.
     */
    private val loadedStatus = MutableLiveData<FileCode>()
    private val savedStatus = MutableLiveData<FileCode>()

    /**
     * Runs after every property above has been initialized, because Kotlin runs initializers in
     * declaration order. This matters because addObserver can dispatch ON_CREATE synchronously
     * when the owner has already been created, and that handler uses the listeners and
     * mainHandler. The LiveData observers deliver only while the owner is at least started, and
     * they are removed when it is destroyed.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        loadedStatus.observe(lifecycleOwner) {
            loadFinishedListener?.invoke(it)
        }
        savedStatus.observe(lifecycleOwner) {
            saveFinishedListener?.invoke(it)
        }
    }


    override fun setStylus(enable: Boolean) {
        paintView.setStylus(enable)
    }

    override fun setRendRect(rect: RectF) {
        paintView.setRendRect(rect)
    }

    override fun setCanvasExtendMax(codeLimit: Int) {
        paintView.setCanvasExtendMax(codeLimit)
    }

    /**
     * Both paths are required, and originPath fills the second and third engine arguments. If
     * either path is null, the call is only logged.
     */
    override fun enableEmergencySave(
        recoverPath: String?,
        originPath: String?,
    ) {
        if (originPath != null && recoverPath != null) {
            paintView.enableEmergencySave(recoverPath, originPath, originPath)
        } else {
            LoggerTags.common.log(Log.DEBUG, TAG, "enableEmergencySave error")
        }
    }

    override fun disableEmergencySave() {
        paintView.disableEmergencySave()
    }

    companion object {
        private const val TAG = "PaintServiceImpl"
        /**
         * The value is passed to paintView.onCreate when ON_CREATE arrives.
         */
        private const val CANVAS_EXTEND_LIMIT = 8
    }


}
