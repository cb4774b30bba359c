/*
 * Builds a rich-text formatting panel that sits inside an EditorToolbarConfig popup, binds its
 * buttons to a RichTextToolPanelViewModel, and opens child popups for colors and paragraph styles.
 * onFinishInflate looks up the views and wires their clicks to view-model calls. setViewModel must
 * run before setLifeCycleOwner, because the view model's LiveData is only observed if a view model
 * is already set. Those observers keep button tints, enabled looks and expanded color slots in
 * step with the model. showPopup hosts the panel and registers a root layout listener that closes
 * child popups on any relayout; dismissPopups tears all of this down again.
 */
package com.oplus.richtext.editor.view.toolbar.editor

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout
import androidx.databinding.BindingAdapter
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.garberex.appcompat.poplist.COUIPopupListWindow
import com.garberex.appcompat.poplist.COUIPopupWindow
import com.garberex.appcompat.poplist.PopupListItem
import com.garberex.appcompat.scrollview.COUIHorizontalScrollView
import com.nearme.note.util.DarkModeUtil
import com.nearme.note.util.ifIsActivity
import com.oplus.note.downloader.core.DownloadUrls
import com.oplus.note.logger.AppLogger
import com.oplus.note.repo.paragraph.bean.ParagraphBean
import com.oplus.richtext.core.utils.RichUiHelper
import com.oplus.richtext.editor.R
import com.oplus.richtext.editor.RichTextToolPanelViewModel
import com.oplus.richtext.editor.utils.requestManager
import com.oplus.richtext.editor.view.toolbar.animation.itemview.ItemViewAnimationState
import com.oplus.richtext.editor.view.toolbar.animation.toolbar.AnimationPanelListener
import com.oplus.richtext.editor.view.toolbar.popup.RichTextStyleListPopWindow
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Formatting toolbar content view. The AnimationPanelListener callbacks are implemented as no-ops,
 * and the rounded clipping is set up in init.
 */
class RichTextToolPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), AnimationPanelListener {

    /**
     * Null until setViewModel is called; every use goes through ?., so clicks and observers before
     * that point do nothing.
     */
    private var viewModel: RichTextToolPanelViewModel? = null

    /**
     * Assigned in onFinishInflate; onVisibilityChanged reads it, so it must be set before the
     * first visibility change reaches this view.
     */
    private lateinit var scrollView: ScrollView
    private var titleScrollView: COUIHorizontalScrollView? = null
    private var fontStyleTextView: TextView? = null
    private var fontStyleButton: ImageButton? = null
    private var lifeCycleOwner: LifecycleOwner? = null

    // Text color button
    private var textColorButton: ImageButton? = null

    // Text color picker popup
    private var colorPopupListWindow : COUIPopupListWindow? = null
    /**
     * The button that last opened the color picker. Together with isShowing it decides whether a
     * tap is a repeat tap on an open picker.
     */
    var lastAnchorView: View? = null
    /**
     * Cleared by its dismiss listener, so each opening after a dismissal builds a fresh window
     * that reflects the current style.
     */
    private var styleListPopWindow: RichTextStyleListPopWindow? = null

    // Text background button
    private var textBackgroundButton: ImageButton? = null

    // Underline and wavy line controls
    private var underlineButton: ImageButton? = null
    private var wavyLineButton: ImageButton? = null

    // Text background color picker button
    private var backgroundColorPickerButton: ImageButton? = null

    // Underline and wavy line color picker buttons
    private var underlineColorPickerButton: ImageButton? = null
    private var wavyLineColorPickerButton: ImageButton? = null

    /**
     * The nine item slots below are all resized to weightWidth by resizeItems, the color-picker
     * slots included.
     */
    private var boldLayout: LinearLayout? = null
    private var italicLayout: LinearLayout? = null
    private var strikethroughLayout: LinearLayout? = null
    private var textBackgroundLayout: LinearLayout? = null
    private var backgroundColorPickerLayout: LinearLayout? = null
    private var underlineLayout: LinearLayout? = null
    private var underlineColorPickerLayout: LinearLayout? = null
    private var wavyLineLayout: LinearLayout? = null
    private var wavyLineColorPickerLayout: LinearLayout? = null

    private var styleScrollView: COUIHorizontalScrollView? = null

    /**
     * The two fade views are shown or hidden by the style scroll view's listener, depending on
     * whether content lies past each edge.
     */
    private var leftFadeView: View? = null
    private var rightFadeView: View? = null


    /**
     * Set by showPopup. Its rootView carries layoutChangeListener, and it is the fallback anchor
     * for the color picker when no activity root is found.
     */
    private var anchorView: View? = null
    /**
     * Created on the first showPopup and reused afterwards, so the anchor and showLeft of later
     * calls are not passed to its constructor.
     */
    private var popupWindow: EditorToolbarConfig? = null
    /**
     * Invoked with 0 on every showPopup call.
     */
    private var onShowListener: ((Int) -> Unit)? = null
    private val pendingListeners = ArrayList<Any>()
    /**
     * A 1x1 view added to the activity decor view to anchor the color picker; removed again in
     * onDetachedFromWindow.
     */
    private var anchorHelperView: View? = null
    private var fontColorPopupListWindow : COUIPopupListWindow? = null
    private var fontPopupWindow: COUIPopupWindow? = null
    /**
     * Per-item width in pixels. It stays 0 until the first layout pass computes it in
     * onFinishInflate's doOnLayout block.
     */
    private var weightWidth: Int = 0

    /**
     * Called after dismissPopups whenever the host popup is dismissed.
     */
    private var popupDismissListener: PopupWindow.OnDismissListener? = null

    init {
        // 设置圆角轮廓
        outlineProvider = RichTextToolPanelOutlineProvider(context)
        // Children are clipped to the provider's rounded shape, not only the background.
        clipToOutline = true
    }

    /**
     * Unregisters the root layout listener first, so later root relayouts no longer touch popups.
     * It then closes every child popup and finally the host panel. It runs from the host's dismiss
     * listener and from the view model's dismissPopEvent.
     */
    private fun dismissPopups() {
        anchorView?.let { view ->
            if (view.rootView != null) {
                AppLogger.BASIC.log(Log.DEBUG, TAG, "removeOnLayoutChangeListener")
                view.rootView.removeOnLayoutChangeListener(layoutChangeListener)
            }
        }
        // 关闭颜色弹窗
        fontColorPopupListWindow?.let { if (it.isShowing) it.dismiss() }
        // Dismissing the color window fires its own listener, which nulls colorPopupListWindow.
        colorPopupListWindow?.let { if (it.isShowing) it.dismiss() }
        fontPopupWindow?.let { if (it.isShowing) it.dismiss() }
        // 关闭样式弹窗
        styleListPopWindow?.let { if (it.isShowing) it.dismiss() }
        // 关闭主弹窗
        popupWindow?.dismissPanel()
        AppLogger.BASIC.log(Log.DEBUG, TAG, "dismissPop")
    }

    /**
     * Shows the color picker popup for the clicked color button
     */
    private fun showColorPickerPopup(context: Context, anchorView: View) {
        AppLogger.BASIC.log(Log.DEBUG, TAG, "showColorPickerPopup anchorView:$anchorView,lastAnchorView:${anchorView == lastAnchorView}")
        AppLogger.BASIC.log(Log.DEBUG, TAG, "showColorPickerPopup isShowing:${colorPopupListWindow?.isShowing}")
        // A second tap on the same button while its picker is open does nothing; a tap on a
        // different color button closes the open window so a new one is built for that button.
        if (colorPopupListWindow?.isShowing == true && lastAnchorView == anchorView) {
           return
        }
        // A picker opened from another button is closed here and forgotten, so the block below
        // rebuilds the list for the new button. Its dismiss listener is removed first so it does
        // not run during this replacement.
        if (colorPopupListWindow?.isShowing == true) {
            colorPopupListWindow?.setOnDismissListener(null)
            colorPopupListWindow?.dismiss()
            colorPopupListWindow = null
        }
        // Recorded before building, so the next tap can be compared against this button.
        lastAnchorView = anchorView
        if (colorPopupListWindow == null) {
            colorPopupListWindow = COUIPopupListWindow(context)
            colorPopupListWindow?.let { popup ->
                 popup.windowLayoutType = 1005
                 // The button id picks the color list; any other id falls back to the text colors.
                 val colorItemList : ArrayList<RichTextToolPanelViewModel.TextColorPicker>? = when(anchorView.id) {
                     R.id.btn_text_color -> viewModel?.textColorPickers
                     R.id.btn_background_color_picker -> viewModel?.highlightColorPickers
                     R.id.btn_underline_color_picker -> viewModel?.underlineColorPickers
                     R.id.btn_wavy_line_color_picker -> viewModel?.wavyLineColorPickers
                     else -> viewModel?.textColorPickers
                 }
                AppLogger.BASIC.log(Log.DEBUG, TAG, "colorItemList:${colorItemList?.size}")
                 val colorPopupItemList = ArrayList<PopupListItem>()
                 // One row per color: an oval icon filled with that color, its title, and a label
                 // color taken from the theme.
                 colorItemList?.forEach { colorItem ->
                     val builder = PopupListItem.Builder()
                         .setForceTint(0)
                         .setIcon(GradientDrawable().apply {
                             shape = GradientDrawable.OVAL
                             setColor(colorItem.color)
                         })
                         .setTitle(colorItem.text)
                         .setTitleColorList(
                             ColorStateList(arrayOf(intArrayOf()), intArrayOf(
                                 COUIContextUtil.getAttrColor(context, com.support.appcompat.R.attr.couiColorLabelPrimary)
                             ))
                         )
                     // Uses the same id-to-picker mapping as the list above, so the checked row
                     // belongs to the same attribute as the list.
                     val selectedPicker = when(anchorView.id) {
                         R.id.btn_text_color -> viewModel?.textColorPicker
                         R.id.btn_background_color_picker -> viewModel?.highlightPicker
                         R.id.btn_underline_color_picker -> viewModel?.underlinePicker
                         R.id.btn_wavy_line_color_picker -> viewModel?.wavyLinePicker
                         else -> viewModel?.textColorPicker
                     }
                     // A row is checked only when its color equals the current selection's color.
                     // A null selection checks nothing, and two rows sharing that color would both
                     // be checked.
                     val isChecked = selectedPicker?.value?.color == colorItem.color
                     builder.setIsChecked(isChecked)
                     val popupListItem: PopupListItem = builder.build()
                     colorPopupItemList.add(popupListItem)
                 }

                 popup.setItemList(colorPopupItemList)
                 // Rows were added in the same order as colorItemList, so position indexes it
                 // directly. getOrNull ignores positions outside the list, and an id not handled
                 // by the when changes nothing but still closes the popup.
                 popup.setOnItemClickListener { _, _, position, _ ->
                     colorItemList?.getOrNull(position)?.let {
                         when(anchorView.id) {
                             R.id.btn_text_color -> viewModel?.memSetTextColor(it)
                             R.id.btn_background_color_picker -> viewModel?.memSetBackgroundColor(it)
                             R.id.btn_underline_color_picker -> viewModel?.memSetUnderlineColor(it)
                             R.id.btn_wavy_line_color_picker -> viewModel?.memSetWavyLineColor(it)
                         }
                     }
                     popup.dismiss()
                 }
             }
             // Clearing the field on dismiss means the next tap rebuilds the rows with fresh
             // checked states.
             colorPopupListWindow?.setOnDismissListener {
                 AppLogger.BASIC.log(Log.DEBUG, TAG, "onDismiss")
                 colorPopupListWindow = null
             }
         }

        // 获取Activity根View
        val rootView = context.ifIsActivity {
            (this as? Activity)?.window?.decorView as? ViewGroup
        }

        if (rootView != null) {
            // 动态创建一个辅助锚点View
            if (anchorHelperView == null) {
            anchorHelperView = View(context).apply {
            layoutParams = ViewGroup.LayoutParams(1, 1)
            }
            rootView.addView(anchorHelperView)
                AppLogger.BASIC.log(Log.DEBUG, TAG, "showColorPickerPopup created anchorHelperView and added to activity root view")
            }
            // 计算anchorView相对于根View的位置
            val anchorLocation = IntArray(2)
            anchorView.getLocationOnScreen(anchorLocation)

            val rootLocation = IntArray(2)
            rootView.getLocationOnScreen(rootLocation)

            // 计算相对位置
        val relativeX = anchorLocation[0] - rootLocation[0]
        val relativeY = anchorLocation[1] - rootLocation[1]
            AppLogger.BASIC.log(Log.DEBUG, TAG, "showColorPickerPopup relativeLocation - x:$relativeX, y:$relativeY")

            // 将辅助锚点View移动到计算出的位置
        anchorHelperView?.let { helperView ->
        helperView.x = relativeX.toFloat() + anchorView.width / 2
        helperView.y = relativeY.toFloat()
            }

            colorPopupListWindow?.show(anchorHelperView, true)
        } else {
            // 获取 activity 失败，使用原来的 mAnchorView
            AppLogger.BASIC.e(TAG, "showColorPickerPopup cannot get activity root view, fallback to mAnchorView")
            // Without an activity root, the picker anchors to the toolbar's anchor from showPopup,
            // not to the tapped button; that anchor is null if showPopup was never called.
            colorPopupListWindow?.show(this.anchorView)
        }
     }

    /**
     * Shows the toolbar at the specified anchor view.
     */
    fun showPopup(context: Context, anchorView: View, showLeft: Boolean?) {
        // Only the first call builds the host. The interceptor, panel binding and dismiss listener
        // below are set again on every call.
        if (popupWindow == null) {
           popupWindow = EditorToolbarConfig(context, anchorView, showLeft)
        }
        // ACTION_OUTSIDE touches are reported as handled by returning true. Every other event
        // returns false and goes on to the default handling.
        popupWindow?.setTouchInterceptor { v, event ->
            when (event.action) {
                MotionEvent.ACTION_OUTSIDE -> {
                    // 捕获弹窗外部的触摸事件，拦截事件
                    AppLogger.BASIC.log(Log.DEBUG, TAG, "popupWindow ACTION_OUTSIDE")
                    return@setTouchInterceptor true // 返回 true 表示拦截事件
                }
            }
            false // 其他情况交给系统处理
        }
        popupWindow?.bindPanel(this)
        // Child popups are closed and the layout listener removed before the external listener is
        // told that the toolbar is gone.
        popupWindow?.setOnDismissListener {
           dismissPopups()
           popupDismissListener?.onDismiss()
        }
        showLeft?.let { }
        this.anchorView = anchorView
        // View.addOnLayoutChangeListener does not add a listener that is already registered, so
        // repeated showPopup calls on the same root register it once.
        anchorView.rootView.addOnLayoutChangeListener(layoutChangeListener)
        onShowListener?.invoke(0)
        AppLogger.BASIC.log(Log.DEBUG, TAG, "showPopup")
        // In RTL, the scroll is posted so the title view has been measured. scrollTo clamps to the
        // maximum offset, leaving the view at its right end, where RTL content begins.
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            titleScrollView?.post {
                titleScrollView?.let { it.scrollTo(it.width, 0) }
            }
        }
    }

    /**
     * Registered on the anchor's root view in showPopup and removed in dismissPopups, so it is
     * only active while the toolbar is shown.
     */
    private val layoutChangeListener = object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // A change on any of the four edges counts; a relayout with identical bounds leaves
            // open popups alone.
            val isLayoutChange = left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom
            AppLogger.BASIC.log(Log.DEBUG, TAG, "layoutChange:$isLayoutChange")
            if (isLayoutChange) {
                // 關閉所有子彈窗，但不關閉主工具欄
                fontPopupWindow?.let { if (it.isShowing) it.dismiss() }
                styleListPopWindow?.let { if (it.isShowing) it.dismiss() }
                colorPopupListWindow?.let { if (it.isShowing) it.dismiss() }
                fontColorPopupListWindow?.let { if (it.isShowing) it.dismiss() }
            }
        }
    }

    /**
     * Shows the paragraph style popup
     */
    private fun showTextStylePopWindow(anchorView: View) {
        context?.let {
            trackEvent("function", "font_style", it, "2001027", "event_rich_text_function_use")
        }
        if (styleListPopWindow?.isShowing == true) {
            AppLogger.BASIC.log(Log.DEBUG, TAG, "showTextStylePopWindow isShowing")
            return
        }
        // Only built when no popup exists. Its dismiss listener nulls the field, which makes the
        // next tap build again.
        if (styleListPopWindow == null) {
            val popWindow = RichTextStyleListPopWindow(context)
            styleListPopWindow = popWindow
            popWindow.viewModel = viewModel
            popWindow.initRecycleView()
            lifeCycleOwner?.let {
                styleListPopWindow?.setLifecycleOwner(it)
            }
            styleListPopWindow?.setOnDismissListener {
                styleListPopWindow = null
            }
            // Shown 50 ms later. During that gap the field is set but not showing, so extra taps
            // neither rebuild the popup nor queue a second show.
            anchorView.postDelayed(Runnable {
                styleListPopWindow?.show(anchorView)
            }, 50)
        }
    }

    /**
     * Loads the thumbnail of the paragraph style into the font style button
     */
    fun showTextTitlePopWindow(item: ParagraphBean) {
        // The night or day thumbnail is chosen by the current theme. An empty name loads nothing
        // and leaves the button as it was.
        val thumbnail = if (COUIDarkModeUtil.isNightMode(context)) item.nightThumb else item.dayThumb
        AppLogger.BASIC.log(Log.DEBUG, TAG, "thumbnail:" + thumbnail)
        if (thumbnail.length > 0) {
            // The request URL is DownloadUrls.prefix() followed by the thumbnail name.
            context.requestManager()?.asBitmap()?.load(DownloadUrls.prefix() + thumbnail)?.l()?.J(
                RichTextToolPanelGlideTransform()
            )?.into(object : CustomTarget<Bitmap>() {
                override fun onLoadCleared(placeholder: Drawable?) {
                }

                // Switches the button to image mode before the bitmap is applied, so the text
                // label hides when the thumbnail appears.
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    setButtonResouse(false)
                    fontStyleButton?.setImageBitmap(resource)
                }
            })
        }
    }

    /**
     * Expands or collapses the color picker next to a style button
     */
    @SuppressLint("RtlHardcoded")
    private fun animateColorButton(
        llBtn: LinearLayout?,
        llColor: LinearLayout?,
        btnView: ImageButton?,
        colorView: ImageButton?,
        show: Boolean
    ) {
        // Any of the four views being null logs and returns with nothing changed.
        AppLogger.BASIC.log(Log.DEBUG, TAG, "setBtnAnimation btnView:$btnView,colorView:$colorView")
        if (llBtn == null) {
            AppLogger.BASIC.log(Log.DEBUG, TAG, "llBtn is null")
            return
        }
        if (llColor == null) {
            AppLogger.BASIC.log(Log.DEBUG, TAG, "llColor is null")
            return
        }
        if (btnView == null) {
            AppLogger.BASIC.log(Log.DEBUG, TAG, "btnView is null")
            return
        }
        if (colorView == null) {
            AppLogger.BASIC.log(Log.DEBUG, TAG, "colorView is null")
            return
        }
        // Showing makes the picker slot visible and activates both buttons before any animation
        // starts.
        if (show) {
            llColor.visibility = View.VISIBLE
            colorView.visibility = View.VISIBLE
            btnView.isActivated = true
            colorView.isActivated = true
            // llColor was made visible just above, so for the wavy line the wavy picker counts as
            // hidden here only when its width is still 0.
            if (btnView.id == R.id.btn_wavy_line) {
                // A picker layout that is null counts as not hidden, which rules out the direct
                // path below.
                val backgroundPickerHidden = backgroundColorPickerLayout?.let {
                    it.visibility != View.VISIBLE || it.width == 0
                } ?: false
                val underlinePickerHidden = underlineColorPickerLayout?.let {
                    it.visibility != View.VISIBLE || it.width == 0
                } ?: false
                val wavyLinePickerHidden = wavyLineColorPickerLayout?.let {
                    it.visibility != View.VISIBLE || it.width == 0
                } ?: false
                // No other picker is expanded: show the wavy line picker directly and scroll to the end
                if (backgroundPickerHidden && underlinePickerHidden && wavyLinePickerHidden) {
                    AppLogger.BASIC.log(Log.DEBUG, TAG, "smoothScrollToEnd")
                    val colorParams = llColor.layoutParams as LinearLayout.LayoutParams
                    colorParams.width = weightWidth
                    llColor.layoutParams = colorParams
                    btnView.setBackgroundResource(R.drawable.toolbar_item_background_2_left_corners)
                    val btnParams = btnView.layoutParams as ViewGroup.MarginLayoutParams
                    btnParams.marginEnd = RichUiHelper.dp2px(1)
                    btnView.layoutParams = btnParams
                    val contentWidth = styleScrollView?.getChildAt(0)?.width ?: 0
                    AppLogger.BASIC.log(
                        Log.DEBUG, TAG,
                        "smoothScrollToEnd contentWidth:$contentWidth viewWidth:${styleScrollView?.width ?: 0}"
                    )
                    styleScrollView?.post {
                        styleScrollView?.let { it.smoothScrollTo(it.getChildAt(0)?.width ?: 0, 0) }
                    }
                    return
                }
            }
        }
        // In every other case the slot animates toward weightWidth. On hide, the callback passed
        // to startAnimation sets both views GONE.
        ItemViewAnimationState().startAnimation(llColor, colorView, btnView, weightWidth.toFloat(), show) {
            if (!show) {
                llColor.visibility = View.GONE
                colorView.visibility = View.GONE
            }
        }
    }

    /**
     * Slots whose lookup returned null are skipped, because both params and the assignment go
     * through ?..
     */
    private fun resizeItems() {
        listOf(
            boldLayout,
            italicLayout,
            strikethroughLayout,
            textBackgroundLayout,
            backgroundColorPickerLayout,
            underlineLayout,
            underlineColorPickerLayout,
            wavyLineLayout,
            wavyLineColorPickerLayout
        ).forEach { layout ->
            val params = layout?.layoutParams
            params?.width = weightWidth
            layout?.layoutParams = params
        }
    }

    /**
     * 1: text color, 2: text background, 3: underline, 4: wavy line
     */
    private fun updateButtonEnableState(type: Int, enable: Boolean) {
        when (type) {
            1 -> textColorButton?.alpha = if (enable) 1.0f else 0.3f
            2 -> textBackgroundButton?.foreground = ContextCompat.getDrawable(
                context,
                if (enable) R.drawable.ic_toolbar_backgroud else R.drawable.ic_toolbar_backgroud_disable
            )
            3 -> underlineButton?.foreground = ContextCompat.getDrawable(
                context,
                if (enable) R.drawable.ic_toolbar_under_line else R.drawable.ic_toolbar_under_line_disable
            )
            4 -> wavyLineButton?.foreground = ContextCompat.getDrawable(
                context,
                if (enable) R.drawable.ic_toolbar_wavy_line else R.drawable.ic_toolbar_wavy_line_disable
            )
        }
    }

    /**
     * Toolbar animation progress and dismissal are not acted on by the panel.
     */
    override fun onProgressChanged(progress: Float, isForward: Boolean, isKeyboardVisible: Boolean) {}

    override fun onDismissed() {}

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    /**
     * The helper lives in the activity decor view, not in this panel, so it is removed there
     * explicitly. Nulling it makes the next picker opening add a new one.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        anchorHelperView?.let { view ->
            context.ifIsActivity {
                ((this as? Activity)?.window?.decorView as? ViewGroup)?.removeView(view)
            }
            anchorHelperView = null
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        titleScrollView = findViewById(R.id.title_scroll_view)
        textColorButton = findViewById(R.id.btn_text_color)
        textBackgroundButton = findViewById(R.id.btn_text_background)
        underlineButton = findViewById(R.id.btn_underline)
        wavyLineButton = findViewById(R.id.btn_wavy_line)
        backgroundColorPickerButton = findViewById(R.id.btn_background_color_picker)
        underlineColorPickerButton = findViewById(R.id.btn_underline_color_picker)
        wavyLineColorPickerButton = findViewById(R.id.btn_wavy_line_color_picker)
        boldLayout = findViewById(R.id.ll_bold)
        italicLayout = findViewById(R.id.ll_italic)
        strikethroughLayout = findViewById(R.id.ll_strikethrough)
        textBackgroundLayout = findViewById(R.id.ll_text_background)
        backgroundColorPickerLayout = findViewById(R.id.ll_background_color_picker)
        underlineLayout = findViewById(R.id.ll_underline)
        underlineColorPickerLayout = findViewById(R.id.ll_underline_color_picker)
        wavyLineLayout = findViewById(R.id.ll_wavy_line)
        wavyLineColorPickerLayout = findViewById(R.id.ll_wavy_line_color_picker)
        styleScrollView = findViewById(R.id.scroll_text_style)
        leftFadeView = findViewById(R.id.left_fade)
        rightFadeView = findViewById(R.id.right_fade)
        // The four branches pair each fade view with a mask drawable according to dark mode and
        // layout direction.
        if (DarkModeUtil.isDarkMode(context)) {
            if (RichUiHelper.isRtl) {
                leftFadeView?.background = ContextCompat.getDrawable(context, R.drawable.right_mask_layer_dark)
                rightFadeView?.background = ContextCompat.getDrawable(context, R.drawable.left_mask_layer_dark)
            } else {
                leftFadeView?.background = ContextCompat.getDrawable(context, R.drawable.left_mask_layer_dark)
                rightFadeView?.background = ContextCompat.getDrawable(context, R.drawable.right_mask_layer_dark)
            }
        } else if (RichUiHelper.isRtl) {
            leftFadeView?.background = ContextCompat.getDrawable(context, R.drawable.left_mask_stealth)
            rightFadeView?.background = ContextCompat.getDrawable(context, R.drawable.right_mask_stealth)
        } else {
            leftFadeView?.background = ContextCompat.getDrawable(context, R.drawable.right_mask_stealth)
            rightFadeView?.background = ContextCompat.getDrawable(context, R.drawable.left_mask_stealth)
        }
        fontStyleTextView = findViewById(R.id.text_font_style)
        fontStyleButton = findViewById(R.id.iv_font_style)
        // The label and the thumbnail button open the same style popup; setButtonResouse makes
        // only one of them visible at a time.
        fontStyleTextView?.setOnClickListener { showTextStylePopWindow(it) }
        fontStyleButton?.setOnClickListener { showTextStylePopWindow(it) }
        findViewById<ImageButton>(R.id.btn_divider)?.setOnClickListener { viewModel?.insertDivider() }
        textColorButton?.setOnClickListener { showColorPickerPopup(context, it) }
        backgroundColorPickerButton?.setOnClickListener { showColorPickerPopup(context, it) }
        underlineColorPickerButton?.setOnClickListener { showColorPickerPopup(context, it) }
        wavyLineColorPickerButton?.setOnClickListener { showColorPickerPopup(context, it) }
        val textSizeView = findViewById<TextView>(R.id.btn_text_size)
        textSizeView?.setOnClickListener { viewModel?.onTextSizeClick(textSizeView) }
        scrollView = findViewById(R.id.scroll_view)
        // Each toggle sends the opposite of its current activated state, and the view model
        // decides the result, which comes back through the observers.
        textBackgroundButton?.setOnClickListener { viewModel?.memSetTextBackground(!it.isActivated) }
        underlineButton?.setOnClickListener { viewModel?.memSetUnderline(!it.isActivated) }
        wavyLineButton?.setOnClickListener { viewModel?.memSetWavyLine(!it.isActivated) }
        // doOnLayout runs once, after the first layout or at once if already laid out, so later
        // width changes do not recompute weightWidth.
        doOnLayout {
            val panelWidth = width
            AppLogger.BASIC.log(Log.DEBUG, TAG, "panelWidth:$panelWidth")
            // Six items share the panel width minus the horizontal padding
            weightWidth = (panelWidth - resources.getDimensionPixelSize(R.dimen.dp_16) * 2) / 6
            resizeItems()
            AppLogger.BASIC.log(Log.DEBUG, TAG, "weightWidth:$weightWidth")
        }
        // Direction -1 tests the left edge and 1 the right edge. The fades only update on scroll,
        // so before the first scroll they keep their inflated visibility.
        styleScrollView?.setOnScrollChangeListener { v, _, _, _, _ ->
            leftFadeView?.visibility = if (v.canScrollHorizontally(-1)) View.VISIBLE else View.GONE
            rightFadeView?.visibility = if (v.canScrollHorizontally(1)) View.VISIBLE else View.GONE
        }
        // Only runs when an owner and a view model are already set at inflation; setLifeCycleOwner
        // registers the same observer.
        lifeCycleOwner?.let { owner ->
            viewModel?.paraStyle?.observe(owner) { style ->
                if (style.isNullOrEmpty()) setButtonResouse(true) else getParaStyleSummary()
            }
        }
        // With no view model, or an empty style, the text label is shown instead of a thumbnail.
        if (viewModel?.paraStyle?.value.isNullOrEmpty()) {
            setButtonResouse(true)
        }
    }

    /**
     * Fires for visibility changes of this view or its ancestors; hiding resets the vertical
     * scroll to the top.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility != View.VISIBLE) {
            scrollView.scrollTo(0, 0)
        }
    }

    /**
     * true shows the text label and hides the thumbnail button; false does the reverse, so exactly
     * one of them is visible.
     */
    fun setButtonResouse(isDefault: Boolean) {
        if (isDefault) {
            fontStyleTextView?.visibility = View.VISIBLE
            fontStyleButton?.visibility = View.GONE
        } else {
            fontStyleTextView?.visibility = View.GONE
            fontStyleButton?.visibility = View.VISIBLE
        }
    }

    /**
     * Needs setViewModel first; with no view model, every observer below is skipped.
     */
    fun setLifeCycleOwner(lifecycleOwner: LifecycleOwner) {
        lifeCycleOwner = lifecycleOwner
        lifecycleOwner.let { owner ->
            viewModel?.textColorEnable?.observe(owner) { updateButtonEnableState(1, it) }
            viewModel?.textBackgroundEnable?.observe(owner) { updateButtonEnableState(2, it) }
            viewModel?.underlineEnable?.observe(owner) { updateButtonEnableState(3, it) }
            viewModel?.wavyLineEnable?.observe(owner) { updateButtonEnableState(4, it) }
            // Null picker values are ignored, so the tint keeps the last non-null color.
            viewModel?.textColorPicker?.observe(owner) { picker ->
                picker ?: return@observe
                textColorButton?.let { applyColorFilter(it, null, picker.color, null) }
            }
            viewModel?.highlightPicker?.observe(owner) { picker ->
                picker ?: return@observe
                // The highlight color also tints the text background button, because
                // backgroundColor is passed as null and applyColorFilter falls back to the color.
                backgroundColorPickerButton?.let { applyColorFilter(it, textBackgroundButton, picker.color, null) }
            }
            viewModel?.underlinePicker?.observe(owner) { picker ->
                picker ?: return@observe
                underlineColorPickerButton?.let { applyColorFilter(it, null, picker.color, null) }
            }
            viewModel?.wavyLinePicker?.observe(owner) { picker ->
                picker ?: return@observe
                wavyLineColorPickerButton?.let { applyColorFilter(it, null, picker.color, null) }
            }
            // A null checked value collapses the slot, because only true expands it.
            viewModel?.backgroundColorChecked?.observe(owner) {
                animateColorButton(
                    textBackgroundLayout, backgroundColorPickerLayout,
                    textBackgroundButton, backgroundColorPickerButton, it == true
                )
            }
            viewModel?.underlineChecked?.observe(owner) {
                animateColorButton(
                    underlineLayout, underlineColorPickerLayout,
                    underlineButton, underlineColorPickerButton, it == true
                )
            }
            viewModel?.wavyLineChecked?.observe(owner) {
                animateColorButton(
                    wavyLineLayout, wavyLineColorPickerLayout,
                    wavyLineButton, wavyLineColorPickerButton, it == true
                )
            }
            viewModel?.dismissPopEvent?.observe(owner) { dismissPopups() }
        } ?: AppLogger.BASIC.log(Log.DEBUG, TAG, "viewLifecycle is null")
        // Loads the thumbnail for the style current at registration time.
        getParaStyleSummary()
        lifeCycleOwner?.let { owner ->
            viewModel?.paraStyle?.observe(owner) { style ->
                if (style.isNullOrEmpty()) setButtonResouse(true) else getParaStyleSummary()
            }
        }
    }

    private fun getParaStyleSummary() {
        // A missing style becomes an empty string, which is still passed to getParaStyleItem.
        val style = viewModel?.paraStyle?.value ?: ""
        AppLogger.BASIC.log(Log.DEBUG, TAG, "getParaStyleSummary style:$style")
        // Runs in the view model's scope on the main dispatcher, so UI calls are safe here. A null
        // result leaves the button unchanged.
        viewModel?.viewModelScope?.launch {
            viewModel?.getParaStyleItem(style)?.let { showTextTitlePopWindow(it) }
        }
    }

    fun setOnShowListener(listener: ((Int) -> Unit)?) {
        onShowListener = listener
    }

    fun setPopupDismissListener(onDismissListener: PopupWindow.OnDismissListener) {
        popupDismissListener = onDismissListener
    }

    /**
     * Must come before setLifeCycleOwner, which reads this field to register its observers.
     */
    fun setViewModel(viewModel: RichTextToolPanelViewModel) {
        this.viewModel = viewModel
    }

    companion object {
        private const val TAG = "RichTextToolPanel"

        /**
         * Lets data-binding layouts set a view's activated state through the isActivated
         * attribute.
         */
        @BindingAdapter("isActivated")
        @JvmStatic
        fun setActivated(view: View, isActivated: Boolean) {
            view.isActivated = isActivated
        }

        /**
         * SRC_IN replaces the drawable's colors with the given color and keeps its alpha shape.
         * Clearing first drops the previous tint.
         */
        fun applyColorFilter(colorButton: ImageButton, button: ImageButton?, color: Int, backgroundColor: Int?) {
            colorButton.clearColorFilter()
            colorButton.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            if (button != null) {
                // Only the text background button uses backgroundColor, with color as the
                // fallback; any other second button gets the same color as the first.
                if (button.id == R.id.btn_text_background) {
                    button.clearColorFilter()
                    button.setColorFilter(backgroundColor ?: color, PorterDuff.Mode.SRC_IN)
                } else {
                    button.clearColorFilter()
                    button.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                }
            }
        }
    }
}
