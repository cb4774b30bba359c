/*
 * Shows a drawing-toolkit popup next to a toolkit view and animates it in and out. Every display
 * goes through show(), which sizes the window with measurePopupWindow() and then computes
 * drop-down offsets in one of two positioning routines, chosen by the color-picker flag. The
 * positioning routines also set the scale pivot fields. animateEnter() and animateExit() read
 * those pivots, so the popup grows from, and shrinks toward, the corner or point nearest the
 * anchor. Dismissal is routed through an exit animation whose listener finishes the real dismiss.
 * forceUpdate() reuses the stored offsets to move a popup that is already shown.
 */
package com.valberen.vfxsdk.doodleengine.toolkit.internal

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.PopupWindow
import com.valberen.vfxsdk.doodleengine.PaintView
import com.valberen.vfxsdk.doodleengine.R
import com.valberen.vfxsdk.doodleengine.util.getActivityFromView
import com.valberen.vfxsdk.doodleengine.util.getCurrentWindowHeight
import com.valberen.vfxsdk.doodleengine.util.getCurrentWindowWidth
import java.util.Locale

/**
 * Customized popupwindow
 *
 *
 * 1. Unified enter and exit animations, see [animateEnter].
 * 2. The popupwindow width fits its content, see [measurePopupWindow].
 * 3. The popupwindow height fits its content, see [measurePopupWindow].
 */
@SuppressLint("InflateParams")
class DeToolKitPopupWindow(
    private val context: Context,
    private var orientation: Int,
    private var movable: Boolean,
    private val paintView: PaintView,
) : PopupWindow(context, null, 0) {
    private val TAG = "PAINT:DeToolKitPopupWindow"
    /**
     * Set true when the exit animation starts and cleared after the real dismiss, so a dismiss()
     * call during the exit animation closes the window at once instead of starting a second
     * animation.
     */
    private var mIsDismissing = false
    /**
     * Shared length in milliseconds of every scale and alpha animation, for both entering and
     * leaving.
     */
    private val mDuration: Long = 300
    /**
     * Pixel height that measurePopupWindow keeps free of the color picker: the picker height is
     * capped at window height minus this value.
     */
    private var mMaxHeight = 0f
    /**
     * Window height and width breakpoints in pixels; a window at or below them makes the color
     * picker center on the paint view or stack above the toolkit.
     */
    private var mHeightLimit = 0f
    private var mWidthLimit = 0f
    private var mWindowOffset = 0f
    private var mToolkitShadowPadding = 0f
    private var mToolkitMargin = 0f
    private var mToolkitScaleHeight = 0f
    /**
     * Vertical gap used by the side-placed color picker zones, measured from the main view's
     * center.
     */
    private var mWindowOffsetFold = 0f
    private val mWindowShadowPadding: Float
    /**
     * Threshold in pixels that decides when the side zones flip the picker sideways because it
     * would run past the toolkit's bottom or top edge.
     */
    private val mWindowOffsetFoldThre: Float

    private val mInterpolator: Interpolator
    /**
     * Scale pivots in pixels relative to the content view's top-left. Each positioning branch
     * overwrites them before animateEnter reads them.
     */
    private var mPivotXValue = 0f
    private var mPivotYValue = 0f
    /**
     * Last offsets computed by showPopupWindowPosition, which forceUpdate hands to update().
     */
    private var mXOff = 0
    private var mYOff = 0
    private val mPaintView: PaintView
    /**
     * Copy of the constructor flag; when true, placement depends on the toolkit's main view
     * position, zone or rotation, not on the window breakpoints.
     */
    private var mMovable = false
    /**
     * Attached only to the exit alpha animation, because the enter animation needs no completion
     * step.
     */
    private val mAnimationListener: Animation.AnimationListener

    private var mJudgment = 0

    init {
        // getDimension returns pixel floats already scaled for the display, so all later
        // arithmetic is in pixels.
        mMaxHeight = context.resources.getDimension(R.dimen.de_toolkit_color_picker_max_height)
        mHeightLimit = context.resources.getDimension(R.dimen.de_toolkit_breakpoint_y)
        mWidthLimit = context.resources.getDimension(R.dimen.de_toolkit_breakpoint_x)
        mWindowOffset = context.resources.getDimension(R.dimen.de_toolkit_popup_window_offset)
        mToolkitShadowPadding = context.resources.getDimension(R.dimen.de_toolkit_shadow_padding)
        mToolkitMargin = context.resources.getDimension(R.dimen.de_toolkit_margin_to_border)
        mToolkitScaleHeight = context.resources.getDimension(R.dimen.de_toolkit_height_scale)
        mWindowOffsetFold = context.resources.getDimension(R.dimen.de_toolkit_popup_window_offset_fold)
        mWindowShadowPadding = context.resources.getDimension(R.dimen.de_toolkit_popup_window_shadow_padding)
        mWindowOffsetFoldThre = context.resources
            .getDimension(R.dimen.de_toolkit_popup_window_offset_fold_thre)
        mInterpolator = AnimationUtils.loadInterpolator(
            context,
            R.anim.curve_opacity_inout,
        )
        // Defaults of half a pixel and one pixel; the orientation block below replaces them before
        // any animation can run.
        mPivotXValue = 0.5f
        mPivotYValue = 1.0f
        mPaintView = paintView
        mMovable = movable
        mAnimationListener = object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                // Marks the exit as in progress, so a repeated dismiss() goes straight to
                // dismissInternal.
                mIsDismissing = true
            }

            override fun onAnimationEnd(animation: Animation) {
                // Runs the platform dismiss only once the fade-out has finished, so the content
                // stays visible for the whole exit animation.
                dismissInternal()
                mIsDismissing = false
            }

            override fun onAnimationRepeat(animation: Animation) {}
        }
        // Inflated with no parent, so layout params from the root tag are not applied; the window
        // size is set later by measurePopupWindow.
        contentView = LayoutInflater.from(context).inflate(
            R.layout.de_toolkit_popup_window_content,
            null,
        )
        // A non-null transparent background leaves all visible drawing to the content layout.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // An outside touch calls the overridden dismiss(), so it also plays the exit animation.
        isOutsideTouchable = true
        isTouchable = true
        // Popup window should not get focus when stylus is supported.
        isFocusable = !IPESettingManager.isSupportStylus(context)

        // On Android Q the popup becomes a sub-panel of its anchor's window. A context with no
        // activity gets an overlay window. Otherwise the type PopupWindow already had is kept.
        windowLayoutType =
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL
            } else if (context.getActivityFromView() == null) {
                // Not attached to an activity window, so show as an overlay
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                windowLayoutType
            }

        // Clearing the platform transitions leaves the custom scale and alpha animations as the
        // only enter and exit effects.
        this.exitTransition = null
        this.enterTransition = null

        // Orientation 0 pivots on the bottom-center of the content; any other value pivots on the
        // middle of its right edge. The values come from the content's measured size at this
        // point.
        if (orientation == 0) {
            mPivotXValue = contentView.measuredWidth * 1.0f / 2
            mPivotYValue = contentView.measuredHeight * 1.0f
        } else {
            mPivotXValue = contentView.measuredWidth * 1.0f
            mPivotYValue = contentView.measuredHeight * 1.0f / 2
        }

        mJudgment = context.resources.getDimensionPixelSize(R.dimen.de_toolkit_breakpoint_x)
    }

    /** Plays animation for dialog showing. */
    private fun animateEnter() {
        // Scales from 80% to full size around the absolute pivot while fading in, so the popup
        // appears to grow out of the pivot point.
        val scaleAnimation = ScaleAnimation(
            0.8f,
            1.0f,
            0.8f,
            1.0f,
            Animation.ABSOLUTE,
            mPivotXValue,
            Animation.ABSOLUTE,
            mPivotYValue,
        )
        val alphaAnimation = AlphaAnimation(0.0f, 1.0f)
        scaleAnimation.duration = mDuration
        scaleAnimation.interpolator = mInterpolator
        alphaAnimation.duration = mDuration
        alphaAnimation.interpolator = mInterpolator
        // With false, each child keeps the interpolator and duration set on it instead of sharing
        // the set's values.
        val animationSet = AnimationSet(false)
        animationSet.addAnimation(scaleAnimation)
        animationSet.addAnimation(alphaAnimation)
        // Animates the content view, not the window, so the window is already at its final size
        // and position when the animation plays.
        contentView.startAnimation(animationSet)
    }

    /** Plays animation for dialog dismissing. */
    private fun animateExit() {
        val scaleAnimation = ScaleAnimation(
            1.0f,
            0.8f,
            1.0f,
            0.8f,
            Animation.ABSOLUTE,
            mPivotXValue,
            Animation.ABSOLUTE,
            mPivotYValue,
        )
        val alphaAnimation = AlphaAnimation(1.0f, 0.0f)
        scaleAnimation.duration = mDuration
        scaleAnimation.interpolator = mInterpolator
        alphaAnimation.duration = mDuration
        alphaAnimation.interpolator = mInterpolator
        // The listener sits on the alpha child; its end triggers dismissInternal when the fade
        // reaches zero.
        alphaAnimation.setAnimationListener(mAnimationListener)
        val animationSet = AnimationSet(false)
        animationSet.addAnimation(scaleAnimation)
        animationSet.addAnimation(alphaAnimation)
        contentView.startAnimation(animationSet)
    }

    override fun dismiss() {
        // The first call starts the exit animation and returns with the window still shown. A call
        // made after the animation has started dismisses immediately.
        if (!mIsDismissing) {
            animateExit()
        } else {
            dismissInternal()
        }
    }

    private fun dismissInternal() {
        // Calls PopupWindow's own dismiss directly, skipping the animated override above.
        super.dismiss()
        mIsDismissing = false
    }

    /**
     * Get device screen width
     *
     * @return screen width in px
     */
    private fun getScreenWidthDirectly(context: Context): Int {
        // Reads the display metrics of the context, not the bounds of the current window, so in
        // split screen this can exceed the app's window width.
        val dm = context.resources.displayMetrics
        return dm.widthPixels
    }

    /**
     * Get popupwindow height, support set the max height and dynamic adjustment for color picker
     * mode
     *
     * @param isColorPicker color picker mode or not
     */
    fun measurePopupWindow(isColorPicker: Boolean, keepHeight: Boolean = false) {
        // Both specs are UNSPECIFIED, so the content reports its natural size without limits from
        // the popup.
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        contentView.measure(widthMeasureSpec, heightMeasureSpec)

        val screenWidth = getScreenWidthDirectly(context)
        val contentViewWidth = contentView.measuredWidth
        // Only the color picker is clamped. With content 1200 px wide on a 1080 px screen the
        // window becomes 1080 px wide; other content keeps its measured width even if wider.
        val popWindowWidth =
            if (isColorPicker && contentViewWidth > screenWidth) screenWidth else contentViewWidth
        val activity = context.getActivityFromView()
        // Prefers the activity's current window height. Without an activity it uses WindowManager
        // metrics on R and later, and display metrics before that.
        val windowHeight =
            if (activity != null) {
                activity.getCurrentWindowHeight()
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                context.getSystemService(WindowManager::class.java)
                    .currentWindowMetrics.bounds.height()
            } else {
                context.resources.displayMetrics.heightPixels
            }

        width = popWindowWidth
        // Color picker height is capped so mMaxHeight stays free. For example, window 2000 and
        // mMaxHeight 600 give a cap of 1400: content 1600 becomes 1400, while content 1200 stays
        // 1200. keepHeight skips the cap.
        val popWindowHeight =
            if (isColorPicker && !keepHeight) {
                // Limit the height so that at least mMaxHeight of the window stays free
                val contentHeight = contentView.measuredHeight
                val contentHeightTmp = windowHeight - mMaxHeight.toInt()
                if (contentHeight > contentHeightTmp) windowHeight - mMaxHeight.toInt() else contentView.measuredHeight
            } else {
                contentView.measuredHeight
            }
        height = popWindowHeight
        // Debug output only; the dp conversions below use the paint view's display metrics and do
        // not affect sizing.
        Log.d(
            TAG,
            "measurePopupwindow: popWindowHeight:$height, popWindowWidth:$width",
        )
        Log.d(
            TAG,
            "measurePopupwindow: windowHeight:$windowHeight, windowWidth:$windowHeight",
        )
        Log.d(
            TAG,
            "measurePopupwindow: 80dp: " +
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    80f,
                    paintView.context.resources.displayMetrics,
                ),
        )
        Log.d(
            TAG,
            "measurePopupwindow: 732dp: " +
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    732f,
                    paintView.context.resources.displayMetrics,
                ),
        )
    }

    /**
     * @param anchor the view the pop-up belongs to
     * @param toolkit the toolkit view the pop-up is shown against
     * @param zone where the movable toolkit is placed
     */
    private fun showColorPickerPopupWindowPosition(
        anchor: View,
        toolkit: View,
        zone: Int,
    ) {
        // measure(0, 0) passes UNSPECIFIED specs, refreshing measured sizes before they feed the
        // offset arithmetic.
        anchor.measure(0, 0)
        contentView.measure(0, 0)
        val anchorPos: IntArray = getViewPos(anchor)
        val toolkitPos: IntArray = getViewPos(toolkit)
        var xOff = 0
        var yOff = 0
        val activity = context.getActivityFromView()
        // Same window size fallback as measurePopupWindow, but for both dimensions.
        val windowHeight: Int =
            if (activity != null) {
                activity.getCurrentWindowHeight()
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                context.getSystemService(WindowManager::class.java)
                    .currentWindowMetrics.bounds.height()
            } else {
                context.resources.displayMetrics.heightPixels
            }
        val windowWidth: Int =
            if (activity != null) {
                activity.getCurrentWindowWidth()
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                context.getSystemService(WindowManager::class.java)
                    .currentWindowMetrics.bounds.width()
            } else {
                context.resources.displayMetrics.widthPixels
            }

        // Direction comes from the default locale rather than from the views, and it decides which
        // edge each offset is measured from.
        val isLTR = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) ==
            View.LAYOUT_DIRECTION_LTR
        // Shrinks the content uniformly by the width ratio. A 800 px window and 1000 px content
        // give scale 0.8 on both axes, while the window size set earlier is unchanged.
        if (windowWidth < contentView.measuredWidth) {
            // Scale down the window if no enough space to bind a color picker window,
            // for split screen mode with about 5 inches screen
            contentView.scaleX =
                windowWidth.toFloat() / contentView.measuredWidth
            contentView.scaleY =
                windowWidth.toFloat() / contentView.measuredWidth
        }

        // Visual gaps minus the popup's shadow padding, so the visible edge, not the shadow, sits
        // at the intended distance.
        val windowOffset = (mWindowOffset - mWindowShadowPadding).toInt()
        val windowOffsetFold = (mWindowOffsetFold - mWindowShadowPadding).toInt()
        // var because zones 0 and 6 widen it when they flip the picker sideways.
        var toolkitMargin = (mToolkitMargin - mWindowShadowPadding).toInt()

        Log.d(
            TAG,
            "window size: $windowWidth $windowHeight, limit: $mWidthLimit, $mHeightLimit",
        )

        // Offsets passed to showAsDropDown are measured from the toolkit's bottom edge, which is
        // why most y formulas below subtract toolkit.measuredHeight.
        if (mMovable) {
            val mainView: View = toolkit.findViewById(R.id.main_view)
            val mainViewPos: IntArray = getViewPos(mainView)

            // Each zone value picks a fixed placement and pivot; values with no branch fall
            // through to else.
            when (zone) {
                // The top sits just below the main view's center (half the scale height plus the
                // fold gap). Example: toolkit height 1000, threshold 50, content 500 and
                // tmpYOffset 480 give 980, which is more than 950, so the branch below runs.
                0 -> {
                    var tmpYOffset = (
                        mainViewPos[1] + mainView.measuredHeight / 2 -
                            toolkitPos[1] + mToolkitScaleHeight.toInt() / 2 +
                            windowOffsetFold
                        )
                    if (contentView.measuredHeight + tmpYOffset >
                        toolkit.measuredHeight - mWindowOffsetFoldThre
                    ) {
                        // On overflow the picker is pushed sideways past the scale strip and
                        // raised so its top is just above the main view's center.
                        toolkitMargin = (mToolkitMargin + mToolkitScaleHeight + windowOffsetFold).toInt()
                        tmpYOffset = (
                            mainViewPos[1] + mainView.measuredHeight / 2 -
                                toolkitPos[1] - (mToolkitScaleHeight / 2 + mWindowShadowPadding).toInt()
                            )
                    }
                    // The picker grows from its top-left corner, with its left edge toolkitMargin
                    // from the toolkit's left.
                    if (isLTR) {
                        mPivotXValue = 0f
                        xOff = toolkitMargin
                    } else {
                        // Adding content width and subtracting toolkit width converts the
                        // left-edge offset into one measured from the toolkit's end edge, as the
                        // drop-down aligns under RTL.
                        xOff = -toolkit.measuredWidth + contentView.measuredWidth + toolkitMargin
                        mPivotXValue = 0f
                    }
                    // Converts a y measured from the toolkit's top into an offset from its bottom.
                    yOff = tmpYOffset - toolkit.measuredHeight
                    mPivotYValue = 0f
                }

                // Left-aligned with the anchor in LTR and end-aligned with it in RTL, hanging just
                // under the main view with the window offset as a gap.
                1 -> {
                    xOff = anchorPos[0] - toolkitPos[0]
                    if (isLTR) {
                        mPivotXValue = 0f
                    } else {
                        xOff = xOff - toolkit.measuredWidth + anchor.measuredWidth
                        mPivotXValue = contentView.measuredWidth.toFloat()
                    }
                    // Main view bottom minus shadow padding, plus the gap, expressed relative to
                    // the toolkit's bottom.
                    yOff = mainViewPos[1] + mainView.measuredHeight - mToolkitShadowPadding.toInt() -
                        toolkitPos[1] - toolkit.measuredHeight + windowOffset
                    mPivotYValue = 0f
                }

                // Right edge at window width minus the margin. Vertical placement and the overflow
                // test match zone 0.
                2 -> {
                    val rightBorder = windowWidth - toolkitMargin
                    xOff = rightBorder - toolkitPos[0] - contentView.measuredWidth
                    var tmpYOffset = (
                        mainViewPos[1] + mainView.measuredHeight / 2 -
                            toolkitPos[1] + mToolkitScaleHeight.toInt() / 2 +
                            windowOffsetFold
                        )
                    if (contentView.measuredHeight + tmpYOffset >
                        toolkit.measuredHeight - mWindowOffsetFoldThre
                    ) {
                        // On overflow the picker moves left by the scale height plus fold gap
                        // instead of widening the margin.
                        xOff = rightBorder - toolkitPos[0] -
                            (mToolkitScaleHeight + mWindowOffsetFold).toInt() - contentView.measuredWidth
                        tmpYOffset = (
                            mainViewPos[1] + mainView.measuredHeight / 2 -
                                toolkitPos[1] - (mToolkitScaleHeight / 2 + mWindowShadowPadding).toInt()
                            )
                    }
                    // Grows from the top-right corner in both directions.
                    if (isLTR) {
                        mPivotXValue = contentView.measuredWidth.toFloat()
                    } else {
                        xOff += -toolkit.measuredWidth + contentView.measuredWidth
                        mPivotXValue = contentView.measuredWidth.toFloat()
                    }
                    yOff = tmpYOffset - toolkit.measuredHeight
                    mPivotYValue = 0f
                }

                // The left edge is the window offset past the main view's left edge less shadow
                // padding, and the top is level with the anchor's top in LTR. In RTL the bottom is
                // aligned near the anchor instead, and it grows from the bottom-left.
                3 -> {
                    val tmpXOffset = mainViewPos[0] - mToolkitShadowPadding.toInt() - toolkitPos[0]
                    val tmpYOffset = anchorPos[1] - toolkitPos[1]
                    if (isLTR) {
                        yOff = tmpYOffset - toolkit.measuredHeight
                        mPivotYValue = 0f
                        xOff = tmpXOffset + windowOffset
                    } else {
                        xOff = tmpXOffset + windowOffset - toolkit.measuredWidth + contentView.measuredWidth
                        yOff = tmpYOffset - toolkit.measuredHeight + anchor.measuredWidth -
                            contentView.measuredHeight
                        mPivotYValue = contentView.measuredHeight.toFloat()
                    }
                    mPivotXValue = 0f
                }

                // The right edge stays the window offset short of the main view's left edge plus
                // shadow padding. In LTR the bottom meets the anchor's top.
                5 -> {
                    val tmpXOffset = mainViewPos[0] + mToolkitShadowPadding.toInt() - toolkitPos[0]
                    val tmpYOffset = anchorPos[1] - toolkitPos[1]
                    if (isLTR) {
                        xOff = tmpXOffset - contentView.measuredWidth - windowOffset
                        yOff = tmpYOffset - toolkit.measuredHeight - contentView.measuredHeight
                        mPivotYValue = contentView.measuredHeight.toFloat()
                    } else {
                        xOff = tmpXOffset - toolkit.measuredWidth - windowOffset
                        yOff = tmpYOffset - toolkit.measuredHeight - anchor.measuredHeight
                        mPivotYValue = 0f
                    }
                    mPivotXValue = contentView.measuredWidth.toFloat()
                }

                // Mirror of zone 0: the bottom sits above the main view's center. If the top would
                // end up above the fold threshold, the picker moves sideways and extends downward.
                6 -> {
                    var tmpYOffset = (
                        mainViewPos[1] + mainView.measuredHeight / 2 -
                            toolkitPos[1] - mToolkitScaleHeight.toInt() / 2 -
                            windowOffsetFold - contentView.measuredHeight
                        )
                    // A tmpYOffset below the threshold means the picker's top would be too close
                    // to the toolkit's top.
                    if (tmpYOffset < mWindowOffsetFoldThre) {
                        toolkitMargin = (mToolkitMargin + mToolkitScaleHeight + windowOffsetFold).toInt()
                        tmpYOffset = (
                            mainViewPos[1] + mainView.measuredHeight / 2 -
                                toolkitPos[1] + (mToolkitScaleHeight / 2 + mWindowShadowPadding).toInt() -
                                contentView.measuredHeight
                            )
                    }
                    if (isLTR) {
                        mPivotXValue = 0f
                        xOff = toolkitMargin
                    } else {
                        xOff = -toolkit.measuredWidth + contentView.measuredWidth + toolkitMargin
                        mPivotXValue = 0f
                    }
                    yOff = tmpYOffset - toolkit.measuredHeight
                    mPivotYValue = contentView.measuredHeight.toFloat()
                }

                // Same horizontal rule as zone 1, but the picker sits above the main view's top,
                // offset by shadow padding and the window gap.
                7 -> {
                    xOff = anchorPos[0] - toolkitPos[0]
                    if (isLTR) {
                        mPivotXValue = 0f
                    } else {
                        xOff = xOff - toolkit.measuredWidth + anchor.measuredWidth
                        mPivotXValue = contentView.measuredWidth.toFloat()
                    }
                    yOff = (
                        mainViewPos[1] + mToolkitShadowPadding.toInt() -
                            toolkitPos[1] - toolkit.measuredHeight -
                            contentView.measuredHeight - windowOffset
                        )
                    mPivotYValue = contentView.measuredHeight.toFloat()
                }

                // Right-edge variant of zone 6, with the sideways shift done as in zone 2.
                8 -> {
                    val rightBorder = windowWidth - toolkitMargin
                    xOff = rightBorder - toolkitPos[0] - contentView.measuredWidth
                    var tmpYOffset = (
                        mainViewPos[1] + mainView.measuredHeight / 2 -
                            toolkitPos[1] - mToolkitScaleHeight.toInt() / 2 -
                            windowOffsetFold - contentView.measuredHeight
                        )
                    if (tmpYOffset < mWindowOffsetFoldThre) {
                        xOff = rightBorder - toolkitPos[0] -
                            (mToolkitScaleHeight + mWindowOffsetFold).toInt() - contentView.measuredWidth
                        tmpYOffset = (
                            mainViewPos[1] + mainView.measuredHeight / 2 -
                                toolkitPos[1] + (mToolkitScaleHeight / 2 + mWindowShadowPadding).toInt() -
                                contentView.measuredHeight
                            )
                    }
                    if (isLTR) {
                        mPivotXValue = contentView.measuredWidth.toFloat()
                    } else {
                        xOff += -toolkit.measuredWidth + contentView.measuredWidth
                        mPivotXValue = contentView.measuredWidth.toFloat()
                    }
                    yOff = tmpYOffset - toolkit.measuredHeight
                    mPivotYValue = contentView.measuredHeight.toFloat()
                }

                else -> {
                    // Any other zone shows at the toolkit's bottom-left, with the pivots left at
                    // their earlier values.
                    yOff = 0
                }
            }
            // Offsets are not stored in mXOff or mYOff here, so forceUpdate cannot reposition a
            // color picker.
            showAsDropDown(toolkit, xOff, yOff)
        } else {
            // Show in the center of the paint view when the window is small
            if (windowWidth <= mWidthLimit && windowHeight <= mHeightLimit) {
                // On Q the window centers with a drop-down below the paint view. With paint height
                // 1000 and content 400, yOff is -700, so the top lands at 300 and the center at
                // 500.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                    xOff = (mPaintView.width - contentView.measuredWidth) / 2
                    yOff = -(mPaintView.height + contentView.measuredHeight) / 2
                    showAsDropDown(mPaintView, xOff, yOff)
                    Log.d(TAG, "show as dropdown for Q")
                } else {
                    showAtLocation(mPaintView, Gravity.CENTER, 0, 0)
                }
                // The pivot assumes the window is centered. For orientation 0 it is the anchor's
                // center x minus the popup's left edge, so the picker grows toward the anchor.
                if (orientation == 0) {
                    mPivotXValue = anchorPos[0] + anchor.measuredWidth * 1f / 2 -
                        (windowWidth / 2.0f - contentView.measuredWidth / 2.0f)
                    mPivotYValue = contentView.measuredHeight * 1f + 0f
                } else {
                    mPivotXValue = contentView.measuredWidth * 1f
                    mPivotYValue = (
                        anchorPos[1] -
                            (windowHeight / 2 - contentView.measuredHeight / 2)
                        )
                        .toFloat()
                }
            } else if (windowWidth <= mWidthLimit) {
                // A narrow but tall window places the picker above the toolkit, centered on it. A
                // vertical toolkit centers the picker on the paint view instead.
                if (orientation == 0) {
                    if (isLTR) {
                        xOff = toolkit.measuredWidth / 2 - contentView.measuredWidth / 2
                        yOff = -(toolkit.measuredHeight + contentView.measuredHeight)
                        showAsDropDown(toolkit, xOff, yOff)
                        mPivotXValue = 0.toFloat()
                        mPivotYValue = contentView.measuredHeight * 1f
                    } else {
                        xOff = contentView.measuredWidth / 2 - toolkit.measuredWidth / 2
                        yOff = -(toolkit.measuredHeight + contentView.measuredHeight)
                        showAsDropDown(toolkit, xOff, yOff)
                        mPivotXValue = contentView.measuredWidth * 1f
                        mPivotYValue = contentView.measuredHeight * 1f
                    }
                } else {
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                        xOff = (mPaintView.width - contentView.measuredWidth) / 2
                        yOff = -(mPaintView.height + contentView.measuredHeight) / 2
                        showAsDropDown(mPaintView, xOff, yOff)
                        Log.d(TAG, "show as dropdown for Q")
                    } else {
                        showAtLocation(mPaintView, Gravity.CENTER, 0, 0)
                    }
                    mPivotXValue = contentView.measuredWidth * 1f
                    mPivotYValue = 0f
                }
            } else if (windowHeight <= mHeightLimit) {
                // A short but wide window centers the picker for orientation 0, and for other
                // orientations places it beside the toolkit at its vertical middle.
                if (orientation == 0) {
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                        xOff = (mPaintView.width - contentView.measuredWidth) / 2
                        yOff = -(mPaintView.height + contentView.measuredHeight) / 2
                        showAsDropDown(mPaintView, xOff, yOff)
                        Log.d(TAG, "show as dropdown for Q")
                    } else {
                        showAtLocation(mPaintView, Gravity.CENTER, 0, 0)
                    }
                    mPivotXValue = if (isLTR) 0f else contentView.measuredWidth * 1f
                    mPivotYValue = contentView.measuredHeight * 1f
                } else {
                    // In LTR the popup sits one content width left of the toolkit. In RTL the
                    // shift by toolkit width, with end-edge alignment, also puts it on the
                    // toolkit's left.
                    xOff = -if (isLTR) contentView.measuredWidth else toolkit.measuredWidth
                    yOff = -(
                        toolkit.measuredHeight / 2 +
                            contentView.measuredHeight / 2
                        )
                    showAsDropDown(toolkit, xOff, yOff)
                    mPivotXValue = contentView.measuredWidth * 1f
                    mPivotYValue = 0f
                }
            } else {
                // In a large window the picker sits above the toolkit with the window offset as a
                // gap, aligned with the anchor's start edge or, in RTL, its end edge.
                if (orientation == 0) {
                    if (isLTR) {
                        xOff = anchorPos[0] - toolkitPos[0]
                        yOff = -(
                            toolkit.measuredHeight + contentView.measuredHeight +
                                mWindowOffset
                            )
                            .toInt()
                        showAsDropDown(toolkit, xOff, yOff)
                        mPivotXValue = 0.toFloat()
                        mPivotYValue = contentView.measuredHeight * 1f
                    } else {
                        xOff = anchorPos[0] - toolkitPos[0] - toolkit.measuredWidth
                        xOff += anchor.measuredWidth
                        yOff = -(
                            toolkit.measuredHeight + contentView.measuredHeight +
                                mWindowOffset
                            )
                            .toInt()
                        showAsDropDown(toolkit, xOff, yOff)
                        mPivotXValue = contentView.measuredWidth * 1f
                        mPivotYValue = contentView.measuredHeight * 1f
                    }
                } else {
                    xOff = -if (isLTR) contentView.measuredWidth else toolkit.measuredWidth
                    // Moves the popup top from the toolkit's bottom up to the anchor's top.
                    yOff = -(
                        toolkitPos[1] -
                            anchorPos[1] +
                            toolkit.measuredHeight
                        )
                    showAsDropDown(toolkit, xOff, yOff)
                    mPivotXValue = contentView.measuredWidth * 1f
                    mPivotYValue = 0f
                }
            }
        }
    }

    /**
     * Places a non-color-picker popup and sets its pivots. The popup goes beside or above the
     * anchor inside the toolkit, kept within the window edges where the code clamps, and the
     * offsets are saved for forceUpdate.
     */
    private fun showPopupWindowPosition(anchor: View, toolkit: View, isExtra: Boolean) {
        anchor.measure(0, 0)
        contentView.measure(0, 0)
        val anchorPos: IntArray = getViewPos(anchor)
        val toolkitPos: IntArray = getViewPos(toolkit)
        var xOff = 0
        var yOff = 0
        val activity = context.getActivityFromView()
        val windowHeight: Int =
            if (activity != null) {
                activity.getCurrentWindowHeight()
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                context.getSystemService(WindowManager::class.java)
                    .currentWindowMetrics.bounds.height()
            } else {
                context.resources.displayMetrics.heightPixels
            }
        val windowWidth: Int =
            if (activity != null) {
                activity.getCurrentWindowWidth()
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                context.getSystemService(WindowManager::class.java)
                    .currentWindowMetrics.bounds.width()
            } else {
                context.resources.displayMetrics.widthPixels
            }
        val isLTR = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) ==
            View.LAYOUT_DIRECTION_LTR
        if (windowWidth < contentView.measuredWidth) {
            // Scale down the window if no enough space to bind a color picker window,
            // for split screen mode with about 5 inches screen
            contentView.scaleX =
                windowWidth.toFloat() / contentView.measuredWidth
            contentView.scaleY =
                windowWidth.toFloat() / contentView.measuredWidth
        }
        Log.d(
            TAG,
            "window size: $windowWidth $windowHeight, limit: $mWidthLimit, $mHeightLimit",
        )
        // Only the gap is reduced by shadow padding here; the other constants are used as stored.
        val windowOffset = (mWindowOffset - mWindowShadowPadding).toInt()
        if (mMovable) {
            val mainView: View = toolkit.findViewById(R.id.main_view)
            val mainViewPos: IntArray = getViewPos(mainView)
            // Only rotations of exactly 0, 90 and -90 degrees are handled; any other value leaves
            // yOff at 0 and shows nothing.
            if (mainView.rotation == 0f) {
                // Anchor center x relative to the toolkit's left. The popup is centered on it and
                // then clamped inside the window.
                val anchorCenter = anchorPos[0] - toolkitPos[0] + anchor.measuredWidth / 2
                if (isLTR) {
                    xOff = anchorCenter - contentView.measuredWidth / 2
                    // Example: toolkit at x 100, anchor center 50 and content 400 give xOff -150,
                    // which would put the popup at -50. xOff becomes -100, so the popup starts at
                    // x 0 and the pivot is 150, the anchor center within it.
                    if (toolkitPos[0] + xOff < 0) {
                        xOff = -toolkitPos[0]
                    } else if (toolkitPos[0] + xOff + contentView.measuredWidth > windowWidth) {
                        xOff = windowWidth - contentView.measuredWidth - toolkitPos[0]
                    }
                    mPivotXValue = (anchorCenter - xOff).toFloat()
                } else {
                    // RTL version of the same centering and clamping, with offsets measured from
                    // the toolkit's end edge.
                    xOff = anchorCenter - toolkit.measuredWidth + contentView.measuredWidth / 2
                    if (toolkit.measuredWidth + toolkitPos[0] + xOff - contentView.measuredWidth < 0) {
                        xOff = contentView.measuredWidth - toolkitPos[0] - toolkit.measuredWidth
                    } else if (toolkit.measuredWidth + toolkitPos[0] + xOff > windowWidth) {
                        xOff = windowWidth - toolkitPos[0] - toolkit.measuredWidth
                    }
                    mPivotXValue =
                        (toolkit.measuredWidth - anchorCenter + xOff).toFloat()
                }
                // A main view in the lower half of the toolkit puts the popup above it, growing
                // from its bottom edge. Otherwise the popup goes below, growing from its top.
                if (mainView.y > toolkit.measuredHeight / 2) {
                    yOff = (
                        mainViewPos[1] + mToolkitShadowPadding.toInt() - toolkitPos[1] -
                            toolkit.measuredHeight - contentView.measuredHeight - windowOffset
                        )
                    mPivotYValue = contentView.measuredHeight.toFloat()
                } else {
                    yOff =
                        (
                            mainViewPos[1] + mainView.measuredHeight -
                                mToolkitShadowPadding.toInt() - toolkitPos[1] -
                                toolkit.measuredHeight + windowOffset
                            )
                    mPivotYValue = 0f
                }
                showAsDropDown(toolkit, xOff, yOff)
            } else if (mainView.rotation == 90f) {
                // Rotated toolkit: the anchor center on y uses the anchor's width, and the popup
                // is centered on it vertically and clamped between the window's top and bottom.
                val anchorCenter = anchorPos[1] - toolkitPos[1] + anchor.measuredWidth / 2
                yOff = anchorCenter - toolkit.measuredHeight - contentView.measuredHeight / 2
                if (toolkit.measuredHeight + toolkitPos[1] + yOff < 0) {
                    yOff = -toolkitPos[1] - toolkit.measuredHeight
                } else if (toolkit.measuredHeight + toolkitPos[1] + yOff + contentView.measuredHeight > windowHeight) {
                    yOff = windowHeight - contentView.measuredHeight - toolkitPos[1] - toolkit.measuredHeight
                }
                // The pivot is the anchor center within the popup, so growth stays aimed at the
                // anchor even after clamping.
                mPivotYValue =
                    (anchorCenter - toolkit.measuredHeight - yOff).toFloat()
                xOff =
                    mainViewPos[0] - mToolkitShadowPadding.toInt() -
                        toolkitPos[0]
                if (isLTR) {
                    xOff += windowOffset
                } else {
                    xOff += windowOffset - toolkit.measuredWidth + contentView.measuredWidth
                }
                mPivotXValue = 0f
                showAsDropDown(toolkit, xOff, yOff)
            } else if (mainView.rotation == -90f) {
                // For -90 the half width is subtracted instead of added, and the popup goes left
                // of the main view, growing from its right edge.
                val anchorCenter = (
                    anchorPos[1] - toolkitPos[1] -
                        anchor.measuredWidth / 2
                    )
                yOff = anchorCenter - toolkit.measuredHeight - contentView.measuredHeight / 2
                if (toolkit.measuredHeight + toolkitPos[1] + yOff < 0) {
                    yOff = -toolkitPos[1] - toolkit.measuredHeight
                } else if (toolkit.measuredHeight + toolkitPos[1] + yOff + contentView.measuredHeight > windowHeight) {
                    yOff = windowHeight - contentView.measuredHeight - toolkitPos[1] - toolkit.measuredHeight
                }
                mPivotYValue =
                    (anchorCenter - toolkit.measuredHeight - yOff).toFloat()
                xOff =
                    mainViewPos[0] + mToolkitShadowPadding.toInt() -
                        toolkitPos[0]
                if (isLTR) {
                    xOff -= contentView.measuredWidth + windowOffset
                } else {
                    xOff += -toolkit.measuredWidth - windowOffset
                }
                mPivotXValue = contentView.measuredWidth.toFloat()
                showAsDropDown(toolkit, xOff, yOff)
            } else {
                yOff = 0
            }
            // Saved for forceUpdate, which passes them to update().
            mXOff = xOff
            mYOff = yOff
        } else {
            if (orientation == 0) {
                // A narrow window, unless isExtra is set, centers the popup over the toolkit
                // instead of over the anchor; in RTL the sign flips to match end-edge measurement.
                if (windowWidth <= mWidthLimit && !isExtra) {
                    xOff = toolkit.measuredWidth / 2 - contentView.measuredWidth / 2
                    xOff = if (isLTR) xOff else xOff * -1
                    yOff = -(toolkit.measuredHeight + contentView.measuredHeight + windowOffset)
                    showAsDropDown(toolkit, xOff, yOff)
                    mPivotXValue = (
                        if (isLTR) anchorPos[0] - toolkitPos[0] + anchor.measuredWidth / 2 - xOff
                        else contentView.measuredWidth
                        )
                        .toFloat()
                    mPivotYValue = contentView.measuredHeight * 1f
                } else {
                    // Otherwise the popup is centered over the anchor. In LTR it is clamped to the
                    // window. The RTL path computes the offset without clamping.
                    if (isLTR) {
                        xOff = anchorPos[0] - toolkitPos[0] + anchor.measuredWidth / 2
                        xOff -= contentView.measuredWidth / 2
                        if (toolkitPos[0] + xOff < 0) {
                            xOff = -toolkitPos[0]
                        } else if (toolkitPos[0] + xOff + contentView.measuredWidth > windowWidth) {
                            xOff = windowWidth - contentView.measuredWidth - toolkitPos[0]
                        }
                        mPivotXValue =
                            (anchorPos[0] - toolkitPos[0] + anchor.measuredWidth / 2 - xOff).toFloat()
                    } else {
                        xOff = (anchorPos[0] - toolkitPos[0] + anchor.measuredWidth / 2 - toolkit.measuredWidth) + contentView.measuredWidth / 2
                        mPivotXValue =
                            (
                                toolkit.measuredWidth -
                                    (anchorPos[0] - toolkitPos[0] + anchor.measuredWidth / 2 - xOff)
                                )
                                .toFloat()
                    }
                    yOff = -(toolkit.measuredHeight + contentView.measuredHeight + windowOffset)
                    showAsDropDown(toolkit, xOff, yOff)
                    mPivotYValue = contentView.measuredHeight * 1f
                }
            } else {
                // Vertical toolkit: the popup goes to the toolkit's left, vertically centered on
                // the anchor.
                xOff = -if (isLTR) contentView.measuredWidth else toolkit.measuredWidth
                yOff = (
                    anchorPos[1] - toolkitPos[1] + anchor.measuredHeight / 2 -
                        contentView.measuredHeight / 2 -
                        toolkit.measuredHeight
                    )
                // If the sum is positive, yOff is reset so toolkitPos[1] plus yOff plus content
                // height is 0. If the top would rise above the window top, it is pinned there.
                if (toolkitPos[1] + yOff + contentView.measuredHeight > 0) {
                    yOff = -toolkitPos[1] - contentView.measuredHeight
                } else if (toolkitPos[1] + yOff < -toolkit.measuredHeight) {
                    yOff = -toolkitPos[1] - toolkit.measuredHeight
                }
                showAsDropDown(toolkit, xOff, yOff)
                mPivotXValue = contentView.measuredWidth * 1f
                mPivotYValue =
                    (
                        anchorPos[1] + anchor.measuredHeight / 2 -
                            (toolkit.measuredHeight + toolkitPos[1] + yOff)
                        )
                        .toFloat()
            }
            mXOff = xOff
            mYOff = yOff
        }
    }

    /**
     * Shows in window center when device or window is very small
     *
     * @param isColorPicker
     */
    fun show(
        anchor: View,
        toolkit: View,
        zone: Int,
        isColorPicker: Boolean,
        keepHeight: Boolean = false,
        isExtra: Boolean = false,
    ) {
        // Order matters: the size must be set before positioning, and positioning sets the pivots
        // that animateEnter reads.
        measurePopupWindow(isColorPicker, keepHeight)
        if (isColorPicker) {
            showColorPickerPopupWindowPosition(anchor, toolkit, zone)
        } else {
            showPopupWindowPosition(anchor, toolkit, isExtra)
        }
        animateEnter()
    }

    /**
     * Recomputes size and offsets for an open non-color-picker popup and moves it.
     */
    fun forceUpdate(
        anchor: View,
        toolkit: View,
    ) {
        measurePopupWindow(false)
        // While the popup is showing, PopupWindow ignores the showAsDropDown calls inside, so this
        // step only refreshes mXOff, mYOff and the pivots.
        showPopupWindowPosition(anchor, toolkit, false)
        // Applies the new offsets and the size from measurePopupWindow, relative to the toolkit.
        update(toolkit, mXOff, mYOff, width, height)
    }

    private fun getViewPos(view: View): IntArray {
        // Coordinates are relative to the window, so they compare with the window width and height
        // used in the clamping above.
        val ret = IntArray(2)
        view.getLocationInWindow(ret)
        return ret
    }

    /**
     * The inflated layout's root must be a FrameLayout, or this cast throws. Each call adds
     * another child rather than replacing the previous one.
     */
    fun setCustomizeContent(content: View) {
        (contentView as FrameLayout).addView(content)
    }

    internal fun setToolkitOrientation(orientation: Int) {
        // Affects only later positioning. The pivots computed in init are not recalculated here.
        this.orientation = orientation
    }
}
