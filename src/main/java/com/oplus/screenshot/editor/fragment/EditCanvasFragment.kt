/*
 * Drives a canvas-editing screen: it binds the editor view model's canvas info to a multi-layer
 * drawing layout and a menu, plays the entry and exit animations, and runs the save flow.
 * startObserve wires the observers and then starts the quick jump animation, whose end switches
 * the layout's mode through applyDrawingMode. onActionResult decodes action codes from the view
 * model bit by bit; it may save the bitmap, delay a progress dialog and hand the result to
 * afterSave. editorInfo, the main-thread handler and saveStartTime are shared across these
 * methods. Lifecycle callbacks forward pause, resume, start, stop and destroy to the layout's
 * paint view.
 */
package com.oplus.screenshot.editor.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModelProvider
import com.nearme.note.util.MultiClickFilter
import com.oplus.note.logger.LoggerTags
import com.oplus.screenshot.common.utils.BitmapUtils
import com.oplus.screenshot.common.utils.DeviceUtils
import com.oplus.screenshot.debug.DebugLogger
import com.oplus.screenshot.editor.R
import com.oplus.screenshot.editor.anim.AnimHelper
import com.oplus.screenshot.editor.common.CanvasSizeCalculator
import com.oplus.screenshot.editor.data.CanvasEditorInfo
import com.oplus.screenshot.editor.viewmodel.EditorViewModel
import com.oplus.screenshot.editor.widget.EditorMenuLayout
import com.oplus.screenshot.editor.widget.MultiLayerDrawingLayout
import com.valberen.vfxsdk.doodleengine.toolkit.Toolkit
import com.valberen.vfxsdk.doodleengine.toolkit.ToolkitPopupWindow

class EditCanvasFragment : CallDetailChecker() {
    val animHelper: AnimHelper = AnimHelper()
    /**
     * Holds the info last passed to updateCanvasInfo, null included; animation states, gesture
     * flags and the clip rect are read and written through it.
     */
    private var editorInfo: CanvasEditorInfo? = null
    private var dialogShowing = false
    var layerBgView: View? = null
    var menuLayout: EditorMenuLayout? = null
    var multiLayerLayout: MultiLayerDrawingLayout? = null
    private var pendingFlag = false
    private var popupWindow: ToolkitPopupWindow? = null
    private var viewModel: EditorViewModel? = null

    /**
     * Delayed tasks run on the main thread; the progress-dialog task carries the token "ROTA" so
     * afterSave can cancel just that one, while playQuickJumpAnim clears every pending task.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Uptime at which the progress dialog was shown; zero means none was shown since the last
     * afterSave, so afterSave finishes without waiting.
     */
    private var saveStartTime: Long = 0

    companion object {
        const val DEFAULT_ACTION = 0x00

        // flag bit 0x01: apply after the next layout pass, bit 0x02: use the default mode
        fun applyDrawingMode(thiz: EditCanvasFragment, mode: Int, flag: Int) {
            val isWaitForLayout = (flag and 0x01) != 0
            val isRemoveFrames = (flag and 0x02) != 0
            // Trace: flag 0x03 sets both bits, so any requested mode becomes 6 and the change is
            // posted; flag 0x01 keeps the requested mode and only defers it.
            val newMode = if (isRemoveFrames) 6 else mode

            // Without a drawing layout nothing happens, posted or not.
            val layout = thiz.multiLayerLayout ?: return
            if (isWaitForLayout) {
                layout.post { layout.changeMode(newMode) }
            } else {
                layout.changeMode(newMode)
            }
        }

        fun onActionResult(thiz: EditCanvasFragment, actionValue: Int?) {
            // Null and DEFAULT_ACTION are ignored, so the reset at the end of this method does no
            // work when the observer receives it.
            if (actionValue == null || actionValue == DEFAULT_ACTION) {
                return
            }
            DebugLogger.logDeferred("EditCanvasFragment") { "onActionResult>$actionValue" }
            // Bits are tested independently, so 3 both switches the mode and saves; 1024 is
            // honoured only when bit 2 is clear, so 1026 saves without going back.
            if (actionValue and 1 != 0) {
                applyDrawingMode(thiz, 0, 0x03)
            }
            if (actionValue and 2 != 0) {
                // Rapid repeats are dropped with a warning and no save starts.
                if (!MultiClickFilter.isEffectiveClick()) {
                    LoggerTags.appDefault.w("EditCanvasFragment", "actionStartSave too frequently")
                } else {
                    val callback = thiz::saveBitmapToNote
                    val onSaveStart = { DebugLogger.log("EditCanvasFragment", "actionStartSave") }
                    // The ROTA anim state stays until afterSave clears it; the dialog appears only
                    // if saving takes longer than 500 ms, and that moment is recorded so afterSave
                    // can keep the dialog up for 800 ms from it.
                    thiz.editorInfo?.addAnimState("ROTA")
                    thiz.mainHandler.postDelayed({
                        thiz.saveStartTime = SystemClock.uptimeMillis()
                        thiz.viewModel?.dialogHolder?.showRotaDialog(thiz.activity)
                    }, "ROTA", 500L)
                    val layout = thiz.multiLayerLayout
                    if (layout != null) {
                        onSaveStart()
                        // A non-null bitmap goes to saveBitmapToNote, which ends with the finish
                        // animation; null goes straight to afterSave without it.
                        layout.saveBitmap { bitmap ->
                            if (bitmap != null) {
                                callback(bitmap)
                            } else {
                                thiz.afterSave(false, null)
                            }
                        }
                    }
                }
            } else if (actionValue and 1024 != 0) {
                thiz.activity?.onBackPressed()
            }
            // Resetting the value means the same code is not handled again.
            thiz.viewModel?.actionResult?.value = DEFAULT_ACTION
        }
    }

    override fun startObserve() {
        // This listener is never removed, so insets and popup position are recomputed after every
        // layout pass of the fragment view.
        view?.viewTreeObserver?.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    updateCanvasInsets()
                    updatePopupPosition()
                }
            })
        val localActivity = activity
        // The listener above stays registered on this early return, but no observers are attached.
        if (localActivity == null) {
            DebugLogger.logError("EditCanvasFragment", "startObserve without act", null)
            return
        }
        val localViewModelProvider = ViewModelProvider(localActivity)
        val localEditorViewModel = localViewModelProvider[EditorViewModel::class.java]
        // Closing from the menu resets it and finishes the activity with no transition animation.
        menuLayout?.block = {
            menuLayout?.reset()
            activity?.finish()
            activity?.overridePendingTransition(0, 0)
        }
        // The current value is applied at once so the layout is set before the quick jump
        // animation below; LiveData also delivers it to the new observer, and updateCanvasInfo's
        // equality check then leaves the layout untouched.
        val localCanvasEditorInfo = localEditorViewModel.canvasInfo.value
        updateCanvasInfo(localCanvasEditorInfo)
        menuLayout?.updateInfo(localCanvasEditorInfo)
        localEditorViewModel.canvasInfo.observe(this, { canvasEditorInfo ->
            updateCanvasInfo(canvasEditorInfo)
            menuLayout?.updateInfo(canvasEditorInfo)
        })
        localEditorViewModel.actionResult.observe(this, { result ->
            onActionResult(this, result)
        })
        viewModel = localEditorViewModel
        // Runs last so editorInfo already holds the current info when its dirty flag is checked.
        playQuickJumpAnim(false)
    }

    private fun saveBitmapToNote(bitmap: Bitmap) {
        // Posted so the view model callback and afterSave run on the main thread, whatever thread
        // saveBitmap calls back on.
        mainHandler.post {
            viewModel?.editorCallback?.onSave(bitmap)
            afterSave(true, null)
        }
    }

    fun afterSave(isFinish: Boolean, callback: (() -> Unit)?) {
        // Cancels the progress-dialog task if it has not fired yet, so a quick save never shows
        // the dialog.
        mainHandler.removeCallbacksAndMessages("ROTA")
        editorInfo?.clearAnimStates("afterSave")

        // 把要显示保存进度条的时间算进来
        val savedTime = saveStartTime + 800L - SystemClock.uptimeMillis()
        DebugLogger.logDeferred("EditCanvasFragment") { ">afterSave>$savedTime" }
        if (saveStartTime <= 0 || savedTime <= 0) {
            callback?.invoke()
            viewModel?.dialogHolder?.reset()
            // The callback runs before the dialog holder resets; the finish animation runs only
            // when isFinish is set and the activity is still attached.
            if (isFinish) {
                val localActivity = activity
                if (localActivity != null) {
                    val updateBlock = { multiLayerLayout?.invalidate() }
                    animHelper.startFinishAnim(localActivity, editorInfo, layerBgView, menuLayout, updateBlock)
                } else {
                    LoggerTags.appDefault.w("EditCanvasFragment", "afterSave error, activity is null.")
                }
            }
        } else {
            mainHandler.postDelayed({ afterSave(isFinish, callback) }, savedTime)
        }
        // Runs on both branches, so a deferred call never waits again.
        saveStartTime = 0
    }

    /**
     * Jumps to the settled state the animations would reach: menu fully opaque, black background,
     * gesture moved and locked, and the layout switched with flag 0x03.
     */
    fun playNoAnimChange() {
        val canvasEditorInfo = editorInfo
        DebugLogger.log("EditCanvasFragment", "playNoAnimChange")
        val localMenuLayout = menuLayout
        val localLayerBgView = layerBgView
        animHelper.stopAnim()
        localMenuLayout?.alpha = 1f
        localLayerBgView?.setBackgroundColor(Color.BLACK)
        canvasEditorInfo?.gestureState?.apply {
            moved = true
            locked = true
            multiLayerLayout?.refreshPaint(false)
        }
        applyDrawingMode(this, 0, 0x03)
        updatePopupPosition()
    }

    fun playFloatToActivityAnim() {
        DebugLogger.log("EditCanvasFragment", "playFloatToActivityAnim")
        // Checked once before the animation; it decides whether the end callback changes the
        // layout.
        val isTablet = context?.let { DeviceUtils.isTablet(it) } ?: false
        val localLayerBgView = layerBgView
        animHelper.apply {
            resetView(localLayerBgView)
            bindView(layerBgView)
            val localEditorViewModel = viewModel
            // Reads the view model's current canvas info directly rather than editorInfo.
            val canvasEditorInfo = localEditorViewModel?.canvasInfo?.value
            val updateBlock = { multiLayerLayout?.invalidate() }
            createFakeJumpAnim(canvasEditorInfo, updateBlock)
            start(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // The anim state added here is matched by finishAnimState at the end; locked
                    // is set only then.
                    editorInfo?.addAnimState("playStartAnim")
                    editorInfo?.gestureState?.moved = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    editorInfo?.apply {
                        finishAnimState("playStartAnim")
                        gestureState.locked = true
                    }
                    multiLayerLayout?.refreshPaint(true)
                    // On non-tablets the layout gets a null rect with 2, and mode 2 is posted with
                    // flag 0x01, so it stays 2 rather than 6.
                    if (!isTablet) {
                        multiLayerLayout?.updateCanvasInfo(null, 2)
                        applyDrawingMode(this@EditCanvasFragment, 2, 0x01)
                    }
                }
            })
        }
    }

    fun playQuickJumpAnim(isSecondTimes: Boolean) {
        // Also drops a pending progress dialog or deferred afterSave.
        mainHandler.removeCallbacksAndMessages(null)
        // When editorInfo is null this is false and the animation starts at once; it waits only
        // when info exists and dirty is false.
        if (!isSecondTimes && editorInfo?.dirty == false) {
            DebugLogger.log("EditCanvasFragment", "playQuickJumpAnim: not init ,await")
            // Whichever comes first, the gesture reset or the 500 ms timeout, clears onReset and
            // calls again with true; that call's handler clear drops the pending timeout, so the
            // animation starts once.
            editorInfo?.gestureState?.onReset = {
                editorInfo?.gestureState?.onReset = null
                playQuickJumpAnim(true)
            }
            mainHandler.postDelayed({
                editorInfo?.gestureState?.onReset = null
                playQuickJumpAnim(true)
            }, 500)
            return
        }
        DebugLogger.log("EditCanvasFragment", "playQuickJumpAnim")

        val localLayerBgView = layerBgView
        animHelper.apply {
            resetView(localLayerBgView)
            bindView(layerBgView, multiLayerLayout)
            start(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    editorInfo?.addAnimState("playQuickJumpAnim")
                    editorInfo?.gestureState?.moved = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    editorInfo?.apply {
                        finishAnimState("playQuickJumpAnim")
                        gestureState.locked = true
                    }
                    multiLayerLayout?.refreshPaint(true)
                    applyDrawingMode(
                        this@EditCanvasFragment,
                        0,
                        0x03
                    )
                }
            })
        }
    }

    fun updatePopupPosition() {
        // Does nothing unless both a popup and the drawing layout exist.
        val localPopupWindow = popupWindow ?: return
        val localMultiLayerLayout = multiLayerLayout ?: return
        // One-shot listener: it removes itself after the first layout, and the posted update runs
        // only while the popup is showing.
        localMultiLayerLayout.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    localMultiLayerLayout.post {
                        if (localPopupWindow.isShowing) {
                            localPopupWindow.update(localMultiLayerLayout, 0, 0, -1, -1)
                        }
                    }
                    localMultiLayerLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
    }

    private fun updateCanvasInfo(canvasEditorInfo: CanvasEditorInfo?) {
        DebugLogger.log("EditCanvasFragment", "updateCanvasInfo:start only update")
        multiLayerLayout?.apply {
            when {
                // Compared with equals; a repeated delivery of the same info keeps the current
                // paint view.
                canvasEditorInfo == canvasInfo -> {
                    DebugLogger.log("MultiLayerDrawingLayout", "initCanvas:same info can't should update")
                }
                else -> {
                    DebugLogger.log("MultiLayerDrawingLayout", "initCanvas")
                    // lastInfo is the layout's previous info; its source bitmap is released once
                    // the switch is done.
                    val lastInfo = if (canvasEditorInfo != canvasInfo) {
                        canvasInfo
                    } else null
                    DebugLogger.log("MultiLayerDrawingLayout", "removePaint")
                    // The old paint view is shut down in pause, stop, destroy order and then
                    // detached.
                    paintLayout?.let { paintView ->
                        paintView.onPause()
                        paintView.onStop()
                        paintView.onDestroy()
                        removeView(paintView)
                    }
                    paintLayout = null
                    when (canvasEditorInfo) {
                        null -> {
                            // With null info only the previous bitmap is released; the layout's
                            // canvasInfo is not cleared.
                            lastInfo?.let { BitmapUtils.release(it.sourceImage) }
                        }
                        else -> {
                            canvasInfo = canvasEditorInfo
                            canvasLayout.apply {
                                baseCanvas.apply {
                                    setCanvasInfo(canvasEditorInfo)
                                    // Overscroll is turned off on the base canvas for each new
                                    // info.
                                    gestureHolder.scaleController?.enableOverScroll = false
                                }
                                postInvalidate()
                            }
                            // The layout's own bounds are passed with 6; the release of the
                            // previous bitmap is posted, so it runs after this update.
                            updateCanvasInfo(Rect(left, top, right, bottom), 6)
                            updateLayout()
                            post { lastInfo?.let { BitmapUtils.release(it.sourceImage) } }
                        }
                    }
                }
            }
        }
        // Assigned even when the drawing layout is absent or the info is unchanged.
        editorInfo = canvasEditorInfo
    }

    override fun initView(view: View) {
        layerBgView = view.findViewById(R.id.layer_bg)
        multiLayerLayout = view.findViewById(R.id.multi_layer)
        menuLayout = view.findViewById(R.id.menu_layout)
        // Tool choices go to the drawing layout; a bounds change recomputes insets, and each new
        // paint goes to the view model's doodle adapter.
        menuLayout?.onToolSelected = { multiLayerLayout?.selectTool(it) }
        multiLayerLayout?.apply {
            boundBlock = {
                updateCanvasInsets()
            }
            onPaintCreated = {
                viewModel?.doodleAdapter?.updatePaintInfo(it)
            }
        }
    }

    @VisibleForTesting
    fun updateDialog() {
        val localDialogHolder = viewModel?.dialogHolder
        val isShowing = localDialogHolder?.let { it.dialog?.isShowing == true }
        val dialogType: String? = null
        if ("Delete" == dialogType && isShowing == true) {
            DebugLogger.log("EditCanvasFragment", "updateDialog")
            localDialogHolder?.dialog?.dismiss()
        }
    }

    fun updateCanvasInsets() {
        DebugLogger.logDeferred("EditCanvasFragment") { ">updateCanvasInsets" }
        context?.let { context ->
            editorInfo?.apply {
                // Runs on layout, bounds and configuration changes; it does nothing until a
                // context and editorInfo exist.
                clipRect.set(CanvasSizeCalculator.obtainMaxClipDisplayPadding(context, imageLocation.bounds))
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateCanvasInsets()
        updatePopupPosition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate turns fixed mode off, while onResume calls setFixedMode with no argument on
        // each resume.
        Toolkit.setFixedMode(false)
        Toolkit.setOtherPenSpEnable(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.editor_act_fragment, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        popupWindow?.dismiss()
        multiLayerLayout?.apply {
            paintLayout?.let {
                // Listeners are removed before the paint view is destroyed.
                it.removeListener(it.paintListener)
                it.removeScrollListener()
            }
            paintLayout?.onDestroy()
        }
    }

    override fun onPause() {
        super.onPause()
        multiLayerLayout?.apply {
            DebugLogger.log("MultiLayerDrawingLayout", "onPause")
            paintLayout?.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        Toolkit.setFixedMode()
        Toolkit.setOtherPenSpEnable(false)
        DebugLogger.log("EditCanvasFragment", "onResume")
        multiLayerLayout?.apply {
            DebugLogger.log("MultiLayerDrawingLayout", "onResume")
            canvasInfo?.apply {
                // Anim state 1 is set and resumeInfo states are cleared before the paint view
                // resumes and the layout updates.
                updateAnimState(1, "resumeInfo")
                clearAnimStates("resumeInfo")
            }
            paintLayout?.onResume()
            updateLayout()
        }
    }

    override fun onStart() {
        super.onStart()
        multiLayerLayout?.paintLayout?.onStart()
    }

    override fun onStop() {
        super.onStop()
        DebugLogger.log("EditCanvasFragment", "onStop")
        multiLayerLayout?.apply {
            DebugLogger.log("MultiLayerDrawingLayout", "onStop")
            canvasInfo?.apply {
                menuAnimator?.apply {
                    animator?.apply {
                        // Only a running animator is cancelled, but anim state 2 is set whenever a
                        // menu animator exists.
                        if (this.isRunning) {
                            DebugLogger.log("ImageScaleAnim", "stopAllAnim")
                            cancel()
                        }
                    }
                    info.updateAnimState(2, "anim_end")
                }
            }
            paintLayout?.onStop()
        }
    }
}
