/*
 * Builds LottieIconSnackBar instances lifted above the screen bottom and shows them in several
 * styles. Every public method sends its SnackBarParams through createSnackBar, then adjusts the
 * bar inside apply before showing it. Only show reads the navigation bar inset from the root
 * window insets; the others pass zero. showAigcTextSnackBar returns a bar that is not yet shown,
 * while showIconSnackBar shows its bar itself.
 */
package com.nearme.note.util

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.garberex.appcompat.snackbar.COUISnackBar
import com.nearme.note.MyApplication
import com.nearme.note.view.LottieIconSnackBar
import com.oplus.note.R

/**
 * @Description : 封装显示 Snackbar
 */

object SnackBarManager {
    const val DURATION_DEFAULT = 5000  // 毫秒
    const val DURATION_HAS_ICON = 5000 // 毫秒


    /**
     * A positive params.marginBottom wins and naviBarHeight is ignored; otherwise the margin is
     * the dp_88 dimension plus naviBarHeight when that is positive. For example, with dp_88 at 264
     * px and naviBarHeight 126, the bar gets 390; with naviBarHeight 0 it gets 264.
     */
    internal fun createSnackBar(params: SnackBarParams, naviBarHeight: Int): LottieIconSnackBar {
        return if (params.marginBottom > 0) {
            LottieIconSnackBar.make(params.view, params.text, params.duration, params.marginBottom)
        } else {
            val margin = (MyApplication.appContext.resources.getDimensionPixelSize(R.dimen.dp_88))
            if (naviBarHeight > 0) {
                LottieIconSnackBar.make(
                    params.view,
                    params.text,
                    params.duration,
                    margin + naviBarHeight
                )
            } else {
                LottieIconSnackBar.make(params.view, params.text, params.duration, margin)
            }
        }
    }


    /**
     * A negative snackBarTextDirection, the default, keeps the bar's own direction; a null
     * actionText adds no action, which leaves listener unused.
     */
    fun show(
        params: SnackBarParams,
        actionText: String? = null,
        snackBarTextDirection: Int = -1,
        listener: View.OnClickListener? = null
    ) {
        // 修正 Snackbar 不展示问题: 拿不到 Insets 时, params.getView().getRootWindowInsets() 有可能为 null
        if (params.marginBottom > 0) {
            // With an explicit margin the insets are not needed, so the bar shows even when they
            // are unavailable.
            createSnackBar(params, 0).apply {
                actionText?.let { setOnAction(it, listener) }
                if (snackBarTextDirection >= 0) {
                    setTextDirection(snackBarTextDirection)
                }
            }.show()
            return
        }
        // Without insets the navigation bar height is unknown, so nothing is shown.
        if (params.view.rootWindowInsets == null) {
            return
        }
        val insets = WindowInsetsCompat.toWindowInsetsCompat(params.view.rootWindowInsets)
        val insetsBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        createSnackBar(params, insetsBottom).apply {
            actionText?.let { setOnAction(it, listener) }
            if (snackBarTextDirection >= 0) {
                setTextDirection(snackBarTextDirection)
            }
        }.show()
    }

    /**
     * Never reads insets: passing 0 leaves the margin at params.marginBottom or plain dp_88.
     */
    fun showNew(
        params: SnackBarParams,
        actionText: String? = null,
        snackBarTextDirection: Int = -1,
        listener: View.OnClickListener? = null
    ) {
        createSnackBar(params, 0).apply {
            actionText?.let { setOnAction(it, listener) }
            if (snackBarTextDirection >= 0) {
                setTextDirection(snackBarTextDirection)
            }
        }.show()
    }

    /**
     * The caller must call show on the returned bar and later dismiss it, since its duration is
     * Int.MAX_VALUE.
     */
    fun showAigcTextSnackBar(
        params: SnackBarParams,
        listener: View.OnClickListener? = null
    ): COUISnackBar {
        val snackBar =
            createSnackBar(params, 0).apply {
                showLottieIcon(R.raw.ai_generating)
                textShowSingleLine(true)
                contentView.let {
                    val contentParams = it.layoutParams
                    if (contentParams is ViewGroup.MarginLayoutParams) {
                        contentParams.marginStart =
                            params.view.context.resources.getDimensionPixelSize(R.dimen.dp_6)
                        it.layoutParams = contentParams
                    }
                }
                // Turns the action into a 28 dp square stop icon with a 10 dp end margin; clearing
                // its text leaves only the background drawable visible.
                actionView?.apply {
                    text = ""
                    background =
                        ContextCompat.getDrawable(
                            params.view.context,
                            com.coloros.note.R.drawable.icon_aigc_text_stop
                        )

                    // Setting the same params object back makes the view lay out again with the
                    // new size.
                    layoutParams.apply {
                        width =
                            params.view.context.resources.getDimensionPixelOffset(R.dimen.dp_28)
                        height =
                            params.view.context.resources.getDimensionPixelOffset(R.dimen.dp_28)
                        layoutParams = this
                    }

                    val viewParams = layoutParams
                    if (viewParams is ViewGroup.MarginLayoutParams) {
                        viewParams.marginEnd =
                            params.view.context.resources.getDimensionPixelOffset(R.dimen.dp_10)
                        layoutParams = viewParams
                    }

                    // Dismisses the bar before forwarding the click to the optional listener.
                    setOnClickListener {
                        dismiss()
                        listener?.onClick(it)
                    }
                }
                setDuration(Int.MAX_VALUE)
            }
        return snackBar
    }


    /**
     * The bar is shown at once and returned so the caller can dismiss it; dismissal skips the exit
     * animation.
     */
    fun showIconSnackBar(
        params: SnackBarParams,
        actionText: String? = null,
        listener: View.OnClickListener? = null
    ): COUISnackBar {
        val snackBar: COUISnackBar =
            createSnackBar(params, 0).apply {
                actionText?.let { text -> setOnAction(text, listener) }
                showLottieIcon(R.raw.ai_generating)
                contentView.let {
                    val contentParams = it.layoutParams
                    if (contentParams is ViewGroup.MarginLayoutParams) {
                        contentParams.marginStart =
                            params.view.context.resources.getDimensionPixelSize(R.dimen.dp_6)
                        it.layoutParams = contentParams
                    }
                }
                // Colours the action text with the theme's couiColorPrimary, resolved from the
                // action view's context, then redraws it.
                actionView.setTextColor(
                    COUIContextUtil.getAttrColor(
                        actionView.context,
                        com.coloros.note.R.attr.couiColorPrimary
                    )
                )
                actionView.invalidate()
                setDismissWithoutAnimate(true)
            }
        snackBar.show()
        return snackBar
    }
}
