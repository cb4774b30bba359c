/*
 * Sets up and drives the rich-text editor toolbar's motion for one switch between two integer mode
 * codes. initAnimFunctions maps the pair (modeType, lastModeType) to lambdas stored in the base
 * class's action slots: paramsAutoAction, autoAction, progressAction, imeAction and finishAction.
 * Keyboard-driven lambdas place the toolbar by shifting it from initialOffset by the IME height,
 * limited by a barrier. They read initialOffset and transBarrier from fields, so setImeState or
 * setInitialOffset must run first for current values to apply. release clears the cached animation
 * height.
 */
package com.oplus.richtext.editor.view.toolbar.animation.toolbar

import android.content.Context
import android.view.View
import com.nearme.note.LogHelper
import com.nearme.note.activity.richedit.aigc.AigcLogHelper
import logging.AppLog

/**
 * Each instance serves one transition: modeType is the target code and lastModeType the previous
 * one, both fixed for the object's life, so initAnimFunctions always takes the same branch.
 */
class TbAnimation(
    private val modeType: Int,
    private val lastModeType: Int,
    private val context: Context
) : BaseToolbarAnimation(context) {

    /**
     * Upper limit on translationY used by showWithIme. It is held as a field so lambdas chosen
     * earlier still see the value from the latest setImeState.
     */
    private var transBarrier: Int = 0
    /**
     * Starting offset for the keyboard math. It is written by both setImeState and
     * setInitialOffset.
     */
    private var initialOffset = 0
    /**
     * Cached full animation height. It starts at -100 and release sets it back to -100.
     */
    private var totalAnimHeight = -100

    companion object {
        private const val TAG = "TbAnimation"
    }

    override fun getTag(): String {
        return TAG
    }

    // 设置键盘显示状态
    override fun setImeState(initialOffset: Int, imeVisible: Boolean, imeHeight: Int, transBarrier: Int) {
        // Both values are stored here because showToolbarWithIme and showWithIme read them from
        // fields rather than from their parameters.
        this.initialOffset = initialOffset
        this.transBarrier = transBarrier
        super.setImeState(initialOffset, imeVisible, imeHeight, transBarrier)
    }

    /**
     * The tests run in a fixed order, and only the first matching branch assigns lambdas; if none
     * matches, no slot is assigned here. lastModeType -1 is tested first and wins for any
     * modeType. modeType 6 reaches isAnyToNoneAuto only after every earlier pair test fails, for
     * example with the pair (6, 3).
     */
    override fun initAnimFunctions() {
        val logger = AppLog.logger
        logger.debug(TAG, "init anim fun with ($modeType, $lastModeType).")
        if (isBarToBarAutoWithParams(lastModeType)) {
            logger.debug(TAG, "isBarToBarAutoWithParams")
            // Only this branch fills paramsAutoAction instead of autoAction.
            paramsAutoAction = {
                barAutoAnim()
            }
            progressAction = { _, _ ->
                barAnim()
            }
            imeAction = { imeHeight, _ ->
                showToolbarWithIme(imeHeight)
            }
        } else if (isNoneToBar(modeType, lastModeType) || isAnyToBar(modeType, lastModeType)) {
            logger.debug(TAG, "isBarToBar or isNoneToBar")
            progressAction = { _, _ ->
                barAnim()
            }
            imeAction = { imeHeight, _ ->
                showToolbarWithIme(imeHeight)
            }
        } else if (isBarToBarTransBarrier(modeType, lastModeType)) {
            logger.debug(TAG, "isBarToBarTransBarrier")
            // The progress lambda is the same as in the bar branches, but imeAction goes through
            // showWithIme, so the stored transBarrier caps the position instead of 0.
            progressAction = { _, _ ->
                barAnim()
            }
            imeAction = { imeHeight, _ ->
                showWithIme(imeHeight)
            }
        } else if (isBarToNone(modeType, lastModeType)) {
            logger.debug(TAG, "isBarToNone")
            progressAction = { _, _ ->
                barAnim()
            }
            imeAction = { imeHeight, _ ->
                showToolbarWithIme(imeHeight)
            }
        } else if (isBarToAll(modeType, lastModeType) || isNoneToAll(modeType, lastModeType)) {
            logger.debug(TAG, "isBarToAll")
            // Unlike the bar branches, progress is forwarded to animateTo. The flag is true here,
            // and false for the pairs (3, 4), (1, 4) and (5, 4) in the auto branches.
            progressAction = { _, progress ->
                animateTo(progress, true)
            }
            imeAction = { imeHeight, _ ->
                showWithIme(imeHeight)
            }
        } else if (isAllToBar(modeType, lastModeType)) {
            logger.debug(TAG, "isAllToBar")
            progressAction = { _, progress ->
                animateTo(progress, false)
            }
            imeAction = { imeHeight, _ ->
                showToolbarWithIme(imeHeight)
            }
        } else if (isAllToBarAuto(modeType, lastModeType)) {
            logger.debug(TAG, "isAllToBarAuto")
            autoAction = {
                allAutoAnim()
            }
            progressAction = { _, progress ->
                animateTo(progress, false)
            }
            // In the auto branches imeAction ignores the keyboard height and always runs allAnim.
            imeAction = { _, _ ->
                allAnim()
            }
        } else if (isAllToNoneAuto(modeType, lastModeType)) {
            logger.debug(TAG, "isAllToNoneAuto")
            autoAction = {
                allAutoAnim()
            }
            progressAction = { _, progress ->
                animateTo(progress, false)
            }
            imeAction = { _, _ ->
                allAnim()
            }
        } else if (isBarToNoneAuto(modeType, lastModeType)) {
            logger.debug(TAG, "isBarToNoneAuto")
            autoAction = {
                barAutoAnim()
            }
            progressAction = { _, _ ->
                barAnim()
            }
            imeAction = { _, _ ->
                allAnim()
            }
        } else if (isAnyToNoneAuto(modeType)) {
            logger.debug(TAG, "isAnyToNoneAuto")
            autoAction = {
                barAutoAnim()
            }
            progressAction = { _, _ ->
                barAnim()
            }
            imeAction = { _, _ ->
                allAnim()
            }

            // Only the modeType 6 branch sets finishAction.
            finishAction = {
                noneAnim()
            }
        } else if (isNoneToBarAuto(modeType, lastModeType)) {
            logger.debug(TAG, "isNoneToBarAuto")
            autoAction = {
                barAutoAnim()
            }
            progressAction = { _, _ ->
                barAnim()
            }
            imeAction = { _, _ ->
                allAnim()
            }
        } else if (isEmptyModeToViewMode(modeType, lastModeType)) {
            logger.debug(TAG, "isEmptyModeToViewMode")
            progressAction = { _, _ ->
                barAnim()
            }
            imeAction = { imeHeight, _ ->
                showToolbarWithIme(imeHeight)
            }
        }
    }

    private fun isBarToBarAutoWithParams(lastModeType: Int): Boolean {
        // Looks only at lastModeType, so -1 matches whatever the target is.
        return lastModeType == -1
    }

    private fun isEmptyModeToViewMode(modeType: Int, lastModeType: Int): Boolean {
        return lastModeType == 6 && modeType == 1
    }

    private fun isNoneToBarAuto(modeType: Int, lastModeType: Int): Boolean {
        return lastModeType == 2 && modeType == 1
    }

    private fun isAnyToNoneAuto(modeType: Int): Boolean {
        // Looks only at the target, so this catches any previous mode that earlier tests let
        // through.
        return modeType == 6
    }

    private fun isBarToNoneAuto(modeType: Int, lastModeType: Int): Boolean {
        return lastModeType == 1 && modeType == 2
    }

    private fun isNoneToAll(modeType: Int, lastModeType: Int): Boolean {
        return lastModeType == 1 && modeType == 4
    }

    private fun isAnyToBar(modeType: Int, lastModeType: Int): Boolean {
        // Three previous codes, 2, 5 and 6, all lead into target 3.
        return (lastModeType == 2 && modeType == 3)
                || (lastModeType == 5 && modeType == 3)
                || (lastModeType == 6 && modeType == 3)
    }

    private fun isAllToBarAuto(modeType: Int, lastModeType: Int): Boolean {
        return (lastModeType == 4 && modeType == 1)
                || (lastModeType == 4 && modeType == 5)
    }

    private fun isAllToNoneAuto(modeType: Int, lastModeType: Int): Boolean {
        return lastModeType == 4 && modeType == 2
    }

    private fun isBarToAll(modeType: Int, lastModeType: Int): Boolean {
        return lastModeType == 3 && modeType == 4
    }

    private fun isAllToBar(modeType: Int, lastModeType: Int): Boolean {
        return lastModeType == 4 && modeType == 3
    }

    private fun isBarToNone(modeType: Int, lastModeType: Int): Boolean {
        return lastModeType == 3 && modeType == 2
    }

    private fun isNoneToBar(modeType: Int, lastModeType: Int): Boolean {
        return lastModeType == 1 && modeType == 3
    }

    private fun isBarToBarTransBarrier(modeType: Int, lastModeType: Int): Boolean {
        return (lastModeType == 3 && modeType == 1) ||
                (lastModeType == 3 && modeType == 5)
    }

    /**
     * 实际执行动画
     */
    override fun updateProgress(imeVisible: Boolean, imeHeight: Int, progress: Float) {
        // All per-frame work is handed to the base class's animateProgress.
        animateProgress(imeVisible, imeHeight, progress)
    }


    // 显示键盘高度高度
    private fun showWithIme(imeHeight: Int) {
        // Passes the barrier stored by setImeState in place of the default 0.
        showToolbarWithIme(imeHeight, transBarrier)
    }

    // 显示toolbar，设置键盘高度
    private fun showToolbarWithIme(imeHeight: Int, transBarrier: Int = 0) {
        val toolbar = toolbarView
        // Visibility is set before the shift. A null toolbarView skips both steps, but the log
        // line below still runs.
        toolbar?.visibility = View.VISIBLE
        toolbar?.apply {
            // The result is the smaller of initialOffset - imeHeight and the barrier. Example:
            // initialOffset 200 and imeHeight 800 give -600, which is kept with barrier 0.
            // imeHeight 0 gives 200, which is cut to 0. With barrier -150, imeHeight 100 gives
            // 100, which becomes -150.
            var trans = initialOffset - imeHeight
            if (trans > transBarrier) {
                trans = transBarrier
            }
            translationY = trans.toFloat()
        }
        AppLog.logger.info(
            TAG,
            "showToolbarWithIme, imeHeight:$imeHeight,initialOffset:$initialOffset,transBarrier:$transBarrier"
        )
    }

    // 隐藏toolbar，并设置键盘高度
    private fun hideToolbarWithIme(imeHeight: Int, transBarrier: Int = 0) {
        val toolbar = toolbarView
        toolbar?.visibility = View.VISIBLE
        toolbar?.apply {
            var trans = imeHeight - initialOffset
            if (trans < transBarrier) {
                trans = transBarrier
            }
            translationY = trans.toFloat()
        }
        AppLog.logger.info(
            TAG,
            "hideToolbarWithIme, imeHeight:$imeHeight,initialOffset:$initialOffset,transBarrier:$transBarrier"
        )
    }

    /**
     * 初始化全局动化高度
     */
    private fun initTotalAnimHeight() {
        // -100 marks the height as not yet computed
        if (totalAnimHeight == -100) {
            // Computed once from the current toolbarHeight and initialOffset. Example:
            // toolbarHeight 300 and initialOffset 120 give 180.
            totalAnimHeight = toolbarHeight - initialOffset
            LogHelper.logValue("init total anim height to ", totalAnimHeight, AppLog.logger, TAG)
        }
    }

    private fun calculateTranslationY(progress: Float, reverse: Boolean): Float {
        initTotalAnimHeight()
        val realProgress = if (reverse) 1 - progress else progress
        val translationY = initialOffset + (totalAnimHeight * realProgress).toInt() - toolbarHeight
        LogHelper.logValue("targetTransY ", translationY, AppLog.logger, TAG)
        val result = if (translationY >= 0) 0f else translationY.toFloat()
        AigcLogHelper.logValue("calculate translationY is ", result, AppLog.logger, TAG)
        return result
    }

    override fun setInitialOffset(initialOffset: Int) {
        // Updates only this class's copy, which the translation math reads; the base class is not
        // called here.
        this.initialOffset = initialOffset
    }


    override fun release() {
        super.release()
        // Restoring the -100 sentinel makes initTotalAnimHeight recompute from the toolbarHeight
        // and initialOffset of that later time.
        totalAnimHeight = -100
    }
}
