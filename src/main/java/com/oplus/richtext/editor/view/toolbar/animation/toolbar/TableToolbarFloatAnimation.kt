/*
 * Picks and drives the toolbar animation steps for one change between two integer modes fixed at
 * construction. initViews maps the (fromMode, toMode) pair to enter, exit and finish function
 * objects held in inherited fields. It does this first through a chain of pair tests, then through
 * special cases that override those picks, call onAnimationStart themselves and return.
 * doAnimation does no per-frame work; only on the final frame in zoom window state does it settle
 * whether the editor panel or the toolbar container stays visible. IME changes call
 * animateToolbars, keyed on whether the editor panel is in a table.
 */
package com.oplus.richtext.editor.view.toolbar.animation.toolbar

import android.app.Activity
import android.view.View
import com.nearme.note.NoteActionListener
import com.nearme.note.NoteAnimFunction
import com.nearme.note.activity.edit.EditActionFunction
import com.nearme.note.activity.edit.EditModeFunction
import com.nearme.note.activity.notebook.NotebookCallbackDispatcher
import com.nearme.note.activity.richedit.RichEditAction
import com.nearme.note.activity.richedit.RichEditCallback
import com.nearme.note.activity.richedit.RichEditDispatcher
import com.nearme.note.activity.richedit.RichEditFunction
import com.nearme.note.activity.richedit.RichEditTableDispatcher
import com.nearme.note.activity.richedit.aigc.panel.PanelActionFunction
import com.nearme.note.activity.richedit.coverpaint.CoverPaintFunction
import com.nearme.note.activity.richedit.coverpaint.CoverPaintInvoker
import com.nearme.note.activity.richedit.thirdlog.ThirdLogToolbarCallback
import com.nearme.note.main.MainActionFunction
import com.nearme.note.main.note.detail.NoteDetailPaintFunction
import com.nearme.note.main.todo.TodoInsetsFunction
import com.nearme.note.paint.PaintCallbackFunction
import com.oplus.note.logger.AppLogger
import com.oplus.note.notebook.internal.NotebookInternalFunction
import com.oplus.note.osdk.proxy.AppContextProxy
import com.oplus.richtext.editor.RichTextEditorCallback

/**
 * fromMode and toMode are fixed per instance, so each transition needs its own object.
 */
class TableToolbarFloatAnimation(@JvmField val fromMode: Int, @JvmField val toMode: Int) :
    BaseToolbarAnimation(TAG) {

    companion object {
        private const val TAG = "TbFloatAnimation"
    }

    /**
     * Example: (fromMode 3, toMode 1) matches the first branch. Enter becomes
     * RichEditDispatcher(this, 8) and exit becomes null, since the pair is not (1, 3). No special
     * case below matches it, so finish stays DefaultFinishFunction.
     */
    override fun initViews() {
        AppLogger.DEFAULT.log(3, TAG, "init anim functions with ($fromMode, $toMode).")
        if (isViewModeToEditMode(fromMode, toMode) || isEditModeToViewMode(fromMode, toMode)) {
            mEnterFunction = RichEditDispatcher(this, 8)
            AppLogger.DEFAULT.log(3, TAG, "initAnimFunctions isInTable: ${mEditorPanel?.isInTable}")
            // The pair (fromMode 1, toMode 3) gets EditToViewExitFunction as its exit step.
            mExitFunction = if (isEditModeToViewMode(fromMode, toMode)) {
                EditToViewExitFunction(this)
            } else if (!isViewModeToEditMode(fromMode, toMode)) {
                PaintCallbackFunction(this, 2)
            } else {
                null
            }

        } else if (toMode == 3 && fromMode == 5 ||
            toMode == 2 && fromMode == 3 ||
            toMode == 2 && fromMode == 1 ||
            toMode == 6 && fromMode == 1) {
            // The pairs (5→3), (3→2), (1→2) and (1→6) share the CoverPaintInvoker enter step and
            // BarToBarExitFunction.
            AppLogger.DEFAULT.log(3, TAG, "isBarToBar or isNoneToBar")
            mEnterFunction = CoverPaintInvoker(this, 10)
            mExitFunction = BarToBarExitFunction(this)

        } else if (toMode == 3 && fromMode == 2 ||
            toMode == 1 && fromMode == 2 ||
            fromMode == 6) {
            // Every fromMode 6 lands here. The fromMode 6 case below then replaces enter and
            // finish, keeping only this EditActionFunction exit, unless toMode is -1, which is
            // handled first.
            AppLogger.DEFAULT.log(3, TAG, "isBarToNone or isAnyToNone")
            mEnterFunction = BarToNoneEnterFunction(this, 1)
            mExitFunction = EditActionFunction(this, 3)

        } else if (toMode == 4 && fromMode == 3 ||
            toMode == 4 && fromMode == 1 ||
            toMode == 4 && fromMode == 5 ||
            toMode == 8 && fromMode == 3) {
            // toMode 4 from 3, 1 or 5, plus (3→8). For (3→8), the last special case later replaces
            // all three steps.
            AppLogger.DEFAULT.log(3, TAG, "isAllToBar")
            mEnterFunction = AllToBarEnterFunction(this, 1)
            mExitFunction = AllToBarExitFunction(this, 2)

        } else if (toMode == 4 && fromMode == 2) {
            AppLogger.DEFAULT.log(3, TAG, "isAllToNone")
            mEnterFunction = AllToNoneEnterFunction(this, 1)
            mExitFunction = ThirdLogToolbarCallback(this, 2)
        }

        // The default finish is set before the special cases. Cases that assign no finish, such as
        // (1→8) and (2→7), keep this one.
        mFinishFunction = DefaultFinishFunction(this)

        // The -1 check runs before the fromMode 6 check, so (6, -1) ends with
        // KbSizeFinishFunction. The exit step is not reassigned here and keeps whatever value it
        // already held.
        val isSpecialUIModeKbSize = toMode == -1
        if (isSpecialUIModeKbSize) {
            AppLogger.DEFAULT.log(3, tag, "isSpecialUiModeKbSize")
            // Unlike the chain above, each special case fires the start callback itself and
            // returns, so at most one of them applies.
            mAnimCallback?.onAnimationStart()
            mEnterFunction = BarToNoneEnterFunction(this, 0)
            mFinishFunction = KbSizeFinishFunction(this)
            return
        }

        if (fromMode == 6) {
            mAnimCallback?.onAnimationStart()
            mEnterFunction = AllToBarEnterFunction(this, 0)
            mFinishFunction = AnyToNoneFinishFunction(this)
            return
        }

        // Pairs (7→1) and (9→1) match nothing in the chain, so all three steps come only from
        // here.
        if (isViewModeToPanelMode(fromMode, toMode)) {
            mAnimCallback?.onAnimationStart()
            mEnterFunction = AllToNoneEnterFunction(this, 0)
            mExitFunction = TodoInsetsFunction(this, 1)
            mFinishFunction = ViewToPanelFinishFunction(this)
            return
        }

        val isViewModeToTableMode = toMode == 1 && fromMode == 8
        if (isViewModeToTableMode) {
            AppLogger.DEFAULT.log(3, tag, "isViewModeToTableMode")
            mAnimCallback?.onAnimationStart()
            mEnterFunction = RichEditTableDispatcher(this, 5)
            mFinishFunction = ViewToTableFinishFunction(this, 1)
            return
        }

        if (isPanelModeToViewMode(fromMode, toMode)) {
            mAnimCallback?.onAnimationStart()
            mEnterFunction = PanelActionFunction(this, 13)
            mExitFunction = PanelToViewExitFunction(this, 1)
            mFinishFunction = PanelToViewFinishFunction(this)
            return
        }

        val isTableToViewMode = toMode == 8 && fromMode == 1
        if (isTableToViewMode) {
            AppLogger.DEFAULT.log(3, tag, "isTableToViewMode")
            mAnimCallback?.onAnimationStart()
            mEnterFunction = NoteAnimFunction(this, 13)
            mExitFunction = NotebookInternalFunction(this, 1)
            return
        }

        if (isEditModeToPanelMode(fromMode, toMode)) {
            mAnimCallback?.onAnimationStart()
            mEnterFunction = NoteActionListener(this, 20)
            mExitFunction = EditToPanelExitFunction(this, 1)
            // Reads the toolbar container's translationY once at setup, or 0 when the container is
            // absent, and hands it to the finish step.
            mFinishFunction = EditToPanelFinishFunction(this, mToolbarContainer?.translationY ?: 0f)
            return
        }

        val isEditModeToTableMode = toMode == 3 && fromMode == 8
        if (isEditModeToTableMode) {
            AppLogger.DEFAULT.log(3, tag, "isEditModeToTableMode")
            mAnimCallback?.onAnimationStart()
            mEnterFunction = RichEditFunction(this, 13)
            mExitFunction = NoteDetailPaintFunction(this, 2)
            // Same for the editor panel's translationY, read at setup rather than when the finish
            // runs.
            mFinishFunction = EditToTableFinishFunction(this, mEditorPanel?.translationY ?: 0f)
            return
        }

        val isExtraModeToEditMode = toMode == 7 && fromMode == 3
        if (isExtraModeToEditMode) {
            AppLogger.DEFAULT.log(3, tag, "isExtraModeToEditMode")
            mAnimCallback?.onAnimationStart()
            mEnterFunction = RichEditCallback(this, 14)
            mExitFunction = RichEditAction(this, 2)
            mFinishFunction = RichTextEditorCallback(this, 2)
            return
        }

        val isExtraModeToOverlayMode = toMode == 7 && fromMode == 2
        if (isExtraModeToOverlayMode) {
            AppLogger.DEFAULT.log(3, tag, "isExtraModeToOverlayMode")
            mAnimCallback?.onAnimationStart()
            mEnterFunction = NotebookCallbackDispatcher(this, 14)
            mExitFunction = MainActionFunction(this, 3)
            return
        }

        // (3→8) also hit the chain's all-to-bar branch; this case overrides its enter, exit and
        // finish. Being the last case, it needs no return.
        val isTableModeToEditMode = toMode == 8 && fromMode == 3
        if (isTableModeToEditMode) {
            AppLogger.DEFAULT.log(3, tag, "isTableModeToEditMode")
            mAnimCallback?.onAnimationStart()
            mEnterFunction = EditModeFunction(this, 15)
            mExitFunction = CoverPaintFunction(this, 3)
            mFinishFunction = TableToEditFinishFunction(this)
        }

    }

    /**
     * The frame is logged as ignored. The only effect comes at progress exactly 1.0 in zoom window
     * state, and fromMode 6 is skipped even then.
     */
    override fun doAnimation(progress: Float, panelHeight: Int, imeVisible: Boolean) {
        AppLogger.DEFAULT.log(3, TAG, "Ignore doAnimation with ($panelHeight, $progress).")
        // The unchecked cast needs mToolbarContainer present with an Activity context. A null
        // container or another context type throws on every call.
        val activity = mToolbarContainer?.context as Activity
        val isFoldState = AppContextProxy.isInZoomWindowState(activity)

        // In zoom window state, settle which toolbar stays visible once the animation has finished.
        if (progress == 1.0F && isFoldState) {
            if (fromMode != 6) {
                val superToolbarTable = mEditorPanel
                val tableCheck =
                    superToolbarTable?.isInTable == true && (fromMode == 3 || imeVisible)
                val isCellSel = mEditorPanel?.isCellSelected == true
                val isColorPanelVisible = mColorPanel?.visibility == View.VISIBLE
                val isNeedShowToolBar = mEditorPanel?.isNeedShowToolbar == true
                // Example: in a table with fromMode 3, tableCheck holds even with the IME hidden,
                // and with isNeedShowToolbar true, res is true unless fromMode is 9. With fromMode
                // 1, no IME, no selected cell and the color panel hidden, res is false.
                val res = (tableCheck || isCellSel || isColorPanelVisible) && isNeedShowToolBar && fromMode != 9

                AppLogger.DEFAULT.log(
                    3, TAG, """
                    isZoomWindowState TableToolbarCheck:
                    isInTable=${mEditorPanel?.isInTable},
                    imeVisible=$imeVisible,
                    isEditMode=${fromMode == 3},
                    isCellSel=${mEditorPanel?.isCellSelected},
                    isColorPanelVisible=${mColorPanel?.let { it.visibility == View.VISIBLE }},
                    isNeedShowToolBar=${mEditorPanel?.isNeedShowToolbar},
                    shouldShow=$res
                """.trimIndent()
                )

                // Exactly one view ends visible: the editor panel when res holds; otherwise the
                // toolbar container, whose first child is also forced visible and opaque.
                if (res) {
                    mEditorPanel?.alpha = 1f
                    mEditorPanel?.visibility = View.VISIBLE
                    mToolbarContainer?.visibility = View.GONE
                } else {
                    mToolbarContainer?.alpha = 1f
                    mToolbarContainer?.visibility = View.VISIBLE
                    val contentLayout = mToolbarContainer?.getChildAt(0)
                    contentLayout?.visibility = View.VISIBLE
                    contentLayout?.alpha = 1f
                    mEditorPanel?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Passes true only when the editor panel exists and reports being in a table. Afterwards the
     * panel's translationY is always reset to 0.
     */
    override fun onImeHeightChanged(visible: Boolean) {
        AppLogger.DEFAULT.log(3, TAG, "isInTable:${mEditorPanel?.isInTable} imeMaxHeight:${mImeMaxHeight}")
        if (mEditorPanel?.isInTable == true) {
            animateToolbars(true)
        } else {
            animateToolbars(false)
        }
        mEditorPanel?.translationY = 0f
    }

    /**
     * This class tracks no running animation, so there is nothing to cancel.
     */
    override fun cancelRunning() {
    }

    /**
     * Panel open or close changes have no effect on this animation.
     */
    override fun onPanelStateChanged(isOpen: Boolean) {
    }
}
