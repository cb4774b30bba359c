/*
 * Moves and shows or hides three views as the soft keyboard animates: the plain toolbar container,
 * the table toolbar panel (editorPanel) and the color panel. The choice depends on the pair
 * (uiModeSize, modeType). initViews picks one branch of a when-chain and installs the onStart,
 * onProgress, onProgressUpdated and onEnd lambdas. Many of those lambdas call showToolbarWithIme
 * to pin a toolbar against the current keyboard height. Frames arrive through onProgressChanged
 * into doAnimation, and at progress 1 doAnimation settles which toolbar stays through
 * updateToolbarVisibility. initialOffset, set by initParams and onImeStateChanged, is the shared
 * baseline from which every translation formula subtracts a keyboard height.
 */
package com.oplus.richtext.editor.view.toolbar.animation.toolbar

import android.content.Context
import android.view.View
import com.oplus.note.logger.NoteLogger

/**
 * modeType and uiModeSize are matched as a pair against numeric codes throughout, and uiModeSize
 * -1 takes precedence over every other pair in initViews.
 */
class ToolbarAnimator(
    val modeType: Int,
    context: Context,
    val uiModeSize: Int
) : BaseToolbarAnimation(TAG) {

    /**
     * Baseline from which keyboard heights are subtracted. With initialOffset 800 and a keyboard
     * of 300, the table panel gets min(500, 0) = 0. With a keyboard of 900 it gets -100.
     */
    var initialOffset: Int = 0 // 初始偏移量

    /**
     * When null, the call-detail condition counts as false, so only isNeedShowToolBar can bring up
     * the table panel.
     */
    var callDetailChecker: CallDetailChecker? = null

    /**
     * Positions one toolbar for the given keyboard height and hides the other. The table panel is
     * used when isTableToolbarMode(modeType) holds, otherwise the plain toolbar container.
     * transBarrier caps only the plain toolbar's translation; the table panel is always capped at
     * 0. The default barrier of 0 keeps the plain toolbar from moving below its rest position.
     */
    fun showToolbarWithIme(imeHeight: Int, transBarrier: Float = 0f) {
        val callDetailEffective = callDetailChecker?.isCallDetailEffective() ?: false
        NoteLogger.main.log(
            3, TAG,
            ("\n        showToolbarWithIme isInTable: ${editorPanel?.isInTable}, \n        mode state: ${modeType != 1}, " +
                    "\n        isCellSel: ${editorPanel?.isCellSel == true}, \n        isCallDetailEffective: $callDetailEffective" +
                    "\n        ").trimIndent()
        )
        // The == true check sends a null editorPanel into the plain-toolbar branch.
        if (editorPanel?.isTableToolbarMode(modeType) == true) {
            val panel = editorPanel
            if (panel?.isNeedShowToolBar == true || callDetailEffective) {
                panel?.apply {
                    // With initialOffset 0 and imeHeight 600 the panel sits at -600, i.e. 600 px
                    // up. If initialOffset exceeds imeHeight, the cap holds it at 0 instead of
                    // pushing it down.
                    translationY = (initialOffset - imeHeight).coerceAtMost(0).toFloat()
                    visibility = View.VISIBLE
                    alpha = 1f
                }
                // Only one toolbar is visible at a time.
                toolbarContainer?.visibility = View.GONE
                NoteLogger.main.log(
                    3, TAG,
                    "tableToolbarContainer translationY: ${editorPanel?.translationY}, initialOffset: $initialOffset, " +
                            "imeHeight: $imeHeight, transBarrier: $transBarrier, isCallDetailEffective: $callDetailEffective"
                )
            } else {
                // The table mode applies but neither show flag is set, so both toolbars end up
                // hidden.
                NoteLogger.main.log(3, TAG, "isNeedShowToolBar: ${panel?.isNeedShowToolBar}")
                editorPanel?.visibility = View.GONE
                toolbarContainer?.visibility = View.GONE
            }
        } else {
            toolbarContainer?.apply {
                // With initialOffset 0, toolbarOffset 40 and imeHeight 600 this gives -560. With
                // imeHeight 20 it would be 20, which is capped to transBarrier, 0 by default.
                translationY = (initialOffset + toolbarOffset - imeHeight).coerceAtMost(transBarrier)
                visibility = View.VISIBLE
                alpha = 1f
            }
            // A container's alpha does not reset its child's own alpha, so the first child's
            // visibility and alpha are restored too.
            toolbarContainer?.getChildAt(0)?.apply {
                visibility = View.VISIBLE
                alpha = 1f
            }
            editorPanel?.visibility = View.GONE
            NoteLogger.main.log(
                3, TAG,
                "toolbarContainer translationY: ${toolbarContainer?.translationY}, showToolbarWithIme, " +
                        "initialOffset: $initialOffset, extraViewHeight: $toolbarOffset, imeHeight: $imeHeight, " +
                        "transBarrier: $transBarrier, isCallDetailEffective: $callDetailEffective"
            )
        }
        // Only modeType 8 leaves the color panel as it is. Every other mode hides it whenever a
        // toolbar is positioned here.
        if (modeType != 8) {
            colorPanel?.visibility = View.GONE
        }
    }

    /**
     * Installs the lambdas for a single transition. The when takes the first matching branch, so
     * branch order decides which handler wins for a pair. Several branches also act right away at
     * setup, through callback, hideEditor or direct visibility changes, instead of waiting for the
     * animation to start.
     */
    override fun initViews() {
        NoteLogger.main.log(3, TAG, "init anim fun with ($modeType, $uiModeSize).")
        when {
            // Checked first, so -1 overrides any modeType, including 6.
            uiModeSize == -1 -> {
                NoteLogger.main.log(3, tag, "isSpecialUiModeKbSize")
                onStart = {
                    toolbarContainer?.visibility = View.VISIBLE
                }
                onProgress = { _ ->
                    editorPanel?.visibility = View.GONE
                }
                // The lambda arguments are positional: progress, keyboard height, keyboard
                // visibility, and a fourth value this class never reads.
                onProgressUpdated = { _, keyboardHeight, _, _ ->
                    showToolbarWithIme(keyboardHeight)
                }
            }

            // The toolbar stays hidden for the whole animation and comes back only in onEnd.
            // doAnimation also skips its final-frame decision for modeType 6, so nothing else
            // re-shows the toolbar mid-way.
            modeType == 6 -> {
                onStart = {
                    toolbarContainer?.visibility = View.GONE
                }
                onProgress = { _ ->
                    colorPanel?.visibility = View.GONE
                }
                onProgressUpdated = { _, keyboardHeight, _, _ ->
                    showToolbarWithIme(keyboardHeight)
                }
                onEnd = {
                    toolbarContainer?.visibility = View.VISIBLE
                }
            }

            // These predicates run before the literal pairs below, so any pair they accept never
            // reaches a later branch. callback and hideEditor run immediately at setup.
            isViewModeToEditMode(modeType, uiModeSize) || isEditModeToViewMode(modeType, uiModeSize) -> {
                callback?.onAnimationStart()
                hideEditor()
                // Only the isEditModeToViewMode direction replaces onStart, so that the toolbar
                // and its first child are fully shown when the animation starts.
                if (isEditModeToViewMode(modeType, uiModeSize)) {
                    onStart = {
                        toolbarContainer?.visibility = View.VISIBLE
                        toolbarContainer?.getChildAt(0)?.apply {
                            visibility = View.VISIBLE
                            alpha = 1f
                        }
                    }
                }
                onProgressUpdated = { _, keyboardHeight, _, _ ->
                    showToolbarWithIme(keyboardHeight)
                }
            }

            uiModeSize == 3 && modeType == 5 -> {
                NoteLogger.main.log(3, tag, "isEditModeToSpeechMode")
                callback?.onAnimationStart()
                // The container's padding is cleared once the animation starts.
                onStart = {
                    toolbarContainer?.setPadding(0, 0, 0, 0)
                }
                onProgressUpdated = { progress, keyboardHeight, isKeyboardVisible, _ ->
                    toolbarContainer?.apply {
                        // The toolbar slides with the keyboard: at keyboard height 600, progress 0
                        // gives -600, progress 0.5 gives -300, and progress 1 gives 0. The cap
                        // keeps it from ever going below 0.
                        translationY =
                            (progress * keyboardHeight - keyboardHeight).toInt()
                                .coerceAtMost(0)
                                .toFloat()
                    }
                    if (isKeyboardVisible) {
                        // This is the only place that reports a translation to the listener, and
                        // it does so only while the keyboard is visible. The listener receives
                        // null if there is no container.
                        toolbarContainer?.visibility = View.GONE
                        callback?.onTranslationChanged(translation = toolbarContainer?.translationY)
                    } else {
                        toolbarContainer?.visibility = View.VISIBLE
                    }
                }
            }

            uiModeSize == 7 && modeType == 5 -> {
                NoteLogger.main.log(3, tag, "isExtraModeToSpeechMode")
                callback?.onAnimationStart()
                onStart = {
                    toolbarContainer?.setPadding(0, 0, 0, 0)
                }
                onProgressUpdated = { _, keyboardHeight, _, _ ->
                    showToolbarWithIme(keyboardHeight)
                }
            }

            uiModeSize == 3 && modeType == 2 -> {
                NoteLogger.main.log(3, tag, "isEditModeToOverlayMode")
                onProgress = { _ ->
                    colorPanel?.visibility = View.GONE
                }
                onProgressUpdated = { _, keyboardHeight, _, _ ->
                    showToolbarWithIme(keyboardHeight)
                }
            }

            // The toolbar is hidden only on the exact final frame with the keyboard visible.
            // Earlier frames keep the visibility set in onStart.
            uiModeSize == 7 && modeType == 2 -> {
                NoteLogger.main.log(3, tag, "isExtraModeToOverlayMode")
                callback?.onAnimationStart()
                onStart = {
                    toolbarContainer?.visibility = View.VISIBLE
                }
                onProgress = { _ ->
                    colorPanel?.visibility = View.GONE
                }
                onProgressUpdated = { progress, _, isKeyboardVisible, _ ->
                    toolbarContainer?.apply {
                        if (isKeyboardVisible && progress == 1f) {
                            visibility = View.GONE
                        }
                    }
                }
            }

            uiModeSize == 3 && modeType == 4 -> {
                NoteLogger.main.log(3, tag, "isEditModeToRichMode")
                callback?.onAnimationStart()
                onStart = {
                    colorPanel?.visibility = View.GONE
                }
                // Uses the same slide formula as the isEditModeToSpeechMode branch, but without
                // reporting the translation to the listener.
                onProgressUpdated = { progress, keyboardHeight, isKeyboardVisible, _ ->
                    toolbarContainer?.apply {
                        translationY =
                            (progress * keyboardHeight - keyboardHeight).toInt()
                                .coerceAtMost(0).toFloat()
                    }
                    if (isKeyboardVisible) {
                        toolbarContainer?.visibility = View.GONE
                    } else {
                        toolbarContainer?.visibility = View.VISIBLE
                    }
                }
            }

            uiModeSize == 4 && modeType == 1 -> {
                NoteLogger.main.log(3, tag, "isRichModeToViewMode")
                callback?.onAnimationStart()
                onStart = {
                    editorPanel?.visibility = View.GONE
                }
                onProgress = { _ ->
                    colorPanel?.visibility = View.GONE
                }
                // Each frame defers to updateToolbarVisibility instead of positioning by keyboard
                // height. imeVisible false there also resets the plain toolbar's translation.
                onProgressUpdated = { _, _, isKeyboardVisible, _ ->
                    updateToolbarVisibility(
                        shouldShowTableToolbar = editorPanel?.isNeedShowToolBar == true,
                        imeVisible = isKeyboardVisible
                    )
                }
            }

            uiModeSize == 4 && modeType == 3 -> {
                NoteLogger.main.log(3, tag, "isRichModeToEditMode")
                callback?.onAnimationStart()
                onStart = {
                    toolbarContainer?.visibility = View.VISIBLE
                }
                onProgress = { _ ->
                    colorPanel?.visibility = View.GONE
                }
                // While the keyboard is visible the toolbar fades as it slides, e.g. progress 0.25
                // gives alpha 0.75. While the keyboard is hidden, alpha is left untouched.
                onProgressUpdated = { progress, keyboardHeight, isKeyboardVisible, _ ->
                    toolbarContainer?.apply {
                        translationY =
                            (progress * keyboardHeight - keyboardHeight).toInt()
                                .coerceAtMost(0).toFloat()
                    }
                    if (isKeyboardVisible) {
                        toolbarContainer?.alpha = 1f - progress
                    }
                }
            }

            uiModeSize == 1 && modeType == 2 -> {
                NoteLogger.main.log(3, tag, "isViewModeToOverlayMode")
                onStart = {
                    editorPanel?.visibility = View.GONE
                }
                onProgress = { _ ->
                    colorPanel?.visibility = View.GONE
                }
                onProgressUpdated = { _, keyboardHeight, _, _ ->
                    showToolbarWithIme(keyboardHeight)
                }
            }

            uiModeSize == 2 && modeType == 1 -> {
                NoteLogger.main.log(3, tag, "isOverlayModeToViewMode")
                onStart = {
                    toolbarContainer?.visibility = View.VISIBLE
                }
                onProgress = { _ ->
                    colorPanel?.visibility = View.GONE
                }
                onProgressUpdated = { _, keyboardHeight, _, _ ->
                    showToolbarWithIme(keyboardHeight)
                }
            }

            isViewModeToPanelMode(modeType, uiModeSize) -> {
                callback?.onAnimationStart()
                onStart = {
                    colorPanel?.visibility = View.VISIBLE
                }
                onProgress = { _ ->
                    editorPanel?.visibility = View.GONE
                }
                onProgressUpdated = { _, keyboardHeight, _, _ ->
                    showToolbarWithIme(keyboardHeight)
                }
            }

            uiModeSize == 1 && modeType == 8 -> {
                NoteLogger.main.log(3, tag, "isViewModeToTableMode")
                callback?.onAnimationStart()
                onStart = {
                    toolbarContainer?.visibility = View.GONE
                }
                onProgressUpdated = { _, keyboardHeight, _, _ ->
                    showToolbarWithIme(keyboardHeight)
                }
            }

            // No onProgressUpdated is installed here, so frames do no per-frame positioning for
            // this transition.
            isPanelModeToViewMode(modeType, uiModeSize) -> {
                callback?.onAnimationStart()
                onStart = {
                    toolbarContainer?.visibility = View.VISIBLE
                }
                onProgress = { _ ->
                    colorPanel?.visibility = View.GONE
                }
            }

            uiModeSize == 8 && modeType == 1 -> {
                NoteLogger.main.log(3, tag, "isTableToViewMode")
                callback?.onAnimationStart()
                onStart = {
                    editorPanel?.visibility = View.GONE
                }
                onProgress = { _ ->
                    colorPanel?.visibility = View.GONE
                }
                // Besides the lambdas, the table panel is hidden and the plain toolbar and its
                // first child are made fully visible right away at setup.
                editorPanel?.setVisible(View.GONE)
                toolbarContainer?.visibility = View.VISIBLE
                toolbarContainer?.alpha = 1f
                toolbarContainer?.getChildAt(0)?.apply {
                    visibility = View.VISIBLE
                    alpha = 1f
                }
            }

            isEditModeToPanelMode(modeType, uiModeSize) -> {
                callback?.onAnimationStart()
                onStart = {
                    colorPanel?.visibility = View.VISIBLE
                }
                onProgress = { _ ->
                    colorPanel?.visibility = View.GONE
                }
                // 以动画开始时工具栏的位移作为上限
                val startTranslationY = toolbarContainer?.translationY ?: 0f
                // The barrier is captured once at setup. A start translation of -200 keeps the
                // toolbar at -200 or higher on every frame, even as the keyboard shrinks.
                onProgressUpdated = { _, keyboardHeight, _, _ ->
                    showToolbarWithIme(keyboardHeight, startTranslationY)
                }
            }

            uiModeSize == 3 && modeType == 8 -> {
                NoteLogger.main.log(3, tag, "isEditModeToTableMode")
                callback?.onAnimationStart()
                onStart = {
                    toolbarContainer?.visibility = View.GONE
                }
                onProgress = { _ ->
                    editorPanel?.visibility = View.VISIBLE
                }
                // Start positions are read at setup. Each frame scales them by 1 - progress, so a
                // start of -400 becomes -100 at progress 0.75 and 0 at progress 1.
                val editorPanelY = editorPanel?.translationY ?: 0f
                val colorPanelY = colorPanel?.translationY ?: 0f
                onProgressUpdated = { progress, _, _, _ ->
                    editorPanel?.translationY = editorPanelY * (1f - progress)
                    colorPanel?.translationY = colorPanelY * (1f - progress)
                }
            }

            uiModeSize == 8 && modeType == 3 -> {
                NoteLogger.main.log(3, tag, "isTableModeToEditMode")
                callback?.onAnimationStart()
                onStart = {
                    toolbarContainer?.visibility = View.VISIBLE
                }
                onProgress = { _ ->
                    colorPanel?.visibility = View.GONE
                }
                // The table panel is hidden only on the exact final frame with the keyboard
                // visible. Then showToolbarWithIme positions the toolbars for the current height.
                onProgressUpdated = { progress, keyboardHeight, isKeyboardVisible, _ ->
                    editorPanel?.apply {
                        if (isKeyboardVisible && progress == 1f) {
                            visibility = View.GONE
                        }
                    }
                    showToolbarWithIme(keyboardHeight)
                }
            }

            uiModeSize == 7 && modeType == 3 -> {
                NoteLogger.main.log(3, tag, "isExtraModeToEditMode")
                callback?.onAnimationStart()
                onStart = {
                    toolbarContainer?.visibility = View.VISIBLE
                }
                onProgress = { _ ->
                    colorPanel?.visibility = View.GONE
                }
                onProgressUpdated = { progress, keyboardHeight, _, _ ->
                    toolbarContainer?.apply {
                        alpha = progress
                    }
                    showToolbarWithIme(keyboardHeight)
                }
            }

            // No per-frame lambda is installed for this pair or the next one. They only adjust
            // visibility at start and on progress.
            uiModeSize == 4 && modeType == 9 -> {
                NoteLogger.main.log(3, tag, "isRichModeToBlockMode")
                callback?.onAnimationStart()
                onStart = {
                    editorPanel?.visibility = View.GONE
                }
                onProgress = { _ ->
                    colorPanel?.visibility = View.GONE
                }
            }

            uiModeSize == 7 && modeType == 9 -> {
                NoteLogger.main.log(3, tag, "isExtraModeToBlockMode")
                callback?.onAnimationStart()
                onStart = {
                    toolbarContainer?.visibility = View.VISIBLE
                }
                onProgress = { _ ->
                    colorPanel?.visibility = View.GONE
                }
            }

            uiModeSize == 5 && modeType == 1 -> {
                NoteLogger.main.log(3, tag, "isSpeechModeToViewMode")
                callback?.onAnimationStart()
                onStart = {
                    toolbarContainer?.visibility = View.VISIBLE
                }
                // Toolbar visibility follows the keyboard on each frame: it is shown while the
                // keyboard is hidden and hidden while the keyboard is visible.
                onProgressUpdated = { _, _, isKeyboardVisible, _ ->
                    if (isKeyboardVisible) {
                        toolbarContainer?.visibility = View.GONE
                    } else {
                        toolbarContainer?.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Shows exactly one of the table panel and the plain toolbar, at full alpha. modeType 9
     * returns early and leaves every view as it is. imeVisible false also returns the plain
     * toolbar to translation 0, while true or null keep its current translation.
     */
    fun updateToolbarVisibility(
        shouldShowTableToolbar: Boolean,
        imeVisible: Boolean?
    ) {
        if (modeType == 9) {
            NoteLogger.main.log(3, TAG, "updateToolbarVisibility shouldShowTableToolbar:$shouldShowTableToolbar")
            return
        }
        if (shouldShowTableToolbar) {
            editorPanel?.alpha = 1f
            editorPanel?.visibility = View.VISIBLE
            toolbarContainer?.visibility = View.GONE
        } else {
            toolbarContainer?.alpha = 1f
            toolbarContainer?.visibility = View.VISIBLE
            toolbarContainer?.getChildAt(0)?.apply {
                visibility = View.VISIBLE
                alpha = 1f
            }
            if (imeVisible == false && modeType != 9) {
                toolbarContainer?.translationY = 0f
            }
            editorPanel?.visibility = View.GONE
        }
    }

    /**
     * Passes null for imeVisible, so the plain toolbar's translation is never reset from this
     * path.
     */
    override fun onImeVisible(onImeVisible: Boolean) {
        // The table toolbar shows here only when the keyboard is visible and the cursor is in a table.
        updateToolbarVisibility(shouldShowTableToolbar = onImeVisible && editorPanel?.isInTable == true, imeVisible = null)
    }

    /**
     * Forwards deltaHeight as the keyboard height and treats the navigation bar as hidden.
     */
    override fun onProgressChanged(progress: Float, deltaHeight: Int, imeVisible: Boolean) {
        this.doAnimation(
            imeHeight = deltaHeight,
            progress = progress,
            imeVisible = imeVisible,
            isNavigationBarVisible = false
        )
    }

    /**
     * Each reported keyboard height becomes the new baseline, so later formulas measure movement
     * relative to it.
     */
    override fun onImeStateChanged(imeHeight: Int) {
        initialOffset = imeHeight
    }

    override fun initParams(
        imeHeight: Int,
        imeVisible: Boolean,
        navigationHeight: Int,
        intDisplayHeight: Float
    ) {
        // Seeds the baseline with the keyboard height at setup. A later frame at that same height
        // then puts the table panel at translation 0.
        initialOffset = imeHeight
        super.initParams(imeHeight, imeVisible, navigationHeight, intDisplayHeight)
    }

    /**
     * Picks the table panel or the plain toolbar from isInTable and snaps its translation using
     * imeMaxHeight rather than a per-frame height. With the keyboard hidden and modeType not 1,
     * the target is initialOffset (plus toolbarOffset for the plain toolbar) minus imeMaxHeight,
     * capped at 0. Otherwise the target is 0. For example, initialOffset 0 with imeMaxHeight 700
     * puts the table panel at -700.
     */
    override fun onDeltaHeightChanged(isImeVisible: Boolean) {
        val isInTable = editorPanel?.isInTable
        NoteLogger.main.log(3, TAG, "isInTable:$isInTable imeMaxHeight:$imeMaxHeight")
        if (editorPanel?.isInTable == true) {
            animateToolbars(isTableToolbar = true)
            if (!isImeVisible && modeType != 1) {
                editorPanel?.apply {
                    translationY =
                        (initialOffset - imeMaxHeight).coerceAtMost(0).toFloat()
                }
            } else {
                editorPanel?.translationY = 0f
            }
        } else {
            animateToolbars(isTableToolbar = false)
            if (!isImeVisible && modeType != 1) {
                toolbarContainer?.apply {
                    translationY =
                        (initialOffset + toolbarOffset - imeMaxHeight).coerceAtMost(0f)
                }
            } else {
                toolbarContainer?.translationY = 0f
            }
        }
    }

    override fun release() {
        super.release()
    }

    /**
     * Runs the base animation step, then on the final frame (progress exactly 1) settles which
     * toolbar stays. modeType 6 skips this step and leaves the toolbar to its onEnd lambda.
     */
    override fun doAnimation(
        imeHeight: Int,
        progress: Float,
        imeVisible: Boolean,
        isNavigationBarVisible: Boolean
    ) {
        super.doAnimation(imeHeight, progress, imeVisible, isNavigationBarVisible)
        if (progress == 1f) {
            if (modeType != 6) {
                val callDetailEffective = callDetailChecker?.isCallDetailEffective() ?: false
                // 编辑表格、选中单元格或颜色面板可见时，是否展示表格工具栏由表格侧决定
                val isTableEditing = (editorPanel?.isInTable == true && imeVisible && modeType == 3) ||
                        editorPanel?.isCellSel == true ||
                        colorPanel?.visibility == View.VISIBLE
                // The first clause needs table editing, a show flag and a modeType other than 9.
                // For example, inside a table with the keyboard visible, modeType 3 and
                // isNeedShowToolBar true, the table panel shows. The second clause shows the panel
                // for modeType 1 with uiModeSize -1 whenever the cursor is in a table, regardless
                // of the flags.
                val shouldShow = (isTableEditing &&
                        (editorPanel?.isNeedShowToolBar == true || callDetailEffective) && modeType != 9) ||
                        (editorPanel?.isInTable == true && modeType == 1 && uiModeSize == -1)

                NoteLogger.main.log(
                    3, TAG,
                    "TableToolbarCheck isInTable=${editorPanel?.isInTable}, imeVisible=$imeVisible," +
                            " modeType=$modeType, isCellSel=${editorPanel?.isCellSel}," +
                            " isColorPanelVisible=${colorPanel?.let { it.visibility == View.VISIBLE }}," +
                            " isNeedShowToolBar=${editorPanel?.isNeedShowToolBar}," +
                            " shouldShow=$shouldShow" +
                            "isCallDetailEffectiveInWV=$callDetailEffective"
                )
                // imeVisible is passed through, so a hidden keyboard also returns the plain
                // toolbar to translation 0.
                updateToolbarVisibility(
                    shouldShowTableToolbar = shouldShow,
                    imeVisible = imeVisible
                )
            }
        }
    }

    companion object {
        /**
         * Used directly in logs and also passed to the base constructor.
         */
        private const val TAG = "TbAnimation"
    }
}
