/*
 * Hosts the screenshot editor. onCreate gets the view model, loads the launching intent into it,
 * sets the orientation from the system rotation setting and attaches an EditCanvasFragment, whose
 * reference later callbacks use. Touches are consumed unless the view model's info reports idle. A
 * ContentObserver on the rotation setting is registered in onResume and removed in onDestroy. The
 * orientation is applied again after the first pre-draw and on each setting change. Configuration
 * changes compare the stored fold state with the current one, so unfold and fold work runs once
 * per transition.
 */
package com.oplus.screenshot.editor.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.database.ContentObserver
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.annotation.VisibleForTesting
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import com.oplus.screenshot.activity.BaseScreenshotActivity
import com.oplus.screenshot.common.feature.SystemFeatures.SystemSettings
import com.oplus.screenshot.common.utils.ScreenHelper
import com.oplus.screenshot.common.utils.isUnfolded
import com.oplus.screenshot.debug.DebugLogger
import com.oplus.screenshot.editor.R
import com.oplus.screenshot.editor.common.CaptureHolder
import com.oplus.screenshot.editor.data.BaseEditorInfo
import com.oplus.screenshot.editor.fragment.EditCanvasFragment
import com.oplus.screenshot.editor.menu.action.EditorMenuAction
import com.oplus.screenshot.editor.viewmodel.EditorViewModel

class EditorActivity : BaseScreenshotActivity() {

    companion object {
        const val TAG = "EditorActivity"
        private const val ACTION_SHOT_EDIT = "com.oplus.screenshot.editor.ACTION_SHOT_EDIT"
    }

    private var viewModel: EditorViewModel? = null
    var canvasFragment: EditCanvasFragment? = null
    /**
     * Set in onStop and cleared in onResume. onNewIntent reads it to stop the fragment's
     * background animation when the editor was in the background.
     */
    private var stopped = false

    /**
     * Last known fold state. It is seeded in onCreate, refreshed by deferredInitTask and rewritten
     * at the end of every onConfigurationChanged, which compares against it to detect fold or
     * unfold transitions.
     */
    private var unfolded = false

    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Runs on the main looper after the first pre-draw pass. A setting value of 0, which is also
     * the fallback passed to getInt, maps to SCREEN_ORIENTATION_BEHIND. Any other value maps to
     * SCREEN_ORIENTATION_USER.
     */
    private val deferredInitTask = Runnable {
        unfolded = isUnfolded()
        // 设置横竖屏方向
        requestedOrientation = if (SystemSettings.SYSTEM_ACCESS_ROTATION.getInt(contentResolver, 0) == 0) {
            ActivityInfo.SCREEN_ORIENTATION_BEHIND
        } else {
            ActivityInfo.SCREEN_ORIENTATION_USER
        }
    }

    /**
     * Seeded from the resources configuration in onCreate. Overwritten whenever a configuration
     * change reports a different orientation.
     */
    private var orientation = Configuration.ORIENTATION_PORTRAIT

    /**
     * Applies the same 0 → BEHIND, otherwise → USER mapping whenever the observed setting changes.
     * targetKey supplies the URI that onResume registers.
     */
    private inner class RotationSettingObserver(handler: Handler, val targetKey: SystemSettings) :
        ContentObserver(handler) {

        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            requestedOrientation = if (SystemSettings.SYSTEM_ACCESS_ROTATION.getInt(contentResolver, 0) == 0) {
                ActivityInfo.SCREEN_ORIENTATION_BEHIND
            } else {
                ActivityInfo.SCREEN_ORIENTATION_USER
            }
        }
    }

    /**
     * Lazy, so it is built on first use. That is normally onResume, but onDestroy also touches it
     * to unregister.
     */
    private val settingObserver: RotationSettingObserver by lazy {
        RotationSettingObserver(mainHandler, SystemSettings.SYSTEM_ACCESS_ROTATION)
    }

    /**
     * 拦截不可操作状态下的触摸事件
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Touch passes through only when the view model exists, its info value is non-null and
        // isIdle() is true. A missing model or info counts as not touchable, and returning true
        // consumes the event so no view receives it.
        val canNotTouch = viewModel?.infoLiveData?.value?.isIdle()?.not() ?: true
        if (canNotTouch) {
            DebugLogger.log(TAG, "dispatchTouchEvent:can not touch")
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    @VisibleForTesting
    fun handleEditorIntent(intent: Intent?) {
        DebugLogger.logDeferred(TAG, null) {
            "handleEditorIntent, intent :$intent"
        }
        if (intent == null) {
            DebugLogger.warnDeferred(TAG, "handleEditorIntent") {
                "handleEditorIntent null"
            }
            return
        }
        var editorInfo: BaseEditorInfo? = null
        when (intent.action) {
            ACTION_SHOT_EDIT -> {
                val state = CaptureHolder.extractFromIntent(this, intent)
                if (state == null) {
                    DebugLogger.warnDeferred(TAG, "handleEditorIntent") {
                        "handleEditorIntent: state is null: $intent"
                    }
                } else {
                    // 更新CaptureHolder 状态到ViewModel中
                    val bitmap = state.captureImage
                    if (bitmap == null) {
                        DebugLogger.warnDeferred(TAG, "handleEditorIntent") {
                            "handleEditorIntent bitmap is null"
                        }
                        // finish() only schedules closing. Execution continues, and the state is
                        // still pushed into the view model below.
                        finish()
                    }
                    val canvasInfo = viewModel?.updateSourceByHolder(this, state)

                    // 修改进入的状态
                    viewModel?.changeState(4)
                    DebugLogger.logDeferred(TAG, "handleEditorIntent") {
                        "handleEditorIntent, screenshotList: ${state.captureUri}"
                    }
                    editorInfo = canvasInfo
                }
            }
        }

        // 同步 HDR 状态到窗口
        editorInfo?.let { info ->
            val hdrStateListener: (Int) -> Unit = { hdrState ->
                window.colorMode = if (hdrState != 0) {
                    ActivityInfo.COLOR_MODE_HDR
                } else {
                    ActivityInfo.COLOR_MODE_DEFAULT
                }
            }
            info.onHdrStateChanged = hdrStateListener
            hdrStateListener(info.hdrState)
        }

        setIntent(intent)
        // setIntent keeps this same object, so the extra written afterwards is visible through
        // getIntent as firstEnter=false.
        intent.putExtra("firstEnter", false)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        DebugLogger.log(TAG, "onAttachedToWindow")
    }

    /**
     * 点击返回键
     */
    @SuppressLint("MissingSuperCall")
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back handling is delegated to EditorMenuAction with the current info and dialog holder.
        // super is not called, so the default back behaviour does not run and closing depends on
        // the action.
        EditorMenuAction(
            this,
            viewModel?.infoLiveData?.value,
            viewModel?.dialogHolder
        ).execute(this, false)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Runs on every configuration change, before the fold comparison below.
        canvasFragment?.playNoAnimChange()
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation
        }
        val isUnfolded = isUnfolded()
        DebugLogger.logDeferred(TAG, null) {
            "onConfigurationChanged isUnfolded:$isUnfolded, unfolded:$unfolded"
        }

        // Unfold: collapse the menu layout, then recompute canvas insets and refresh the dialog.
        // Fold only refreshes the dialog. A change that keeps the same fold state does neither.
        if (isUnfolded && !unfolded) {
            DebugLogger.log(TAG, "reportUnfold")
            canvasFragment?.let {
                it.menuLayout?.run {
                    DebugLogger.logDeferred("EditorMenuLayout", null) {
                        "collapseAllColorPanelWithMenuLayout"
                    }
                    setExpanded(false)
                }
                it.updateCanvasInsets()
                it.updateDialog()
            }
        } else if (!isUnfolded && unfolded) {
            DebugLogger.log(TAG, "reportFold")
            canvasFragment?.updateDialog()
        }
        unfolded = isUnfolded
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DebugLogger.logDeferred(TAG, "onCreate") {
            "EditorActivity:$intent"
        }
        window.isNavigationBarContrastEnforced = false
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        setContentView(R.layout.editor_activity_edit)
        ScreenHelper(this).apply()

        unfolded = isUnfolded()
        // The view model must exist before handleEditorIntent runs, because that method writes to
        // it only through safe calls and would silently skip the update.
        viewModel = ViewModelProvider(this).get(EditorViewModel::class.java)

        handleEditorIntent(intent)

        requestedOrientation = if (SystemSettings.SYSTEM_ACCESS_ROTATION.getInt(contentResolver, 0) == 0) {
            ActivityInfo.SCREEN_ORIENTATION_BEHIND
        } else {
            ActivityInfo.SCREEN_ORIENTATION_USER
        }
        orientation = resources.configuration.orientation

        supportFragmentManager.beginTransaction().run {
            // A fragment found by tag is reused as is. canvasFragment is assigned only when a new
            // fragment is created here.
            val fragment =
                supportFragmentManager.findFragmentByTag("EditCanvasFragment") ?: EditCanvasFragment().apply {
                    canvasFragment = this
                }
            replace(R.id.canvas_fragment, fragment)
            // Commits even if state was already saved, at the cost of the transaction possibly
            // being lost on restore.
            commitAllowingStateLoss()
        }

        ViewCompat.setOnApplyWindowInsetsListener(window.decorView, EditorWindowInsetsListener(this))
        // One-shot listener: it removes itself on the first pre-draw, posts deferredInitTask and
        // returns true so the frame still draws.
        window.decorView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                window.decorView.viewTreeObserver.removeOnPreDrawListener(this)
                mainHandler.post(deferredInitTask)
                return true
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dialogs and view model resources are released before the rotation observer is
        // unregistered.
        viewModel?.dialogHolder?.release()
        viewModel?.release()
        contentResolver.unregisterContentObserver(settingObserver)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        DebugLogger.logDeferred(TAG, null) {
            "onNewIntent intent:$intent, stopped:$stopped"
        }
        // When the editor was stopped, the layer background animation is halted before open
        // dialogs are released and the new intent is loaded.
        if (stopped) {
            canvasFragment?.run {
                animHelper.stop(layerBgView)
            }
        }
        viewModel?.dialogHolder?.release()

        setIntent(intent)
        handleEditorIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        DebugLogger.log(TAG, "onPause ")
    }

    override fun onResume() {
        super.onResume()
        DebugLogger.log(TAG, "onResume")
        stopped = false

        // Registered on every resume with notifyForDescendants set to true, using the observer's
        // key URI.
        contentResolver.registerContentObserver(
            settingObserver.targetKey.uri,
            true,
            settingObserver
        )

        // In multi-window mode, insets are requested again on the next decor view message, which
        // makes EditorWindowInsetsListener run again.
        if (isInMultiWindowMode) {
            window.decorView.post {
                ViewCompat.requestApplyInsets(window.decorView)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        DebugLogger.log(TAG, "onStop")
        stopped = true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        DebugLogger.logDeferred(TAG, null) {
            "onWindowFocusChanged:$hasFocus"
        }
    }
}
