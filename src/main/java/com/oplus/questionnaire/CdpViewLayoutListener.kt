/*
 * Handles the view's first global layout only once: stores checkLastVisibleInScreen on the view
 * and passes later tracking to scroll changes.
 */
package com.oplus.questionnaire

import android.view.ViewTreeObserver
import logging.LogHelper

/**
 * 系统视图树监听器
 */
class CdpViewLayoutListener(
    private val view: CdpView
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        view.isLastVisibleInScreen = view.checkLastVisibleInScreen()
        LogHelper.d("CdpViewLog", "onGlobalLayout,isLastVisibleInScreen:${view.isLastVisibleInScreen}")
        //开启视图滚动监听
        view.viewTreeObserver.addOnScrollChangedListener(view)
        // Removing itself stops the scroll listener from being added again on every later layout.
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
