/*
 * Forwards every AnimationController call unchanged to the one BaseToolbarAnimation given at
 * construction. Callers can hold the interface while the wrapped animation keeps all the state. No
 * method adds checks or state of its own, so call order follows the wrapped animation's rules:
 * attachToolbar before any progress update, and release clears the attached views.
 */
package com.oplus.richtext.editor.view.toolbar.animation.toolbar

import android.view.ViewGroup
import com.oplus.richtext.editor.view.toolbar.content.ToolbarContentCallback
import com.oplus.richtext.editor.view.toolbar.editor.TableColorToolPanel
import com.oplus.richtext.editor.view.toolbar.editor.TableToolPanel

class AnimationDelegate(private val animation: BaseToolbarAnimation) : AnimationController {
    override fun initImeHeight(imeMaxHeight: Int) {
        animation.initImeHeight(imeMaxHeight)
    }

    override fun attachToolbar(
        toolbarContainer: ViewGroup,
        callbacks: ToolbarContentCallback,
        toolPanel: TableToolPanel?,
        colorPanel: TableColorToolPanel?
    ) {
        animation.attachToolbar(toolbarContainer, callbacks, toolPanel, colorPanel)
    }

    /**
     * Unlike initImeHeight, which only raises the stored maximum, this replaces it outright, even
     * with a smaller height.
     */
    override fun initParams(type: Int, isImeVisible: Boolean, imeHeight: Int, offset: Float) {
        animation.initParams(type, isImeVisible, imeHeight, offset)
    }

    override fun setAutoAnimate(isAutoAnimate: Boolean) {
        animation.setAutoAnimate(isAutoAnimate)
    }

    override fun updateProgress(progress: Float, imeMaxHeight: Int, alwaysAnim: Boolean) {
        animation.updateProgress(progress, imeMaxHeight, alwaysAnim)
    }

    override fun onImeHeightChanged(imeHeight: Int) {
        animation.onImeHeightChanged(imeHeight)
    }

    override fun setTableEditorListener(tableEditorListener: AnimationPanelListener) {
        animation.setTableEditorListener(tableEditorListener)
    }

    override fun setTableColorListener(colorPanelListener: AnimationPanelListener) {
        animation.setTableColorListener(colorPanelListener)
    }

    override fun setExtraListener(extraListener: AnimationPanelListener) {
        animation.setExtraListener(extraListener)
    }

    override fun setEditorListener(editorListener: AnimationPanelListener) {
        animation.setEditorListener(editorListener)
    }

    override fun setVisible(isVisible: Boolean) {
        animation.setVisible(isVisible)
    }

    /**
     * True only while the auto animator runs; a panel crossfade alone reports false.
     */
    override fun isAnimating(): Boolean = animation.isAnimating()

    override fun resetTranslation() {
        animation.resetTranslation()
    }

    override fun release() {
        animation.release()
    }

    /**
     * The wrapped animation saves the fraction where it stopped, and later editor and extra
     * updates below that fraction are skipped.
     */
    override fun cancelRunning() {
        animation.cancelRunning()
    }
}
