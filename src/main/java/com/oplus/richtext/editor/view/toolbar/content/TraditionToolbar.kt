/*
 * Drives a toolbar of type 1 that sits in a host container and follows the soft keyboard.
 * initToolbarView must run first, because it fills the container with a TraditionToolbarView and
 * sets the late-initialised fields that the other methods read. Keyboard changes arrive through
 * onInsetsOnStart, onInsets, onInsetsOnProgress and onInsetsOnEnd. onInsets stores the keyboard
 * visibility and height, sets the container's bottom padding and translationY, and reports a
 * height through invokeHeightCallback. Mode changes go through the state's modeCallback, installed
 * here, which passes the mode on to the view and decides when to report the height again. The
 * formatting setters only delegate to the view.
 */
package com.oplus.richtext.editor.view.toolbar.content

import android.content.Context
import android.content.res.Configuration
import android.text.Layout
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.m3_2
import com.oplus.richtext.editor.R
import com.oplus.richtext.editor.view.toolbar.popup.ToolbarPopup
import com.oplus.richtext.editor.view.toolbar.view.ToolbarViewApi
import com.oplus.richtext.editor.view.toolbar.view.TraditionToolbarView
import logging.AppLog

/*传统形态的 toolbar 的功能实现*/
class TraditionToolbar : BaseToolbar() {

    /**
     * Created in initToolbarView; being lateinit, reading it before that call throws.
     */
    private lateinit var toolbarView: TraditionToolbarView
    private lateinit var popupWindow: ToolbarPopup
    /**
     * Host view passed to initToolbarView; the keyboard handling moves this view's bottom padding
     * and translationY.
     */
    lateinit var container: ViewGroup
    lateinit var context: Context

    override fun getLogTag(): String {
        return TAG
    }

    override fun getPopupWindow(): ToolbarPopup {
        return popupWindow
    }

    override fun getContainerView(): ViewGroup {
        return container
    }

    override fun getToolbarView(): ToolbarViewApi {
        return toolbarView
    }

    override fun getToolbarType(): Int {
        // Same value that initToolbarView writes to toolbarType.
        return 1
    }

    private fun handleInTitleState(param: Any?) {
        AppLog.logger.debug(TAG, "Start handle inTitle state : $param")
        // A null or non-Boolean payload is dropped with a warning and never reaches
        // inTitleCallback.
        val inTitle = param as? Boolean
        if (inTitle == null) {
            AppLog.logger.warn(TAG, "Abandon via inTitle state invalid.")
            return
        }
        inTitleCallback?.invoke(inTitle)
    }

    override fun handleSpecialStates(vararg states: Pair<Int, *>) {
        AppLog.logger.debug(TAG, "Start handle special state change.")
        for (state in states) {
            // Key 3 is acted on, key 4 is only logged and other keys are logged as unhandled;
            // every pair, handled or not, is still passed on to the view afterwards.
            when (state.first) {
                // 4: LARGE_SCREEN
                4 -> {
                    AppLog.logger.debug(TAG, "updateSpecialState LARGE_SCREEN: ${state.second as? Boolean}")
                }
                // 3: inTitle
                3 -> handleInTitleState(state.second)

                else -> AppLog.logger.warn(TAG, "Unhandled special state changed: ${state.first}")
            }
        }
        toolbarView.handleSpecialStates(*states)
    }

    override fun initToolbarView(view: ViewGroup): ToolbarContent {
        AppLog.logger.debug(TAG, "initToolBarView")
        this.container = view
        this.context = view.context
        toolbarType = 1
        toolbarView = TraditionToolbarView(view.context)
        // Old children are removed first, so calling this again leaves a single toolbar view in
        // the container.
        view.removeAllViews()
        view.addView(toolbarView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        initToolbarState()
        initModeCallback()
        // The view gets the container and state only after both init steps, so the state it
        // receives already carries the modeCallback installed just above.
        toolbarView.container = this.container
        toolbarView.setToolbarUiMode(this.state)
        return this
    }

    override fun onModeChanged(mode: Int) {
        // do nothing in tradition toolbar
    }

    override fun selectStyleItem() {
        // All four style-selection methods treat item 4 as the style item; if that item is absent,
        // the setters do nothing, isStyleItemSelected returns false and isStyleItemUnselected
        // returns true.
        toolbarView.getItemView(4)?.isSelected = true
    }

    override fun clearStyleSelected() {
        toolbarView.getItemView(4)?.isSelected = false
    }

    override fun isStyleItemSelected(): Boolean {
        return toolbarView.getItemView(4)?.isSelected == true
    }

    override fun isStyleItemUnselected(): Boolean {
        return toolbarView.getItemView(4)?.isSelected != true
    }

    override fun getEditModeType(): Int {
        return state.modeType
    }

    override fun setEditModeType2(mode: Int) {
        AppLog.logger.debug(TAG, "setEditModeType mode: $mode")
        state.updateModeType(mode)
        // The callback built in initModeCallback also calls setEditModeType on the view, so the
        // direct call is made only when no callback is installed.
        if (state.modeCallback == null) {
            toolbarView.setEditModeType(mode)
        }
    }

    override fun onInsetsOnStart(imeMaxHeight: Int) {
        AppLog.logger.debug(TAG, "onInsetsOnStart imeMaxHeight: $imeMaxHeight")
        // A null provider compares unequal to false, so the start height is used only when a
        // provider is present and says progress is not ignored.
        if (imeStateProvider?.isProgressIgnored() == false) {
            onImeMaxHeight(imeMaxHeight)
        }
    }

    override fun onInsets(imeVisible: Boolean, imeHeight: Int, insets: m3_2) {
        AppLog.logger.info(
            TAG,
            "onInsets imeVisible:$imeVisible, currentType:${state.modeType}, imeHeight:$imeHeight, animaPrepare:$animaPrepare"
        )
        // Keyboard shown while in mode 1: the action state may be reset here, and the method may
        // stop early further down.
        val toHideByDone = imeVisible && state.modeType == 1
        if (toHideByDone && imeStateProvider?.shouldResetActionState() == true) {
            switchActionState(false)
        }
        // The old values are kept before being overwritten, so resetImeSwitch and
        // onImeStateChanged can compare old and new.
        val lastImeVisible = this.imeVisible
        val lastImeHeight = this.imeHeight
        this.imeVisible = imeVisible
        this.imeHeight = imeHeight

        val isImeProgress = imeStateProvider?.isImeMoving() == true
        val toHide = !imeVisible && (state.modeType == 3)
        val ignoreAsTooltip = imeStateProvider?.isTooltipShowing() == true
        // Early exit: in mode 1 with the keyboard shown, not moving and no tooltip, only
        // translationY is adjusted, and padding, view insets and height reporting are skipped.
        if (toHideByDone && !isImeProgress && !ignoreAsTooltip) {
            if (imeStateProvider?.isProgressIgnored() != true) {
                resetImeSwitch(lastImeHeight, imeHeight)
            }
            return
        }
        // Mode 3 with the keyboard hidden also returns early, leaving the view and the padding
        // untouched.
        if (toHide) {
            return
        }

        // A zero height is not stored, so lastImeHeight keeps the last non-zero keyboard height.
        if (imeVisible && imeHeight != 0) {
            this.lastImeHeight = imeHeight
        }

        toolbarView.onInsets(imeVisible, insets)
        toolbarView.setImeVisible(imeVisible)

        // The bottom of the insets obtained for 2 becomes navigationHeight, which
        // updatePaddingBottom then applies as the container's padding.
        val navigationBarInsets = insets.f(2)
        navigationHeight = navigationBarInsets.bottom
        AppLog.logger.info(TAG, "navigationHeight: $navigationHeight,navigationBarInsets:$navigationBarInsets")
        updatePaddingBottom()

        if (imeStateProvider?.shouldDelayHeightUpdate() == true) {
            // The height is reported 400 ms later when the provider asks for a delay, otherwise at
            // once.
            toolbarView.postDelayed({ invokeHeight() }, 400L)
        } else {
            invokeHeight()
        }

        val paddingBottomChange = if (translatable) container.paddingBottom - navigationHeight else 0

        if (imeStateProvider?.isProgressIgnored() != true) {
            resetImeSwitch(lastImeHeight, imeHeight)
        }

        onImeStateChanged(container.paddingBottom, paddingBottomChange, lastImeVisible, lastImeHeight)

        // 不走 progress 回调时, 直接延迟执行一次动画
        if (imeStateProvider?.isProgressIgnored() == true) {
            // Going from mode 3 to 4 waits DELAYTIME (100 ms) before animating; any other case is
            // posted with no delay, so it runs after this call returns.
            if (state.modeType == 4 && state.lastModeType == 3) {
                container.postDelayed({ doTbAnim(imeVisible) }, DELAYTIME)
            } else {
                container.postDelayed({ doTbAnim(imeVisible) }, 0)
            }
        }
        // Reset on every pass that gets this far, so the next onInsetsOnEnd goes by the provider
        // state alone.
        ignoreCallback = false
    }

    override fun onInsetsOnEnd(imeVisible: Boolean, imeHeight: Int, progress: Float) {
        AppLog.logger.debug(TAG, "onInsetsOnEnd. imeVisible:$imeVisible, imeHeight:$imeHeight, ignoreCallback:$ignoreCallback.")
        toolbarView.onInsetsEnd()
        // When progress events are in use and no ignore flag is set, the end state is applied at
        // progress 1.0 with -100 given as the height, the same call doTbAnim makes; otherwise only
        // modes 1, 3 and 4 report the height again.
        if (!ignoreCallback && imeStateProvider?.isProgressIgnored() == false) {
            updateToolbarByIme(imeVisible, -100, 1.0f)
        } else {
            val modeType = state.modeType
            if (modeType == 1 || modeType == 3 || modeType == 4) {
                AppLog.logger.debug(TAG, "onInsetsOnEnd toolbarHeightChange")
                invokeHeight()
            }
        }
        // Whenever the keyboard ends up visible, the action state is switched off, whichever
        // branch ran above.
        if (imeVisible) switchActionState(false)

        insetsEndCallback?.invoke(imeVisible)

        super.onInsetsOnEnd(imeVisible, imeHeight, progress)
    }

    override fun onInsetsOnProgress(progress: Float?, imeHeight: Int, imeVisible: Boolean) {
        AppLog.logger.info(TAG, "onInsetsOnProgress: $progress, imeHeight: $imeHeight, imeVisible: $imeVisible")
        if (imeStateProvider?.isProgressIgnored() == false) {
            toolbarView.onInsetsProgress(progress, imeHeight)
            // Each frame passes the reported height and progress to the view and to
            // updateToolbarByIme alike.
            updateToolbarByIme(imeVisible, imeHeight, progress!!)
        }
    }

    /* 重置容器的 translationY */
    fun resetImeSwitch(lastHeight: Int, transBarrier: Int) {
        // Acts only in mode 1 when the stored imeHeight differs from lastHeight, and not while the
        // keyboard is moving or a tooltip is showing.
        if (this.imeHeight != lastHeight && state.modeType == 1) {
            if (imeStateProvider?.isImeMoving() == true) {
                return // 键盘move不处理
            }
            if (imeStateProvider?.isTooltipShowing() == true) {
                return
            }
            AppLog.logger.info(TAG, "resetImeSwitch")
            if (imeVisible && imeHeight != 0) {
                // Example: padding 48, imeHeight 800 and transBarrier 800 give min(48 - 800, 800)
                // = -752, so the container moves up 752 px.
                container.translationY =
                    (container.paddingBottom - imeHeight).coerceAtMost(transBarrier)
                        .toFloat()
                imeVisibleChangeCallback?.invoke(imeVisible)
            }
            if (!imeVisible && imeHeight == 0) {
                // With the keyboard gone, the container goes back to the translation saved by
                // onTransitionProgress, or to 0 when translatable is off.
                container.translationY = if (translatable) savedTranslationY else 0f
            }
        }
    }

    override fun onStart() {
    }

    override fun setBoldChecked(checked: Boolean) {
        toolbarView.setBoldChecked(checked)
    }

    override fun setNumberStyleChecked(checked: Boolean) {
        toolbarView.setNumberStyleChecked(checked)
    }

    override fun setBulletChecked(checked: Boolean) {
        toolbarView.setBulletChecked(checked)
    }

    override fun setBulletHXChecked(checked: Boolean) {
        toolbarView.setBulletHXChecked(checked)
    }

    override fun setItalicChecked(checked: Boolean) {
        toolbarView.setItalicChecked(checked)
    }

    override fun setUnderlineChecked(checked: Boolean) {
        toolbarView.setUnderlineChecked(checked)
    }

    override fun setStrikethroughChecked(checked: Boolean) {
        toolbarView.setStrikethroughChecked(checked)
    }

    override fun setBackgroundColorChecked(checked: Boolean) {
        toolbarView.setBackgroundColorChecked(checked)
    }

    override fun setCheckBoxStyleTag(checked: Boolean) {
        toolbarView.setCheckBoxStyleTag(checked)
    }

    override fun setAlignment(alignment: Layout.Alignment?) {
        toolbarView.setAlignment(alignment)
    }

    override fun setAlignEnable(enable: Boolean) {
        toolbarView.setAlignEnable(enable)
    }

    override fun setTextSize(size: Float) {
        toolbarView.setTextSize(size)
    }

    override fun setTextColor(color: Int) {
        // do nothing
    }

    override fun setHeadSize(headSize: Int) {}

    override fun getTextSize(): Float {
        return 0F
    }

    override fun showPopupWindow(): ToolbarContent {
        toolbarView.showPopup()
        return this
    }

    override fun hide() {
        toolbarHost?.d(8)
    }

    override fun hideToolbarContainer() {
        toolbarHost?.k(8)
    }

    override fun onDismiss() {
    }

    fun isDarkMode(context: Context): Boolean {
        // Night mode is read from the night bits of the given context's uiMode.
        return (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * Only the hidden case changes the root height, setting it to the panel-mode size; the
     * traditional divider shows only when hidden and in dark mode, and is gone in every other
     * case.
     */
    override fun updateHeightInCall(shouldHide: Boolean) {
        val isDarkMode = isDarkMode(toolbarView.context)
        AppLog.logger.debug(TAG, "updateHeightInCallDetail shouldHide:$shouldHide isDarkModeEnabled:$isDarkMode")
        if (shouldHide) {
            val navigationHeight = context.resources.getDimensionPixelSize(R.dimen.rich_toolbar_nav_height_panel_mode)
            val lp = toolbarView.getToolbarRootView().layoutParams as LinearLayout.LayoutParams
            lp.height = navigationHeight
            toolbarView.getToolbarRootView().layoutParams = lp
        }
        if (shouldHide && isDarkMode) {
            toolbarView.getDividerTraditional().visibility = View.VISIBLE
        } else {
            toolbarView.getDividerTraditional().visibility = View.GONE
        }
    }

    override fun updateHeightForTwoPane(isTwoPane: Boolean) {
        AppLog.logger.debug(TAG, "updateHeight when configurationChanged. twopane:$isTwoPane")
        // Two-pane layouts use the panel-mode height; all other layouts use the normal navigation
        // height.
        if (isTwoPane) {
            val navHeightPanelMode = context.resources.getDimensionPixelSize(R.dimen.rich_toolbar_nav_height_panel_mode)
            val lp = toolbarView.getToolbarRootView().layoutParams as LinearLayout.LayoutParams
            lp.height = navHeightPanelMode
            toolbarView.getToolbarRootView().layoutParams = lp
        } else {
            val navHeight = context.resources.getDimensionPixelSize(R.dimen.rich_toolbar_nav_height)
            val lp = toolbarView.getToolbarRootView().layoutParams as LinearLayout.LayoutParams
            lp.height = navHeight
            toolbarView.getToolbarRootView().layoutParams = lp
        }
    }

    override fun isTranslatable(): Boolean {
        return translatable
    }

    override fun updateImeVisible(imeVisible: Boolean) {
        this.imeVisible = imeVisible
    }

    override fun updateTranslationY() {
        // Applies only while the keyboard moves in mode 3 with a non-zero height. Example: padding
        // 48, imeHeight 800, translatable and navigationHeight 48 give min(-752, 48 - 48 = 0) =
        // -752; the cap keeps the container from going below that limit.
        if (imeStateProvider?.isImeMoving() == true && state.modeType == 3 && imeVisible && imeHeight != 0) {
            val ty =
                (container.paddingBottom - imeHeight).coerceAtMost(if (translatable) container.paddingBottom - navigationHeight else 0)
                    .toFloat()
            container.translationY = ty
        }
    }

    override fun onDeviceTypeChanged(deviceType: Int) {
        // Every device type gets the same pad padding; the view decides from deviceType how to use
        // it.
        val padding = context.resources.getDimensionPixelSize(R.dimen.toolbar_padding_pad)
        toolbarView.updateDevicePadding(padding, deviceType)
    }

    override fun onPaddingChanged(padding: Int) {
        // do nothing
    }

    override fun onTransitionProgress(select: Boolean, translatorY: Float) {
        // The given translation is kept while translatable mode is selected, so a later IME hide
        // returns to it; otherwise a later IME hide goes back to 0.
        this.translatable = select
        savedTranslationY = if (select) translatorY else 0f
    }

    override fun onAnimationEnd(modeType: Int, lastModeType: Int) {
        AppLog.logger.debug(TAG, "onAnimationEnd modeType:$modeType , lastModeType:$lastModeType")
        // Only the changes 3 to 1, 1 to 3 and 3 to 4 report the height again; all other pairs do
        // nothing.
        when {
            lastModeType == 3 && modeType == 1 -> invokeHeight()
            lastModeType == 1 && modeType == 3 -> invokeHeight()
            lastModeType == 3 && modeType == 4 -> invokeHeight()
        }
    }

    private fun initModeCallback() {
        // Called with the new and the previous mode. Entering 3 from 4 or 1 switches the action
        // state on. Leaving 4 for anything but 3 refreshes padding and height. Mode 1 and the
        // change from 1 to 5 also report the height. Mode 6 hides the container, and every other
        // mode shows it.
        state.modeCallback = { modeType, lastModeType ->
            AppLog.logger.info(TAG, "toolbar callback modeType ($modeType, $lastModeType)")
            when {
                modeType == 3 && (lastModeType == 4 || lastModeType == 1) -> switchActionState(true)
            }
            if (lastModeType == 4 && modeType != 3) {
                updatePaddingBottom()
                invokeHeight()
            }
            if (modeType == 1) invokeHeight()
            if (lastModeType == 1 && modeType == 5) invokeHeight()
            if (modeType == 6) {
                container.visibility = View.GONE
            } else container.visibility = View.VISIBLE

            toolbarView.setEditModeType(modeType)
            onModeTypeChanged(modeType, lastModeType)
        }
    }

    private fun updatePaddingBottom() {
        val navigationHeight = navigationHeight
        // The animator receives the same navigation height that becomes the padding, so the two
        // stay in step.
        toolbarAnimator?.updateNavigationHeight(navigationHeight)
        val lastToolbarPadding = container.paddingBottom
        // The bottom padding is set to navigationHeight, and left, top and right are reset to 0.
        container.setPadding(0, 0, 0, navigationHeight)
        val lastTranslationY = container.translationY
        // padding 变化时, 保持内容位置不变
        if (lastTranslationY != 0f && lastToolbarPadding != navigationHeight) {
            AppLog.logger.debug(
                TAG,
                "setPaddingBottom, update transY! new:$navigationHeight, old:$lastToolbarPadding, transY:$lastTranslationY"
            )
            // Example: padding going from 0 to 48 with translationY -100 gives -100 + 48 = -52,
            // shifting by exactly the padding change.
            container.translationY = lastTranslationY + (navigationHeight - lastToolbarPadding)
        }
    }

    private fun invokeHeight() {
        // Modes 1, 2, 4, 5 and 6 report 0. Mode 3 reports toolbar height plus keyboard height, for
        // example 120 + 800 = 920. Any other mode reports nothing.
        when (state.modeType) {
            1, 2, 4, 5, 6 -> {
                AppLog.logger.debug(TAG, "invokeHeight: 0")
                invokeHeightCallback?.invoke(0)
            }

            3 -> {
                val height = toolbarView.height + imeHeight
                AppLog.logger.info(TAG, "invokeHeight:$height,imeHeight:$imeHeight,toolbarView.height:${toolbarView.height}")
                invokeHeightCallback?.invoke(height)
            }
        }
    }

    private fun doTbAnim(imeVisible: Boolean) {
        AppLog.logger.debug(TAG, "doTbAnim")
        // Progress 1.0 applies the final keyboard state in one step, for the path where progress
        // callbacks are ignored.
        updateToolbarByIme(imeVisible, -100, 1.0f)
    }

    companion object {
        const val TAG = "TraditionToolbar"
        /**
         * Delay in milliseconds before the posted animation after a change from mode 3 to 4 in
         * onInsets.
         */
        const val DELAYTIME = 100L
    }

}
