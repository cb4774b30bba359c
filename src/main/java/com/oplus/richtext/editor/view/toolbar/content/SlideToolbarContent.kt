/*
 * Drives the sliding toolbar: it creates a SlideToolbarView inside the host layout and passes mode
 * changes on to it. It turns IME inset callbacks into container padding, translation and a
 * combined height callback. onApplyInsets records IME visibility and height, and
 * updateToolbarHeight reports the keyboard height plus the toolbar height only in mode 3. State is
 * shared with the base class through modeState, imeHeight, imeVisible, ignoreCallback and
 * animPrepare. initView must run first because container and toolbarView are lateinit.
 */
package com.oplus.richtext.editor.view.toolbar.content

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.WindowInsetsCompat
import com.oplus.note.logger.LoggerTags
import com.oplus.richtext.editor.view.toolbar.ToolbarLayout
import com.oplus.richtext.editor.view.toolbar.ToolbarState
import com.oplus.richtext.editor.view.toolbar.view.AbsToolbarView
import com.oplus.richtext.editor.view.toolbar.view.SlideToolbarView
import com.oplus.richtext.editor.view.toolbar.view.ToolbarWindowInsetsHelper

/**
 * 滑动工具条，可处理：
 * + 输入/编辑界面的滑动工具条显示
 * - 键盘弹起后的处理
 */
class SlideToolbarContent(
    context: Context,
) : BaseToolbarContent(context) {

    lateinit var container: ViewGroup
    private lateinit var toolbarView: SlideToolbarView

    override fun initView(view: ToolbarLayout): ToolbarContent {
        container = view
        toolbarView = SlideToolbarView(view.context, null)
        view.removeAllViews()
        view.addView(
            toolbarView,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        // Any size change of the toolbar view reports the height again, so listeners see the new
        // toolbar height.
        toolbarView.setOnSizeChangedListener {
            updateToolbarHeight()
        }

        initToolbarSettings()

        // Once this listener is installed, every mode value change is pushed to the view;
        // setEditModeType checks for it.
        modeState.valueChangedListener = {
            getAbsToolbarView().setToolbarUiModeType(modeState.mode)
        }
        getAbsToolbarView().setContainer(container)
        getAbsToolbarView().setToolbarUiMode(modeState)

        return this
    }

    override fun getToolbarName(): String = TAG

    override fun isPadded(): Boolean = false

    override fun isAutoWrap(): Boolean = false

    /**
     * The item at index 4 counts as the secondary button; if it is missing, the result is false.
     */
    override fun isSecondaryButtonSelected(): Boolean =
        getAbsToolbarView().getItemView(4)?.isSelected ?: false

    override fun getContainerView(): ViewGroup = container

    override fun getAbsToolbarView(): AbsToolbarView = toolbarView

    override fun getEditModeType(): Int = modeState.mode

    override fun onStateChanged(state: ToolbarState) {
        super.onStateChanged(state)

        val logger = LoggerTags.appDefault
        logger.log(Log.DEBUG, TAG, "Start handle special state change.")
        // Only kind 3 is handled here: its operand must be a Boolean, which is passed to
        // onInTitleChanged. Any other kind is logged, and the view still gets the state.
        if (state.kind == 3) {
            val operand = state.operand
            logger.log(Log.DEBUG, TAG, "Start handle inTitle state : $operand")
            val inTextState = operand as? Boolean
            if (inTextState == null) {
                logger.log(Log.WARN, TAG, "Abandon via inTitle state invalid.")
            } else {
                onInTitleChanged?.invoke(inTextState)
            }
        } else {
            logger.log(Log.WARN, TAG, "Unhandled special state changed: $state")
        }
        getAbsToolbarView().handleSpecialState(state)
    }

    override fun isInSpecialMode(): Boolean = modeState.mode == 4

    override fun onInsetsProgress(height: Int, progress: Float?, imeVisible: Boolean) {
        LoggerTags.appDefault.log(
            Log.INFO,
            TAG,
            "onInsetsOnProgress:$progress, imeHeight:$height, imeVisible:$imeVisible"
        )
        applyInsetsProgress(height, progress, imeVisible)
    }

    override fun onVisibilityChanged(visible: Boolean) {

    }

    override fun onAttachOnly() {

    }

    override fun onRelease() {

    }

    override fun onAnimationStart(modeType: Int, lastModeType: Int) {

    }

    override fun onAnimationEnd(modeType: Int, lastModeType: Int) {
        LoggerTags.appDefault.log(Log.DEBUG, TAG, "onAnimationEnd modeType:$modeType" + " , lastModeType:$lastModeType")
        // Height is only recomputed after transitions between mode 3 and 1, or from 3 to 4.
        if (
            lastModeType == 3 && modeType == 1
            || lastModeType == 1 && modeType == 3
            || lastModeType == 3 && modeType == 4
        ) {
            updateToolbarHeight()
        }
    }

    // 仅在编辑模式(3)下，把键盘高度与工具条高度之和回调出去
    fun updateToolbarHeight() {
        LoggerTags.appDefault.log(Log.DEBUG, TAG, "toolbarHeightChange")
        // For example, in mode 3 with imeHeight 800 and a toolbar height of 120, the callback gets
        // 920; in any other mode it gets 0.
        val height = if (modeState.mode != 3) {
            0
        } else {
            imeHeight + toolbarView.height
        }
        onToolbarHeightChanged?.invoke(height)
    }

    override fun onImeStart(height: Int) {
        LoggerTags.appDefault.log(Log.INFO, TAG, "onInsetsOnStart imeMaxHeight: $height")
        updateImeHeight(height)
    }

    override fun markImeVisible() {
        imeVisible = true
    }

    override fun onInsetsEnd(toHeight: Float, imeHeight: Int, imeVisible: Boolean) {
        val logger = LoggerTags.appDefault
        logger.log(
            Log.DEBUG,
            TAG,
            "onInsetsOnEnd. imeVisible:$imeVisible, imeHeight:$imeHeight, ignoreCallback:$ignoreCallback"
        )
        // If callbacks are not ignored, insets jump to the final progress 1.0; otherwise only the
        // height is refreshed, and only in modes 1, 3 and 4.
        if (!ignoreCallback) {
            applyInsetsProgress(-100, 1.0f, imeVisible)
        } else {
            val mode = modeState.mode
            if (mode == 1 || mode == 3 || mode == 4) {
                logger.log(Log.DEBUG, TAG, "onInsetsOnEnd toolbarHeightChange")
                updateToolbarHeight()
            }
        }
        super.onInsetsEnd(toHeight, imeHeight, imeVisible)
    }

    override fun onApplyInsets(imeVisible: Boolean, imeHeight: Int, insets: WindowInsetsCompat) {
        LoggerTags.appDefault.log(
            Log.INFO,
            TAG,
            "onInsets imeVisible: $imeVisible. imeHeight: $imeHeight, animaPrepare:$animPrepare"
        )
        // When the keyboard appears in mode 1, an open panel is closed.
        if (imeVisible && modeState.mode == 1) {
            if (toolbarCallback?.isPanelShowing() == true) {
                setPanelVisible(false)
            }
        }
        // The old height is kept so later steps can tell whether the IME height changed;
        // lastImeHeight only stores non-zero heights of a visible keyboard.
        val lastHeight = this.imeHeight
        this.imeVisible = imeVisible
        this.imeHeight = imeHeight
        if (imeVisible && imeHeight != 0) {
            lastImeHeight = imeHeight
        }
        if (imeHeight != lastHeight || toolbarCallback?.isDelayRefresh() == true) {
            if (this.imeHeight != 0 && this.imeVisible && modeState.mode == 1) {
                // Lifts the container above the keyboard, clamped to 0 or less; with paddingBottom
                // 48 and imeHeight 900 it gives -852. The padding read here is from the previous
                // call, since the new navigation padding is set further down.
                container.translationY = (container.paddingBottom - this.imeHeight).coerceAtMost(0).toFloat()
                onImeVisibleChanged?.invoke(this.imeVisible)
            }
        }
        getAbsToolbarView().setImeVisible(imeVisible)
        // When a delayed refresh is requested, the height is reported after 400 ms instead of
        // right away.
        if (toolbarCallback?.isDelayRefresh() == true) {
            getAbsToolbarView().postDelayed({ updateToolbarHeight() }, 400L)
        } else {
            updateToolbarHeight()
        }
        val insetsNavigation = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        container.setPadding(0, 0, 0, insetsNavigation.bottom)
        refreshToolbar()
        // Without a pending animation, insets go straight to their final state.
        if (!animPrepare) {
            applyInsetsProgress(-100, 1.0f, imeVisible)
        }
        // Resets the flag, so the next onInsetsEnd applies the progress again.
        ignoreCallback = false
        if (modeState.mode == 1) {
            getAbsToolbarView().updateSpecialLayout()
        }
    }

    override fun resetImeInset() {
        ToolbarWindowInsetsHelper.hideWindowInsets(WindowInsetsCompat.Type.ime(), toolbarView)
    }

    override fun updateImeInsets() {
        ToolbarWindowInsetsHelper.showWindowInsets(toolbarView, WindowInsetsCompat.Type.ime())
    }

    override fun canHideToolbar(): Boolean {
        // The toolbar can be hidden unless the item at index 4 exists and is selected.
        val itemView = toolbarView.getItemView(4)
        return itemView == null || !itemView.isSelected
    }

    override fun setEditModeType(modeType: Int) {
        LoggerTags.appDefault.log(Log.DEBUG, TAG, "setEditModeType mode: $modeType")
        modeState.setMode(modeType)
        // The view is updated directly only when no listener is installed; after initView, the
        // view update is left to the listener it sets up.
        if (modeState.valueChangedListener == null) {
            getAbsToolbarView().setToolbarUiModeType(modeType)
        }
    }

    override fun setCheckBoxStyleTag(enter: Boolean) {
        getAbsToolbarView().setCheckBoxStyleTag(enter)
    }

    override fun onSpecialChanged(visible: Boolean) {
    }

    override fun onTitleChanged(visible: Boolean) {
    }

    companion object {
        private const val TAG = "SlideToolbar"
    }
}
