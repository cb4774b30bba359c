/*
 * Shows a floating panel for choosing a page background ("skin") for hand-paint notes. The panel
 * has a light/dark toggle and four patterns, each in a light and a dark variant. One inflated
 * layout holds two parallel view sets, a normal one and a small one, and only one is visible at a
 * time, picked by comparing the available width with 400 dp. Every selection change is written to
 * both sets, so switching sets keeps the highlight. Background strings from SkinUpdateHandler are
 * mapped to SkinWindowItemType, which sets isDarkMode, currentBgType and the highlighted icons;
 * taps map back to strings sent through SkinUpdateHandler.updateSkin. The layout is inflated on
 * the first showSkinWindow call, and the handler must be set before showSkinPanel,
 * handleConfigurationChange or updateSelectedSkinForCurrentPage do anything.
 */
package com.nearme.note.paint

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.InflateException
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.coloros.note.R
import com.garberex.appcompat.panel.COUINavigationBarUtil
import com.garberex.appcompat.poplist.COUIPopupWindow
import com.nearme.note.util.Injector
import com.nearme.note.util.MultiClickFilter
import com.oplus.note.logger.AppLogger
import com.oplus.support.dmp.aiask.utils.DensityUtils

/**
 * The popup is its own click listener for every row and both completion buttons, so all taps go
 * through onClick. The init block at the end configures touch, focus and animation before any
 * layout is loaded.
 */
class HandPaintSkinPopupWindow(
    context: Context
) : COUIPopupWindow(context), View.OnClickListener {

    companion object {
        const val TAG = "HandPaintSkinPopupWindow"
        /**
         * Converted with DensityUtils.dpToPx and compared with a strict less-than, so a width
         * exactly equal to the converted value keeps the normal set.
         */
        private const val SCREEN_WIDTH_THRESHOLD = 400 // dp，小于此值使用小屏布局
        /**
         * Delay before handleConfigurationChange sets contentView alpha back to 1, leaving time
         * for the show or reposition it posted to run first.
         */
        private const val CONFIG_CHANGE_SHOW_DELAY_MS = 200L // 配置变化后显示的延迟时间
        private const val SKIN_CLICK_THROTTLE_MS = 500L // 防抖时间
    }

    /**
     * Root of the inflated layout. Public methods use its isInitialized check to tell whether
     * loadLayout has run yet.
     */
    private lateinit var rootView: LinearLayout
    /**
     * Container of the normal set. getItemViewByType reads its visibility to decide which set's
     * icon to return.
     */
    private lateinit var skinRoot: ConstraintLayout
    /**
     * Container of the small set. updateNormalOrSmallViewShow keeps it GONE whenever skinRoot is
     * VISIBLE, and the other way round.
     */
    private lateinit var skinRootSmall: ConstraintLayout

    /**
     * Converted from 20 dp once, at construction. calculatePosition keeps this gap between the
     * popup bottom and the anchor bottom.
     */
    private val marginBottomWhenToolkitNotBottom = DensityUtils.dpToPx(20) // dp

    /**
     * Works out offsets for showAtLocation and update. It measures contentView unconstrained to
     * get the popup's natural size, centres it horizontally on the anchor, and lifts its bottom
     * above the anchor bottom by the margin plus the navigation bar height. contentView must
     * already be set by loadLayout.
     */
    private fun calculatePosition(
        anchorView: View,
        shouldSetNavigationBarHeightToZero: Boolean
    ): Pair<Int, Int> {
        // UNSPECIFIED specs let the content report its wrap-content size without any earlier
        // layout pass, which matters on the first show, before it is attached to a window.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        contentView.measure(widthSpec, heightSpec)
        val popupWidth = contentView.measuredWidth
        val popupHeight = contentView.measuredHeight

        // When the handler says the inset should be ignored, the popup sits only the base margin
        // above the anchor bottom.
        val navigationBarHeight = if (shouldSetNavigationBarHeightToZero) {
            0
        } else {
            COUINavigationBarUtil.getNavigationBarHeight(Injector.context)
        }

        val baseMargin = marginBottomWhenToolkitNotBottom

        val anchorLocation = IntArray(2)
        // Offsets relative to the anchor's window, used directly as showAtLocation and update
        // coordinates.
        anchorView.getLocationInWindow(anchorLocation)
        val anchorX = anchorLocation[0]
        val anchorY = anchorLocation[1]
        val anchorBottom = anchorY + anchorView.height

        // X轴相对锚点居中，Y轴底部对齐锚点底部并预留边距
        val x = anchorX + (anchorView.width - popupWidth) / 2
        // Example: an anchor at x=0, 1080 wide, with bottom 2400, a popup 1000x600, margin 60 and
        // bar 120 give x = 40 and y = 2400-600-60-120 = 1620. x drops below anchorX when the popup
        // is wider than the anchor, because the integer half-difference is negative.
        val y = anchorBottom - popupHeight - baseMargin - navigationBarHeight

        AppLogger.DEFAULT.log(
            Log.DEBUG, TAG,
            "calculatePosition: anchorX=$anchorX, anchorY=$anchorY, anchorBottom=$anchorBottom, " +
                    "popupX=$x, popupY=$y, popupWidth=$popupWidth, popupHeight=$popupHeight, " +
                    "baseMargin=$baseMargin, barHeight=$navigationBarHeight"
        )

        return Pair(x, y)
    }

    /**
     * Maps each light type to its dark variant of the same pattern. Dark types and null come back
     * unchanged, so applying it twice changes nothing. The dark toggle uses it.
     */
    private fun convertToDarkType(itemType: SkinWindowItemType?): SkinWindowItemType? {
        return when (itemType) {
            SkinWindowItemType.WHITEBOARD -> SkinWindowItemType.BLACKBOARD
            SkinWindowItemType.HORIZONTAL_LINE -> SkinWindowItemType.HORIZONTAL_LINE_DARK
            SkinWindowItemType.GRID_LINE -> SkinWindowItemType.GRID_LINE_DARK
            SkinWindowItemType.GRID_DOT -> SkinWindowItemType.GRID_DOT_DARK
            else -> itemType
        }
    }

    /**
     * Inverse of convertToDarkType: dark variants become light ones, while light types and null
     * pass through. The light toggle uses it.
     */
    private fun convertToLightType(itemType: SkinWindowItemType?): SkinWindowItemType? {
        return when (itemType) {
            SkinWindowItemType.BLACKBOARD -> SkinWindowItemType.WHITEBOARD
            SkinWindowItemType.HORIZONTAL_LINE_DARK -> SkinWindowItemType.HORIZONTAL_LINE
            SkinWindowItemType.GRID_LINE_DARK -> SkinWindowItemType.GRID_LINE
            SkinWindowItemType.GRID_DOT_DARK -> SkinWindowItemType.GRID_DOT
            else -> itemType
        }
    }

    /**
     * Follows the baseContext chain while the context is a ContextWrapper and returns the first
     * Activity found. It returns null when the chain ends without reaching an Activity.
     */
    private fun getActivityContext(context: Context): Context? {
        var ctx = context
        while (ctx is ContextWrapper) {
            if (ctx is Activity) {
                return ctx
            }
            ctx = ctx.baseContext
        }
        return null
    }

    /**
     * Light and dark variants share one icon view per pattern, because only the drawable changes
     * with the mode. The icon is taken from whichever set is visible, so
     * updateNormalOrSmallViewShow must run before this after a size change. Null maps to no view.
     */
    private fun getItemViewByType(itemType: SkinWindowItemType?): ImageView? {
        return when (itemType) {
            SkinWindowItemType.WHITEBOARD, SkinWindowItemType.BLACKBOARD -> {
                if (skinRoot.visibility == View.VISIBLE) ivWhiteboard else ivWhiteboardSmall
            }

            SkinWindowItemType.HORIZONTAL_LINE, SkinWindowItemType.HORIZONTAL_LINE_DARK -> {
                if (skinRoot.visibility == View.VISIBLE) ivHorizontalLine else ivHorizontalLineSmall
            }

            SkinWindowItemType.GRID_LINE, SkinWindowItemType.GRID_LINE_DARK -> {
                if (skinRoot.visibility == View.VISIBLE) ivGrid else ivGridSmall
            }

            SkinWindowItemType.GRID_DOT, SkinWindowItemType.GRID_DOT_DARK -> {
                if (skinRoot.visibility == View.VISIBLE) ivDotMatrix else ivDotMatrixSmall
            }

            null -> null
        }
    }

    /**
     * 根据 webBgType 字符串获取 SkinWindowItemType
     * 如果 webBgType 为 null 或未匹配，则返回 WHITEBOARD（默认类型）
     */
    private fun getTypeByWebBgTypeStr(webBgType: String?): SkinWindowItemType {
        // Null and unrecognised strings both fall back to WHITEBOARD. "empty" is an alias, so it
        // comes back from getWebBgTypeStrByType as "whiteboard", not "empty".
        return when (webBgType) {
            "whiteboard",
            "empty" -> SkinWindowItemType.WHITEBOARD
            
            "horizontal-lines" -> SkinWindowItemType.HORIZONTAL_LINE
            
            "grid" -> SkinWindowItemType.GRID_LINE
            
            "dot-matrix" -> SkinWindowItemType.GRID_DOT
            
            "blackboard" -> SkinWindowItemType.BLACKBOARD
            
            "horizontal-lines-dark" -> SkinWindowItemType.HORIZONTAL_LINE_DARK
            
            "grid-dark" -> SkinWindowItemType.GRID_LINE_DARK
            
            "dot-matrix-dark" -> SkinWindowItemType.GRID_DOT_DARK
            
            else -> SkinWindowItemType.WHITEBOARD
        }
    }

    /**
     * 根据 SkinWindowItemType 获取对应的 webBgType 字符串
     */
    private fun getWebBgTypeStrByType(itemType: SkinWindowItemType): String {
        // The when has no else and covers every enum entry, so a new type will not compile until
        // it gets a string here. For each type it returns exactly the string getTypeByWebBgTypeStr
        // maps back to that type.
        return when (itemType) {
            SkinWindowItemType.WHITEBOARD -> "whiteboard"
            SkinWindowItemType.HORIZONTAL_LINE -> "horizontal-lines"
            SkinWindowItemType.GRID_LINE -> "grid"
            SkinWindowItemType.GRID_DOT -> "dot-matrix"
            SkinWindowItemType.BLACKBOARD -> "blackboard"
            SkinWindowItemType.HORIZONTAL_LINE_DARK -> "horizontal-lines-dark"
            SkinWindowItemType.GRID_LINE_DARK -> "grid-dark"
            SkinWindowItemType.GRID_DOT_DARK -> "dot-matrix-dark"
        }
    }

    /**
     * Puts both sets into the default light/whiteboard state and routes every row and completion
     * tap to onClick. It relies on initViewReferences having filled the lateinit fields.
     */
    private fun initView() {
        // 默认使用浅色模式
        isDarkMode = false
        updateIconsByTheme()
        // Makes the root clickable, so taps on empty panel space are consumed by the root.
        rootView.isClickable = true
        ivLightColor.isSelected = true
        ivLightColorSmall.isSelected = true
        ivDarkColor.isSelected = false
        ivDarkColorSmall.isSelected = false
        ivWhiteboard.isSelected = true
        ivWhiteboardSmall.isSelected = true
        ivHorizontalLine.isSelected = false
        ivHorizontalLineSmall.isSelected = false
        ivGrid.isSelected = false
        ivGridSmall.isSelected = false
        ivDotMatrix.isSelected = false
        ivDotMatrixSmall.isSelected = false
        refreshIcons()

        // Normal and small rows share this listener; onClick tells them apart only by id pairs.
        llLightColor.setOnClickListener(this)
        llLightColorSmall.setOnClickListener(this)
        llDarkColor.setOnClickListener(this)
        llDarkColorSmall.setOnClickListener(this)
        llWhiteboard.setOnClickListener(this)
        llWhiteboardSmall.setOnClickListener(this)
        llHorizontalLine.setOnClickListener(this)
        llHorizontalLineSmall.setOnClickListener(this)
        llGrid.setOnClickListener(this)
        llGridSmall.setOnClickListener(this)
        llDotMatrix.setOnClickListener(this)
        llDotMatrixSmall.setOnClickListener(this)
        tvComplete.setOnClickListener(this)
        tvCompleteSmall.setOnClickListener(this)
    }

    /**
     * Looks up both sets from rootView. The hidden set is GONE but still in the tree, so its views
     * are found too. It must run before any method that touches the lateinit view fields, or those
     * methods throw UninitializedPropertyAccessException.
     */
    private fun initViewReferences() {
        // 初始化所有View引用（在loadLayout中调用）
        tvTitle = rootView.findViewById(R.id.tv_title)
        tvComplete = rootView.findViewById(R.id.tv_complete)
        llLightColor = rootView.findViewById(R.id.ll_light_color)
        llDarkColor = rootView.findViewById(R.id.ll_dark_color)
        llWhiteboard = rootView.findViewById(R.id.ll_whiteboard)
        llHorizontalLine = rootView.findViewById(R.id.ll_horizontal_line)
        llGrid = rootView.findViewById(R.id.ll_grid)
        llDotMatrix = rootView.findViewById(R.id.ll_dot_matrix)
        ivLightColor = rootView.findViewById(R.id.iv_light_color)
        ivDarkColor = rootView.findViewById(R.id.iv_dark_color)
        ivWhiteboard = rootView.findViewById(R.id.iv_whiteboard)
        ivHorizontalLine = rootView.findViewById(R.id.iv_horizontal_line)
        ivGrid = rootView.findViewById(R.id.iv_grid)
        ivDotMatrix = rootView.findViewById(R.id.iv_dot_matrix)
        tvLightColor = rootView.findViewById(R.id.tv_light_color)
        tvDarkColor = rootView.findViewById(R.id.tv_dark_color)
        tvWhiteboard = rootView.findViewById(R.id.tv_whiteboard)
        tvHorizontalLine = rootView.findViewById(R.id.tv_horizontal_line)
        tvGrid = rootView.findViewById(R.id.tv_grid)
        tvDotMatrix = rootView.findViewById(R.id.tv_dot_matrix)
        divider = rootView.findViewById(R.id.divider)

        tvTitleSmall = rootView.findViewById(R.id.tv_title_small)
        tvCompleteSmall = rootView.findViewById(R.id.tv_complete_small)
        llLightColorSmall = rootView.findViewById(R.id.ll_light_color_small)
        llDarkColorSmall = rootView.findViewById(R.id.ll_dark_color_small)
        llWhiteboardSmall = rootView.findViewById(R.id.ll_whiteboard_small)
        llHorizontalLineSmall = rootView.findViewById(R.id.ll_horizontal_line_small)
        llGridSmall = rootView.findViewById(R.id.ll_grid_small)
        llDotMatrixSmall = rootView.findViewById(R.id.ll_dot_matrix_small)
        ivLightColorSmall = rootView.findViewById(R.id.iv_light_color_small)
        ivDarkColorSmall = rootView.findViewById(R.id.iv_dark_color_small)
        ivWhiteboardSmall = rootView.findViewById(R.id.iv_whiteboard_small)
        ivHorizontalLineSmall = rootView.findViewById(R.id.iv_horizontal_line_small)
        ivGridSmall = rootView.findViewById(R.id.iv_grid_small)
        ivDotMatrixSmall = rootView.findViewById(R.id.iv_dot_matrix_small)
        tvLightColorSmall = rootView.findViewById(R.id.tv_light_color_small)
        tvDarkColorSmall = rootView.findViewById(R.id.tv_dark_color_small)
        tvWhiteboardSmall = rootView.findViewById(R.id.tv_whiteboard_small)
        tvHorizontalLineSmall = rootView.findViewById(R.id.tv_horizontal_line_small)
        tvGridSmall = rootView.findViewById(R.id.tv_grid_small)
        tvDotMatrixSmall = rootView.findViewById(R.id.tv_dot_matrix_small)
        dividerSmall = rootView.findViewById(R.id.divider_small)
    }

    /**
     * True for the four dark variants. It is used to derive isDarkMode from an incoming type, so
     * the toggle always matches the pattern.
     */
    private fun isDarkType(itemType: SkinWindowItemType): Boolean {
        return when (itemType) {
            SkinWindowItemType.BLACKBOARD,
            SkinWindowItemType.HORIZONTAL_LINE_DARK,
            SkinWindowItemType.GRID_LINE_DARK,
            SkinWindowItemType.GRID_DOT_DARK -> true

            else -> false
        }
    }

    /**
     * 加载布局（根据显示区域宽度选择布局）
     */
    private fun loadLayout() {
        // Prefers the anchor content view's width and falls back to the display width when none
        // was given. A view not yet laid out reports 0, which picks the small set.
        val contentWidth = anchorContentView?.width ?: Injector.context.resources.displayMetrics.widthPixels
        val thresholdPx = DensityUtils.dpToPx(SCREEN_WIDTH_THRESHOLD)

        try {
            // Inflates with the app theme. It wraps the Activity behind the context when one
            // exists, otherwise the context itself when it has a theme, and only as a last resort
            // uses the bare context.
            val activityContext = getActivityContext(Injector.context)
            val themedContext = when {
                activityContext != null -> ContextThemeWrapper(activityContext, R.style.AppTheme_DayNight)
                Injector.context.theme != null -> ContextThemeWrapper(Injector.context, R.style.AppTheme_DayNight)
                else -> Injector.context
            }
            val inflater = LayoutInflater.from(themedContext)
            // Inflated with a null parent, so the root gets no parent layout params. The popup's
            // size comes from the measure in calculatePosition.
            val inflatedView = inflater.inflate(R.layout.fragment_hand_paint_skin_window, null)
                ?: throw IllegalStateException("Failed to inflate layout: ${R.layout.fragment_hand_paint_skin_window}")

            // The layout root must be a LinearLayout; anything else throws, and the catch below
            // logs the exception.
            rootView = inflatedView as? LinearLayout
                ?: throw ClassCastException("Root view is not ConstraintLayout: ${inflatedView.javaClass.name}")

            skinRoot = rootView.findViewById(R.id.skin_root)
            skinRootSmall = rootView.findViewById(R.id.skin_root_small)

            // This is the content calculatePosition measures; it is set here, before the first
            // show.
            contentView = rootView
            // Stored so checkAndReloadLayoutIfNeeded can later compare a new width against the
            // same threshold and detect a change.
            isSmallScreenLayout = contentWidth < thresholdPx
            // Visibility is set up front, so getItemViewByType sees the right set from the first
            // updateSelected onward.
            updateNormalOrSmallViewShow(isSmallScreenLayout)
            initViewReferences()
            initView()
            AppLogger.DEFAULT.log(
                Log.DEBUG,
                TAG,
                "loadLayout: success, layoutResId=${R.layout.fragment_hand_paint_skin_window}, " +
                        "contentWidth=$contentWidth, thresholdPx=$thresholdPx, isSmallScreen=$isSmallScreenLayout"
            )
        } catch (e: IllegalStateException) {
            // Each of the three failures is logged with the width and rethrown to the
            // showSkinWindow caller. When inflation or the cast fails, rootView stays
            // uninitialised, so the next show tries loading again.
            AppLogger.DEFAULT.errorWithThrowable(
                TAG,
                "loadLayout: error inflating layout ${R.layout.fragment_hand_paint_skin_window}, " +
                        "contentWidth=$contentWidth",
                e
            )
            throw e
        } catch (e: ClassCastException) {
            AppLogger.DEFAULT.errorWithThrowable(
                TAG,
                "loadLayout: error inflating layout ${R.layout.fragment_hand_paint_skin_window}, " +
                        "contentWidth=$contentWidth",
                e
            )
            throw e
        } catch (e: InflateException) {
            AppLogger.DEFAULT.errorWithThrowable(
                TAG,
                "loadLayout: error inflating layout ${R.layout.fragment_hand_paint_skin_window}, " +
                        "contentWidth=$contentWidth",
                e
            )
            throw e
        }
    }

    /**
     * Sends the string together with the current new-note flag. Nothing happens while no handler
     * is set.
     */
    private fun notifySkinUpdate(webBgTypeStr: String) {
        skinUpdateHandler?.updateSkin(webBgTypeStr, isNewNoteMode)
    }

    /**
     * Shared path for the four pattern rows. A tap within 300 ms of the last accepted one (the
     * filter is keyed on this popup) is dropped, and the rest are logged, highlighted and pushed
     * to the handler.
     */
    private fun onItemClick(itemType: SkinWindowItemType, webBgTypeStr: String) {
        if (MultiClickFilter.isMultiClick(this, 300L)) {
            return
        }
        AppLogger.DEFAULT.log(
            Log.DEBUG,
            TAG,
            "onItemClick: $itemType, webBgTypeStr: $webBgTypeStr"
        )
        updateSelected(itemType)
        notifySkinUpdate(webBgTypeStr)
    }


    /**
     * Makes each icon re-evaluate its drawable state, so selector drawables reflect new isSelected
     * values and newly set images.
     */
    private fun refreshIcons() {
        // 刷新白板相关图标
        ivWhiteboard.refreshDrawableState()
        ivWhiteboardSmall.refreshDrawableState()
        ivHorizontalLine.refreshDrawableState()
        ivHorizontalLineSmall.refreshDrawableState()
        ivGrid.refreshDrawableState()
        ivGridSmall.refreshDrawableState()
        ivDotMatrix.refreshDrawableState()
        ivDotMatrixSmall.refreshDrawableState()

        ivLightColor.refreshDrawableState()
        ivLightColorSmall.refreshDrawableState()
        ivDarkColor.refreshDrawableState()
        ivDarkColorSmall.refreshDrawableState()
    }

    /**
     * Swaps every pattern icon in both sets to the dark or light selector according to isDarkMode.
     * The whiteboard slot shows the blackboard image in dark mode. The toggle icons keep their
     * drawables.
     */
    private fun updateIconsByTheme() {
        if (isDarkMode) {
            // 深色模式：使用深色相关的 drawable
            ivWhiteboard.setImageResource(R.drawable.hand_paint_skin_blackboard_selector)
            ivWhiteboardSmall.setImageResource(R.drawable.hand_paint_skin_blackboard_selector)
            ivHorizontalLine.setImageResource(R.drawable.hand_paint_skin_horizontal_line_dark_selector)
            ivHorizontalLineSmall.setImageResource(R.drawable.hand_paint_skin_horizontal_line_dark_selector)
            ivGrid.setImageResource(R.drawable.hand_paint_skin_grid_dark_selector)
            ivGridSmall.setImageResource(R.drawable.hand_paint_skin_grid_dark_selector)
            ivDotMatrix.setImageResource(R.drawable.hand_paint_skin_dot_matrix_dark_selector)
            ivDotMatrixSmall.setImageResource(R.drawable.hand_paint_skin_dot_matrix_dark_selector)
        } else {
            // 浅色模式：使用浅色相关的 drawable
            ivWhiteboard.setImageResource(R.drawable.hand_paint_skin_whiteboard_selector)
            ivWhiteboardSmall.setImageResource(R.drawable.hand_paint_skin_whiteboard_selector)
            ivHorizontalLine.setImageResource(R.drawable.hand_paint_skin_horizontal_line_selector)
            ivHorizontalLineSmall.setImageResource(R.drawable.hand_paint_skin_horizontal_line_selector)
            ivGrid.setImageResource(R.drawable.hand_paint_skin_grid_selector)
            ivGridSmall.setImageResource(R.drawable.hand_paint_skin_grid_selector)
            ivDotMatrix.setImageResource(R.drawable.hand_paint_skin_dot_matrix_selector)
            ivDotMatrixSmall.setImageResource(R.drawable.hand_paint_skin_dot_matrix_selector)
        }
        
        // 刷新所有图标以触发状态更新
        refreshIcons()
        
        AppLogger.DEFAULT.log(
            Log.DEBUG,
            TAG,
            "updateIconsByTheme: isDarkMode=${isDarkMode}"
        )
    }

    /**
     * Exactly one container is VISIBLE. The other is GONE, so it takes no space when contentView
     * is measured.
     */
    private fun updateNormalOrSmallViewShow(isSmallScreenLayout: Boolean) {
        AppLogger.DEFAULT.log(
                   Log.DEBUG,
            TAG,
            "updateNormalOrSmallViewShow ,isSmallScreenLayout: $isSmallScreenLayout"
        )
        if (isSmallScreenLayout) {
            skinRoot.visibility = View.GONE
            skinRootSmall.visibility = View.VISIBLE
        } else {
            skinRoot.visibility = View.VISIBLE
            skinRootSmall.visibility = View.GONE
        }
    }

    /**
     * The stored view's width drives the choice of set at the next loadLayout or
     * checkAndReloadLayoutIfNeeded. Null falls back to the display width.
     */
    fun updateAnchorContentView(view: View?) {
        anchorContentView = view
    }

    /**
     * Records the type, then clears every pattern highlight in both sets and highlights only the
     * visible set's icon; null clears all highlights. currentBgType is updated even when the early
     * return below is taken.
     */
    private fun updateSelected(itemType: SkinWindowItemType?) {
        // 保存当前选择的背景类型
        currentBgType = itemType
        
        val itemViewByType = getItemViewByType(itemType)
        // When the target icon is already highlighted, nothing else changes. A light/dark switch
        // keeps the same icon view (WHITEBOARD and BLACKBOARD share ivWhiteboard), so that case
        // returns here, and the new image shows through the refresh in updateIconsByTheme.
        if (itemViewByType?.isSelected == true) {
            return
        }

        // 清除所有选中状态
        ivWhiteboard.isSelected = false
        ivWhiteboardSmall.isSelected = false
        ivHorizontalLine.isSelected = false
        ivHorizontalLineSmall.isSelected = false
        ivGrid.isSelected = false
        ivGridSmall.isSelected = false
        ivDotMatrix.isSelected = false
        ivDotMatrixSmall.isSelected = false

        // 统一设置选中状态
        itemViewByType?.isSelected = true
        
        // 刷新图标以触发状态更新
        refreshIcons()
        
        AppLogger.DEFAULT.log(
            Log.DEBUG,
            TAG,
            "updateSelected: itemType=$itemType"
        )
    }

    @SuppressLint("SetTextI18n")
    private fun updateTitle() {
        // Does nothing until both title views exist. New-note mode shows a fixed title; otherwise
        // the page-format string is filled with currentPageNumber, for example 3 for the third
        // page.
        if (this::tvTitle.isInitialized && this::tvTitleSmall.isInitialized) {
            if (isNewNoteMode) {
                tvTitle.text = Injector.context.resources.getString(R.string.hand_paint_note_set_page_skin)
                tvTitleSmall.text = Injector.context.resources.getString(R.string.hand_paint_note_set_page_skin)
            } else {
                // 使用带页码占位符的资源字符串
                tvTitle.text = Injector.context.resources.getString(
                    R.string.hand_paint_note_current_select_page_skin,
                    currentPageNumber
                )
                tvTitleSmall.text = Injector.context.resources.getString(
                    R.string.hand_paint_note_current_select_page_skin,
                    currentPageNumber
                )
            }
        }
    }

    /**
     * 根据当前展示区域的大小选择普通布局或者小屏幕布局，切换可见布局并刷新视图
     * @return Pair<是否切换了布局, 窗口是否可见>
     */
    fun checkAndReloadLayoutIfNeeded(): Pair<Boolean, Boolean> {
        // Never re-inflates. It recomputes which set should be visible and, if that differs from
        // isSmallScreenLayout, switches visibility and reapplies the mode, highlight and title to
        // the new set. It returns (false, false) when nothing is loaded or nothing changed, and
        // (true, wasShowing) after a switch.
        if (!this::rootView.isInitialized) {
            AppLogger.DEFAULT.log(
                Log.WARN,
                TAG,
                "checkAndReloadLayoutIfNeeded: layout not loaded yet, skip"
            )
            return Pair(false, false)
        }

        val contentWidth = anchorContentView?.width ?: Injector.context.resources.displayMetrics.widthPixels
        val thresholdPx = DensityUtils.dpToPx(SCREEN_WIDTH_THRESHOLD)
        // Example: if the threshold converts to 1000 px, an anchor 980 px wide selects the small
        // set and one 1080 px wide selects the normal set.
        val shouldUseSmallLayout = contentWidth < thresholdPx

        // No switch is needed because the visible set already carries the current selection.
        // Callers check isShowing themselves for a plain reposition.
        if (isSmallScreenLayout == shouldUseSmallLayout) {
            return Pair(false, false)
        }

        val oldLayoutType = if (isSmallScreenLayout) "small" else "large"
        val newLayoutType = if (shouldUseSmallLayout) "small" else "large"
        AppLogger.DEFAULT.log(
            Log.DEBUG,
            TAG,
            "checkAndReloadLayoutIfNeeded: contentWidth=$contentWidth, thresholdPx=$thresholdPx, " +
                    "switching from $oldLayoutType to $newLayoutType"
        )

        isSmallScreenLayout = shouldUseSmallLayout

        // 保存关键状态
        val savedBgType = currentBgType
        val savedIsDarkMode = isDarkMode
        val savedListener = onSkinWindowItemClickList
        val savedHandler = skinUpdateHandler
        val savedPageNumber = currentPageNumber
        // Returned so handleConfigurationChange knows whether the popup must be shown again.
        val wasShowing = isShowing

        // 更新视图可见性，确保显示的布局与当前状态一致
        updateNormalOrSmallViewShow(shouldUseSmallLayout)

        // 优先根据外部当前的 webBgType 恢复背景类型，否则使用保存的状态
        val currentWebBgType = savedHandler?.getCurrentWebBgType()
        // The handler's current string takes priority over the stored type. For example,
        // "grid-dark" restores GRID_LINE_DARK, and the next line then sets dark mode. An
        // unrecognised string restores WHITEBOARD.
        val restoredBgType = if (currentWebBgType != null) getTypeByWebBgTypeStr(currentWebBgType) else savedBgType

        // 恢复状态
        currentBgType = restoredBgType
        // The mode follows the restored type; the saved flag is used only when there is no type.
        isDarkMode = if (restoredBgType != null) isDarkType(restoredBgType) else savedIsDarkMode
        onSkinWindowItemClickList = savedListener
        skinUpdateHandler = savedHandler
        currentPageNumber = savedPageNumber

        // 立即更新标题
        updateTitle()

        // 恢复状态：根据背景类型选择底图和颜色模式
        if (restoredBgType != null) {
            // The toggle highlight is written to both sets, so the set that just became visible
            // shows the right mode.
            ivLightColor.isSelected = !isDarkMode
            ivLightColorSmall.isSelected = !isDarkMode
            ivDarkColor.isSelected = isDarkMode
            ivDarkColorSmall.isSelected = isDarkMode
            // Runs after the visibility switch, so getItemViewByType returns the new set's icon.
            // Because the icon highlighted earlier belongs to the old set, clearing and
            // reselecting normally happens here.
            updateSelected(restoredBgType)
            updateIconsByTheme()
            refreshIcons()
        }

        AppLogger.DEFAULT.log(
            Log.DEBUG,
            TAG,
            "checkAndReloadLayoutIfNeeded: layout reloaded, wasShowing=$wasShowing"
        )

        return Pair(true, wasShowing)
    }

    /**
     * 获取当前是否为暗色模式
     * @return true 表示暗色模式，false 表示浅色模式
     */
    fun getDarkModeState(): Boolean {
        return isDarkMode
    }

    /**
     * 处理配置变化后的逻辑：检测布局状态变化，如果需要重新加载则重新显示窗口
     * @param pageNumber 当前页面编号
     */
    fun handleConfigurationChange(pageNumber: Int) {
        // Returns before hiding anything unless a layout is loaded and the handler supplies an
        // anchor. After that it sets alpha to 0 and lets checkAndReloadLayoutIfNeeded switch sets.
        // It then either shows the popup again (the set switched while showing) or only moves it
        // (same set, still showing), and restores alpha after 200 ms.
        if (!this::rootView.isInitialized) {
            AppLogger.DEFAULT.log(
                Log.WARN,
                TAG,
                "handleConfigurationChange: layout not loaded yet, skip"
            )
            return
        }

        val handler = skinUpdateHandler ?: return
        val anchorView = handler.getAnchorView()
        anchorView ?: return

        // 检测并重新加载布局（如果需要）
        val (layoutReloaded, wasShowing) = checkAndReloadLayoutIfNeeded()
        // 先隐藏内容（避免显示错误的布局）
        contentView?.alpha = 0f
        if (layoutReloaded && wasShowing) {
            // 布局被重新加载且窗口可见，需要重新显示窗口
            // 使用外层现有的 webBgType 来保持布局切换前的关键状态
            val currentPageIndex = (pageNumber - 1).coerceAtLeast(0)
            // pageNumber is 1-based and the index is clamped at 0, so page 0 or a negative page
            // reads index 0. A page with no stored type is shown as "whiteboard".
            val webBgType = handler.getWebBgTypeByPage(currentPageIndex) ?: "whiteboard"
            val shouldSetNavigationBarHeightToZero = handler.shouldSetNavigationBarHeightToZero()
            val isCreateMode = handler.isCreateMode()

            // 使用 post 确保在布局完成后再更新（位置修复会在 showSkinWindow 内部处理）
            anchorView.post {
                // Posted so it runs after the anchor's pending layout for the new configuration,
                // once the anchor has its new size and position.
                showSkinWindow(anchorView, webBgType, shouldSetNavigationBarHeightToZero, isCreateMode, pageNumber)
            }
        } else if (!layoutReloaded && isShowing) {
            // 布局没有重新加载但窗口可见（配置变化导致位置可能需要更新），更新位置
            val shouldSetNavigationBarHeightToZero = handler.shouldSetNavigationBarHeightToZero()
            // Posted for the same reason. This branch only moves the popup and leaves the
            // selection as it is.
            anchorView.post {
                updatePosition(anchorView, shouldSetNavigationBarHeightToZero)
            }
        }

        // 延迟显示内容，确保布局已完全更新
        anchorView.postDelayed({
            // Undoes the alpha set to 0 above. It is posted even when neither branch ran, so the
            // content comes back after the delay in that case too.
            contentView?.alpha = 1.0f
        }, CONFIG_CHANGE_SHOW_DELAY_MS)
    }


    /**
     * 显示窗口（更新位置）
     * @param anchorView 锚点视图
     * @param webBgType 网页背景类型字符串，如 "whiteboard", "blackboard" 等，如果为 null 则使用默认值 "whiteboard"
     * @param shouldSetNavigationBarHeightToZero 是否默认底部间距为0
     * @param isNewNote 是否为新建笔记模式
     * @param pageNumber 页面编号
     */
    fun showSkinWindow(
        anchorView: View,
        webBgType: String?,
        shouldSetNavigationBarHeightToZero: Boolean = false,
        isNewNote: Boolean = false,
        pageNumber: Int = 1
    ) {
        // 检查 anchorView 的 window token 是否有效
        if (anchorView.windowToken == null) {
            // Without a window token the popup cannot be attached, so the method returns before
            // loading the layout or changing any state.
            AppLogger.DEFAULT.log(
                Log.WARN,
                TAG,
                "showSkinWindow: anchorView window token is null, skip"
            )
            return
        }

        // 如果布局没有加载，先加载布局
        if (!this::rootView.isInitialized) {
            // The first show inflates the layout. Later calls only switch sets if the width now
            // falls on the other side of the threshold. Either way the full state derived from
            // webBgType is then applied on every call.
            loadLayout()
        } else {
            // 检查并重新加载布局（如果需要）
            checkAndReloadLayoutIfNeeded()
        }

        // 保存状态用于样式更新
        this.isNewNoteMode = isNewNote
        // Both fields are stored before updateTitle, which reads them.
        this.currentPageNumber = pageNumber

        // 更新标题
        updateTitle()

        // 使用统一的转换方法
        val itemType = getTypeByWebBgTypeStr(webBgType)

        // UI设置：同时设置选中状态和暗色模式
        this.isDarkMode = isDarkType(itemType)
        // For example, "blackboard" gives BLACKBOARD in dark mode, while null or an unknown string
        // gives WHITEBOARD in light mode.
        this.currentBgType = itemType


        // 设置选中状态：通过 isSelected 属性控制
        ivLightColor.isSelected = !isDarkMode
        ivLightColorSmall.isSelected = !isDarkMode
        ivDarkColor.isSelected = isDarkMode
        ivDarkColorSmall.isSelected = isDarkMode
        // The highlight is set first, then the mode's drawables; both steps end in a refresh so
        // the selectors show the final state.
        updateSelected(itemType)
        updateIconsByTheme()
        refreshIcons()

        // Computed after the state is applied, because the measured size depends on the visible
        // set and the title text.
        val (popupX, popupY) = calculatePosition(anchorView, shouldSetNavigationBarHeightToZero)

        // The first show attaches the popup with showAtLocation; a popup already showing is only
        // moved with update.
        if (!isShowing) {
            // 窗口未显示，使用 showAtLocation 显示
            // 再次检查 windowToken，避免在检查后 token 变为 null（如键盘关闭时）
            if (anchorView.windowToken == null) {
                // The token is checked again right before attaching. On this skip, the selection
                // and title set above stay applied to the hidden popup.
                AppLogger.DEFAULT.log(
                    Log.WARN,
                    TAG,
                    "showSkinWindow: anchorView window token became null before show, skip"
                )
                return
            }

            try {
                // With NO_GRAVITY, popupX and popupY are plain offsets from the top-left. A
                // failure is only logged, leaving the popup hidden with its state updated.
                showAtLocation(anchorView, android.view.Gravity.NO_GRAVITY, popupX, popupY)
                AppLogger.DEFAULT.log(
                    Log.DEBUG,
                    TAG,
                    "showSkinWindow: shown at ($popupX, $popupY), webBgType=$webBgType, itemType=$itemType, isNewNote=$isNewNote, pageNumber=$pageNumber"
                )
            } catch (e: Throwable) {
                AppLogger.DEFAULT.error(
                    TAG,
                    "showSkinWindow: showAtLocation failed: ${e.message}"
                )
            }
        } else {
            // 窗口已显示，使用 update 方法更新位置（COUIPopupWindow 支持）
            contentView?.let { view ->
                if (view.isAttachedToWindow) {
                    try {
                        // Passing -1 for width and height keeps the current size. If the update
                        // throws, the popup is dismissed, which fires the dismiss listener. While
                        // contentView is detached, the popup is not moved.
                        update(popupX, popupY, -1, -1)
                        AppLogger.DEFAULT.log(
                            Log.DEBUG,
                            TAG,
                            "showSkinWindow: updated position to ($popupX, $popupY)"
                        )
                    } catch (e: Throwable) {
                        AppLogger.DEFAULT.error(
                            TAG,
                            "showSkinWindow error: ${e.message}"
                        )
                        // 如果更新失败，关闭窗口
                        dismiss()
                    }
                }
            }
        }
    }

    /**
     * 更新窗口位置
     * @param anchorView 锚点视图
     * @param shouldSetNavigationBarHeightToZero 是否默认底部间距为0
     */
    @Suppress("SameParameterValue")
    fun updatePosition(anchorView: View, shouldSetNavigationBarHeightToZero: Boolean = false) {
        // Only moves a popup that is already showing. It is skipped when hidden or detached, and
        // dismissed when the anchor has lost its window token or update throws.
        if (!isShowing) {
            AppLogger.DEFAULT.log(
                Log.WARN,
                TAG,
                "updatePosition: popup is not showing, skip"
            )
            return
        }

        // 检查 anchorView 的 windowToken 是否有效
        if (anchorView.windowToken == null) {
            AppLogger.DEFAULT.log(
                Log.WARN,
                TAG,
                "updatePosition: anchorView window token is null, dismiss"
            )
            try {
                // Errors from dismiss are caught and dropped, so a vanished anchor does not raise
                // an exception to the caller.
                dismiss()
            } catch (e: Throwable) {
                // 忽略 dismiss 异常
            }
            return
        }

        // 检查 contentView 是否还附加到窗口
        val contentViewToCheck = contentView
        if (contentViewToCheck == null || !contentViewToCheck.isAttachedToWindow) {
            AppLogger.DEFAULT.log(
                Log.WARN,
                TAG,
                "updatePosition: popup view not attached, skip update"
            )
            return
        }

        // Re-measures contentView each time, so the position reflects any size change since the
        // last show.
        val (popupX, popupY) = calculatePosition(anchorView, shouldSetNavigationBarHeightToZero)

        // 使用 update 方法更新位置
        try {
            update(popupX, popupY, -1, -1)
            AppLogger.DEFAULT.log(
                Log.DEBUG,
                TAG,
                "updatePosition: updated to ($popupX, $popupY)"
            )
        } catch (e: Throwable) {
            // 如果更新失败，尝试 dismiss
            AppLogger.DEFAULT.log(
                Log.DEBUG,
                TAG,
                "updatePosition error: ${e.message}"
            )
            try {
                // Any exception from this fallback dismiss is caught and discarded.
                dismiss()
            } catch (dismissException: Throwable) {
                // 忽略 dismiss 异常
            }
        }
    }

    /**
     * 根据当前页面更新选中的皮肤
     * @param pageNumber 页面编号
     */
    fun updateSelectedSkinForCurrentPage(pageNumber: Int) {
        // Re-runs showSkinWindow with the given page's stored type, so the highlight, mode, title
        // and position follow that page. It is a no-op while hidden or without a handler or
        // anchor.
        if (!isShowing) return
        val handler = skinUpdateHandler ?: return
        val anchorView = handler.getAnchorView() ?: return
        val pageIndex = (pageNumber - 1).coerceAtLeast(0)
        val currentSkin = handler.getWebBgTypeByPage(pageIndex)

        val shouldSetNavigationBarHeightToZero = handler.shouldSetNavigationBarHeightToZero()
        showSkinWindow(anchorView, currentSkin ?: "whiteboard", shouldSetNavigationBarHeightToZero, handler.isCreateMode(), pageNumber)
    }

    /**
     * 隐藏窗口
     */
    fun hideSkinWindow() {
        // dismiss fires the listener set in setOnSkinWindowItemClickListener, which passes
        // onWindowHide to the click listener if one is still set.
        if (!isShowing) {
            AppLogger.DEFAULT.log(
                Log.WARN,
                TAG,
                "hideSkinWindow: popup is not showing, skip"
            )
            return
        }
        dismiss()
        AppLogger.DEFAULT.log(
            Log.DEBUG,
            TAG,
            "hideSkinWindow: dismissed"
        )
    }

    /**
     * 释放资源，解除注册的监听器和清除引用
     */
    fun release() {
        // 移除布局变化监听器
        anchorContentView?.removeOnLayoutChangeListener(layoutChangeListener)
        // Because onSkinWindowItemClickList is cleared before the dismiss below, releasing does
        // not deliver onWindowHide.
        layoutChangeListener = null
        anchorContentView = null
        onSkinWindowItemClickList = null
        skinUpdateHandler = null

        // 如果窗口显示，关闭它
        if (isShowing) {
            dismiss()
        }
    }

    /**
     * Dispatches by view id; each branch covers the normal row and its small twin. Toggle taps
     * turn the current pattern into its light or dark variant and push it, pattern taps pick the
     * variant matching isDarkMode, and completion reports to the handler and then hides.
     */
    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.ll_light_color, R.id.ll_light_color_small -> {
                // Toggle taps within 300 ms of the last accepted one are dropped; pattern rows
                // debounce inside onItemClick instead.
                if (MultiClickFilter.isMultiClick(this, 300L)) {
                    return
                }
                AppLogger.DEFAULT.log(
                    Log.DEBUG,
                    TAG,
                    "llLightColor clicked"
                )

                // 切换到浅色模式，同时更新两套视图的选中状态
                isDarkMode = false
                ivLightColor.isSelected = true
                ivLightColorSmall.isSelected = true
                ivDarkColor.isSelected = false
                ivDarkColorSmall.isSelected = false

                // Keeps the pattern and changes only the shade. For example, GRID_DOT_DARK becomes
                // GRID_DOT and is pushed as "dot-matrix".
                val lightType = convertToLightType(currentBgType)
                currentBgType = lightType
                updateIconsByTheme()
                refreshIcons()
                // 如果当前有选中的底图，更新底图高亮，并应用到网页
                updateSelected(lightType)

                // Nothing is pushed when no pattern is recorded; only the toggle and icons change.
                if (lightType != null) {
                    // 将枚举类型转换为 webBgType 字符串并应用
                    val webBgTypeStr = getWebBgTypeStrByType(lightType)
                    AppLogger.DEFAULT.log(
                        Log.DEBUG,
                        TAG,
                        "onDarkModeChanged: switched to light mode, webBgTypeStr=$webBgTypeStr"
                    )
                    notifySkinUpdate(webBgTypeStr)
                }
            }

            R.id.ll_dark_color, R.id.ll_dark_color_small -> {
                if (MultiClickFilter.isMultiClick(this, 300L)) {
                    return
                }
                AppLogger.DEFAULT.log(
                    Log.DEBUG,
                    TAG,
                    "llDarkColor clicked"
                )

                // 切换到深色模式，同时更新两套视图的选中状态
                isDarkMode = true
                ivLightColor.isSelected = false
                ivLightColorSmall.isSelected = false
                ivDarkColor.isSelected = true
                ivDarkColorSmall.isSelected = true

                // For example, WHITEBOARD becomes BLACKBOARD, is highlighted in the whiteboard
                // slot and is pushed as "blackboard".
                val darkType = convertToDarkType(currentBgType)
                // 根据枚举类型选择对应的底图（深色模式图片列表）
                currentBgType = darkType
                updateIconsByTheme()
                refreshIcons()
                // 如果当前有选中的底图，更新底图高亮，并应用到网页
                updateSelected(darkType)

                if (darkType != null) {
                    // 将枚举类型转换为 webBgType 字符串并应用
                    val webBgTypeStr = getWebBgTypeStrByType(darkType)
                    AppLogger.DEFAULT.log(
                        Log.DEBUG,
                        TAG,
                        "onDarkModeChanged: switched to dark mode, webBgTypeStr=$webBgTypeStr"
                    )
                    notifySkinUpdate(webBgTypeStr)
                }
            }

            R.id.ll_whiteboard, R.id.ll_whiteboard_small -> {
                // 根据当前暗色模式设置选择对应的白板/黑板类型
                val whiteboardType = if (isDarkMode) {
                    SkinWindowItemType.BLACKBOARD
                } else {
                    SkinWindowItemType.WHITEBOARD
                }
                // The whiteboard row sends "blackboard" in dark mode and "whiteboard" in light
                // mode.
                val webBgTypeStr = getWebBgTypeStrByType(whiteboardType)
                onItemClick(whiteboardType, webBgTypeStr)
            }

            R.id.ll_horizontal_line, R.id.ll_horizontal_line_small -> {
                // 根据当前暗色模式设置选择对应的横线类型
                val horizontalLineType = if (isDarkMode) {
                    SkinWindowItemType.HORIZONTAL_LINE_DARK
                } else {
                    SkinWindowItemType.HORIZONTAL_LINE
                }
                // Sends "horizontal-lines-dark" in dark mode and "horizontal-lines" in light mode.
                val webBgTypeStr = getWebBgTypeStrByType(horizontalLineType)
                onItemClick(horizontalLineType, webBgTypeStr)
            }

            R.id.ll_grid, R.id.ll_grid_small -> {
                // 根据当前暗色模式设置选择对应的网格类型
                val gridType = if (isDarkMode) {
                    SkinWindowItemType.GRID_LINE_DARK
                } else {
                    SkinWindowItemType.GRID_LINE
                }
                // Sends "grid-dark" in dark mode and "grid" in light mode.
                val webBgTypeStr = getWebBgTypeStrByType(gridType)
                onItemClick(gridType, webBgTypeStr)
            }

            R.id.ll_dot_matrix, R.id.ll_dot_matrix_small -> {
                // 根据当前暗色模式设置选择对应的点阵类型
                val dotMatrixType = if (isDarkMode) {
                    SkinWindowItemType.GRID_DOT_DARK
                } else {
                    SkinWindowItemType.GRID_DOT
                }
                // Sends "dot-matrix-dark" in dark mode and "dot-matrix" in light mode.
                val webBgTypeStr = getWebBgTypeStrByType(dotMatrixType)
                onItemClick(dotMatrixType, webBgTypeStr)
            }

            R.id.tv_complete, R.id.tv_complete_small -> {
                AppLogger.DEFAULT.log(
                    Log.DEBUG,
                    TAG,
                    "tvComplete clicked"
                )
                // The handler is told first, then hiding fires onWindowHide through the dismiss
                // listener. Completion taps are not debounced.
                skinUpdateHandler?.onComplete(isNewNoteMode)
                hideSkinWindow()
            }
        }
    }

    /**
     * showSkinPanel, handleConfigurationChange and updateSelectedSkinForCurrentPage all return
     * early until this has been called.
     */
    fun setSkinUpdateHandler(handler: SkinUpdateHandler) {
        this.skinUpdateHandler = handler
    }

    /**
     * 设置皮肤点击监听器，并自动注册dismiss监听器
     */
    fun setOnSkinWindowItemClickListener(
        listener: OnSkinWindowItemClickListener
    ) {
        // Each call installs a new dismiss listener. The listener reads the field when the popup
        // is dismissed, so clearing the field later stops onWindowHide from being delivered.
        this.onSkinWindowItemClickList = listener
        setOnDismissListener {
            AppLogger.DEFAULT.log(Log.DEBUG, TAG, "onDismiss: popup dismissed")
            onSkinWindowItemClickList?.onWindowHide()
        }
        AppLogger.DEFAULT.log(
            Log.DEBUG,
            TAG,
            "setOnSkinWindowItemClickListener: listener set"
        )
    }

    /**
     * 提供给外界显示皮肤面板的入口方法
     * @param anchorView 锚点视图，用于计算窗口位置
     * @param webBgType 网页背景类型字符串，如 "whiteboard", "blackboard" 等，如果为 null 则使用默认值 "whiteboard"
     * @param shouldSetNavigationBarHeightToZero 是否默认底部间距为0
     * @param pageNumber 页面编号
     */
    fun showSkinPanel(anchorView: View, webBgType: String?, shouldSetNavigationBarHeightToZero: Boolean = false, pageNumber: Int = 1) {
        // Without a handler the panel is not shown. The handler's create-mode flag becomes the
        // new-note mode that drives the title and updateSkin.
        val handler = skinUpdateHandler ?: return
        showSkinWindow(anchorView, webBgType, shouldSetNavigationBarHeightToZero, handler.isCreateMode(), pageNumber)
    }

    /**
     * Called from the dismiss listener, so it fires on each dismissal after the listener is
     * registered, whether by completion, hideSkinWindow, a failed update or release.
     */
    interface OnSkinWindowItemClickListener {
        fun onWindowHide()
    }

    /**
     * 皮肤更新接口集合，由外部实现以处理皮肤更新
     */
    interface SkinUpdateHandler {
        /**
         * 获取页面对应的背景类型
         * @param pageIndex 页面索引
         * @return webBgType 或 null
         */
        fun getWebBgTypeByPage(pageIndex: Int): String?

        /**
         * 是否默认底部间距为0
         */
        fun shouldSetNavigationBarHeightToZero(): Boolean

        /**
         * 是否为创建模式
         */
        fun isCreateMode(): Boolean

        /**
         * 获取当前背景类型
         * @return 当前背景类型字符串，如果无法获取则返回null
         */
        fun getCurrentWebBgType(): String?

        /**
         * 更新皮肤
         * @param webBgTypeStr 皮肤类型字符串
         * @param isCreateMode 是否为新建笔记
         */
        fun updateSkin(webBgTypeStr: String, isCreateMode: Boolean)

        /**
         * 完成皮肤选择
         * @param isCreateMode 是否为新建笔记
         */
        fun onComplete(isCreateMode: Boolean)

        /**
         * 获取锚点视图
         * @return 锚点视图，如果无法获取则返回null
         */
        fun getAnchorView(): View?
    }

    // Skin item types
    enum class SkinWindowItemType {
        /**
         * Light types come first and dark ones after, paired by pattern through convertToDarkType
         * and convertToLightType. Each one's string is the one in its trailing comment.
         */
        WHITEBOARD,          // whiteboard
        HORIZONTAL_LINE,     // horizontal-lines
        GRID_LINE,           // grid
        GRID_DOT,            // dot-matrix
        BLACKBOARD,          // blackboard
        HORIZONTAL_LINE_DARK, // horizontal-lines-dark
        GRID_LINE_DARK,      // grid-dark
        GRID_DOT_DARK        // dot-matrix-dark
    }

    // UI Views
    private lateinit var tvTitle: TextView
    /**
     * Normal-set views. All are lateinit and filled by initViewReferences, so they may be read
     * only after loadLayout.
     */
    private lateinit var tvComplete: TextView
    private lateinit var llLightColor: LinearLayout
    private lateinit var llDarkColor: LinearLayout
    private lateinit var llWhiteboard: LinearLayout
    private lateinit var llHorizontalLine: LinearLayout
    private lateinit var llGrid: LinearLayout
    private lateinit var llDotMatrix: LinearLayout

    private lateinit var ivLightColor: ImageView
    private lateinit var ivDarkColor: ImageView
    private lateinit var ivWhiteboard: ImageView
    private lateinit var ivHorizontalLine: ImageView
    private lateinit var ivGrid: ImageView
    private lateinit var ivDotMatrix: ImageView

    private lateinit var tvLightColor: TextView
    private lateinit var tvDarkColor: TextView
    private lateinit var tvWhiteboard: TextView
    private lateinit var tvHorizontalLine: TextView
    private lateinit var tvGrid: TextView
    private lateinit var tvDotMatrix: TextView

    private lateinit var divider: View

    // Small screen views
    private lateinit var tvTitleSmall: TextView
    /**
     * Small-set mirror of the fields above. Selection changes write both sets, so either set can
     * be made visible without losing state.
     */
    private lateinit var tvCompleteSmall: TextView
    private lateinit var llLightColorSmall: LinearLayout
    private lateinit var llDarkColorSmall: LinearLayout
    private lateinit var llWhiteboardSmall: LinearLayout
    private lateinit var llHorizontalLineSmall: LinearLayout
    private lateinit var llGridSmall: LinearLayout
    private lateinit var llDotMatrixSmall: LinearLayout

    private lateinit var ivLightColorSmall: ImageView
    private lateinit var ivDarkColorSmall: ImageView
    private lateinit var ivWhiteboardSmall: ImageView
    private lateinit var ivHorizontalLineSmall: ImageView
    private lateinit var ivGridSmall: ImageView
    private lateinit var ivDotMatrixSmall: ImageView

    private lateinit var tvLightColorSmall: TextView
    private lateinit var tvDarkColorSmall: TextView
    private lateinit var tvWhiteboardSmall: TextView
    private lateinit var tvHorizontalLineSmall: TextView
    private lateinit var tvGridSmall: TextView
    private lateinit var tvDotMatrixSmall: TextView

    private lateinit var dividerSmall: View
    
    // Skin update handler
    private var skinUpdateHandler: SkinUpdateHandler? = null
    
    // Anchor content view for getting width
    private var anchorContentView: View? = null
    
    // Layout change listener on the anchor content view
    private var layoutChangeListener: View.OnLayoutChangeListener? = null
    
    // Flag to distinguish new note mode vs edit mode
    private var isNewNoteMode: Boolean = false

    // 记录是否使用小屏幕布局
    private var isSmallScreenLayout: Boolean = false

    // 颜色模式状态：true = 暗色模式，false = 浅色模式
    private var isDarkMode: Boolean = false

    /**
     * Receives onWindowHide from the dismiss listener set in setOnSkinWindowItemClickListener.
     */
    private var onSkinWindowItemClickList: OnSkinWindowItemClickListener? = null
    
    // 保存当前选择的背景类型，避免重新加载布局后无法恢复选择状态
    private var currentBgType: SkinWindowItemType? = SkinWindowItemType.WHITEBOARD
    
    // 保存当前页面编号，用于动态更新标题
    private var currentPageNumber: Int = 1

    /**
     * Runs before any layout is loaded. The background is transparent so only the layout's own
     * drawables show, and the popup is touchable. setDismissTouchOutside(false) and
     * setOutsideTouchable(false) are applied, so outside taps are not delivered to the popup. It
     * stays non-focusable, so focus stays with the window underneath, and INPUT_METHOD_NEEDED lets
     * it sit alongside an open input method.
     */
    init {
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setDismissTouchOutside(false)
        setTouchable(true)
        setOutsideTouchable(false)
        animationStyle = R.style.HandPaintSkinPopupWindowAnimation
        inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        isFocusable = false
    }

}
