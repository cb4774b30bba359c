/*
 * Hosts the toolbar shown under AI-generated text: it builds an AigcTextToolbarView inside the
 * host layout and reports the toolbar's visible height. It pads the host for the navigation bar
 * and, in multi-window mode, shifts the toolbar so it is centred on the physical screen. It also
 * restyles and re-anchors the replace and action buttons for the chosen result option. The IME
 * callbacks do nothing here. initView must run before any other member, because container and
 * toolbarView are lateinit and are only set there.
 */
package com.oplus.richtext.editor.view.toolbar.content

import android.app.Activity
import android.content.res.Resources
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowInsetsCompat
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.oplus.note.baseres.R
import com.oplus.note.logger.LoggerTags
import com.oplus.note.os.OsUtils
import com.oplus.richtext.editor.view.toolbar.ToolbarLayout
import com.oplus.richtext.editor.view.toolbar.view.AbsToolbarView
import com.oplus.richtext.editor.view.toolbar.view.AigcTextToolbarView
import com.oplus.richtext.editor.view.toolbar.view.TextWidthResetListener
import kotlin.math.roundToInt
import com.oplus.richtext.editor.R as EditorR
import com.support.appcompat.R as SupportR

/**
 * AI 生成文本的工具条，负责：
 * - 替换/续写按钮的样式与布局
 * - 按钮文字换行的处理
 */
class AigcTextToolbarContent : ToolbarContent() {

    /**
     * Both fields are set only by initView; reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var container: ViewGroup
    lateinit var toolbarView: AigcTextToolbarView

    override fun onPrepare() = Unit

    override fun initView(view: ToolbarLayout): ToolbarContent {
        LoggerTags.appDefault.log(Log.DEBUG, TAG, "initToolBarView")
        container = view
        toolbarView = AigcTextToolbarView(view.context, null)
        // The host layout is cleared first, so after this call it holds only the new toolbar view,
        // stretched to full width.
        view.removeAllViews()
        view.addView(
            toolbarView,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        initToolbarSettings()
        // The view receives the container and UI mode only after initToolbarSettings has run.
        toolbarView.setContainer(container)
        toolbarView.setToolbarUiMode(modeState)
        return this
    }

    /* 已生成界面隐藏工具条时，获取可见部分的高度 */
    fun getVisibleViewHeight(): Int {
        // A hide animation in progress marks the container with this tag, and then the height
        // reads as 0 even while the container is still visible.
        val aniTag = container.getTag(R.id.aigc_menu_hide_animating) as? Boolean
        val logger = LoggerTags.appDefault
        logger.log(Log.DEBUG, TAG, "getVisibleViewHeight: animTag$aniTag")
        val height = when {
            aniTag == true -> 0
            container.visibility == View.VISIBLE -> toolbarView.height
            else -> 0
        }
        logger.log(Log.DEBUG, TAG, "getVisibleViewHeight: $height")
        return height
    }

    override fun getToolbarName(): String = TAG

    override fun getContainerView(): ViewGroup = container

    override fun getAbsToolbarView(): AbsToolbarView = toolbarView

    override fun onApplyInsets(imeVisible: Boolean, imeHeight: Int, insets: WindowInsetsCompat) {
        // Only the bottom navigation-bar inset is applied, as bottom padding; the start, top and
        // end padding are kept.
        val insetsNavigation = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        container.setPaddingRelative(
            container.paddingStart,
            container.paddingTop,
            container.paddingEnd,
            insetsNavigation.bottom
        )
        // Posting twice defers the work until after the container's and then the toolbar's queued
        // layout, so the widths and screen positions read below are current.
        container.post {
            toolbarView.post {
                if (!isInMultiWindowMode) {
                    return@post
                }

                val view = toolbarView
                val parent = view.parent ?: return@post
                val positionTemp = intArrayOf(0, 0)
                val viewW = (view.parent as View).measuredWidth

                positionTemp.fill(0)
                view.getLocationOnScreen(positionTemp)
                LoggerTags.appDefault.log(Log.DEBUG, TAG, "onApplyInsets screen[${positionTemp.joinToString(",")}]")

                positionTemp.fill(0)
                (parent as View).getLocationOnScreen(positionTemp)
                LoggerTags.appDefault.log(Log.DEBUG, TAG, "onApplyInsets parent[${positionTemp.joinToString(",")}]")
                // For example, a parent at screen x 100 and 800 px wide gives a centre of 500; on
                // a 1200 px screen the centre is 600, so translationX becomes 100.
                val parentCenterX = (positionTemp[0] + viewW / 2.0f).roundToInt()
                val screenCenterX = Resources.getSystem().displayMetrics.run {
                    (widthPixels / 2.0f).roundToInt()
                }
                view.translationX = screenCenterX - parentCenterX.toFloat()
            }
        }
    }

    override fun onInsetsProgress(height: Int, progress: Float?, imeVisible: Boolean) = Unit

    override fun onImeStart(height: Int) = Unit

    override fun onInsetsEnd(toHeight: Float, imeHeight: Int, imeVisible: Boolean) = Unit

    override fun onRelease() = Unit

    override fun resetImeInset() = Unit

    override fun markImeVisible() = Unit

    override fun updateImeInsets() = Unit

    // 续写时的按钮处理
    fun applyResultOption(activity: Activity?, option: String) {
        val view = toolbarView
        // The option is matched against the localized extend-writing string; any other value,
        // including a lookup that yields null, takes the replace layout in the else branch.
        if (option == view.context?.resources?.getString(R.string.action_extend_writing)) {
            view.replaceButton?.visibility = View.GONE
            view.actionButton?.setDrawableColor(
                COUIContextUtil.getAttrColor(
                    view.context,
                    SupportR.attr.couiColorContainerTheme
                )
            )
            view.actionButton?.setTextColor(
                COUIContextUtil.getAttrColor(
                    view.context,
                    SupportR.attr.couiColorLabelOnColor
                )
            )
            // 大屏或平板时两个按钮并排
            val constraintLayout =
                activity == null || !OsUtils.isLargeScreen(activity, null) && !OsUtils.isTablet(activity)

            if (constraintLayout) {
                view.actionButton?.let {
                    (it.layoutParams as ConstraintLayout.LayoutParams).apply {
                        startToStart =
                            view.startAnchor?.id ?: ConstraintLayout.LayoutParams.UNSET
                        endToEnd =
                            view.endAnchor?.id ?: ConstraintLayout.LayoutParams.UNSET
                        matchConstraintMaxWidth = Int.MAX_VALUE
                        horizontalBias = 0.5f
                    }.run {
                        it.layoutParams = this
                    }
                }
            } else {
                view.actionButton?.let {
                    (it.layoutParams as ConstraintLayout.LayoutParams).apply {
                        startToStart =
                            view.startAnchor?.id ?: ConstraintLayout.LayoutParams.UNSET
                        endToEnd =
                            view.endAnchor?.id ?: ConstraintLayout.LayoutParams.UNSET
                        // In the other case the width is capped by a dimension resource, and a
                        // bias of 1 pushes the button to the end anchor.
                        matchConstraintMaxWidth = view.context.resources
                            .getDimensionPixelOffset(EditorR.dimen.aigc_result_btn_max_width)
                        horizontalBias = 1f
                    }.run {
                        it.layoutParams = this
                    }
                }
            }
        } else {
            // For other options the replace button is shown again, and both buttons get their
            // normal colours.
            view.replaceButton?.visibility = View.VISIBLE
            view.replaceButton?.setDrawableColor(
                COUIContextUtil.getAttrColor(
                    view.context,
                    SupportR.attr.couiColorLabelPrimary
                )
            )
            view.replaceButton?.setTextColor(
                COUIContextUtil.getColor(
                    view.context,
                    EditorR.color.aigc_menu_replace_btn_text_color
                )
            )
            view.actionButton?.setDrawableColor(
                COUIContextUtil.getAttrColor(
                    view.context,
                    SupportR.attr.couiColorContainer8
                )
            )
            view.actionButton?.setTextColor(
                COUIContextUtil.getColor(
                    view.context,
                    SupportR.color.coui_btn_borderless_text_color
                )
            )
            view.actionButton?.let {
                (it.layoutParams as ConstraintLayout.LayoutParams).apply {
                    startToStart = view.startAnchor?.id ?: ConstraintLayout.LayoutParams.UNSET
                    // The action button ends at the second end anchor here, which leaves room for
                    // the visible replace button.
                    endToEnd = view.secondEndAnchor?.id ?: ConstraintLayout.LayoutParams.UNSET
                    matchConstraintMaxWidth = Int.MAX_VALUE
                    horizontalBias = 0.5f
                }.run {
                    it.layoutParams = this
                }
            }
        }

        // Manual text-width handling only happens when the view does not auto-wrap.
        if (view.isAutoWrap()) {
            return
        }
        val textView1: TextView? = view.firstTextView
        val textView2: TextView? = view.secondTextView
        val textView3: TextView? = view.thirdTextView

        LoggerTags.appDefault.log(Log.DEBUG, "AigcTextToolbarView", "handleWrapping")

        val retryGroup = view.findViewById<ConstraintLayout>(EditorR.id.cl_retry_group)
        // The listener gets the retry group and the three text views and runs on a global layout
        // pass, when the final text widths are known.
        retryGroup.viewTreeObserver?.addOnGlobalLayoutListener(
            TextWidthResetListener(
                retryGroup, textView1, textView2, textView3, view
            )
        )
    }

    companion object {
        private const val TAG = "AigcTextToolbar"
    }
}
