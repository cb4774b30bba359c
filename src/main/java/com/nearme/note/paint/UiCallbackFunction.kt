/*
 * Handles three UI callbacks, chosen by kind. Kind 0 applies window insets to a ShareFragment, and
 * kind 1 runs the editor toolbar animation at a given progress. Any other kind reacts to a
 * TraditionToolbar switching from one integer mode to another. It first marks the toolbar as
 * running a mode callback and tells the state listener. It then adjusts input, menus, content
 * visibility and toolbar state for that pair of modes. Finally it inflates the extra and block
 * panels the first time the current UI mode needs them.
 */
package com.nearme.note.paint

import android.view.View
import android.view.ViewStub
import androidx.core.view.WindowInsetsCompat
import app.outline.log.LogOutline
import com.nearme.note.activity.richedit.thirdlog.ActivityCallback
import com.nearme.note.util.ifIsActivity
import com.oplus.note.logger.AppLogger
import com.oplus.richtext.editor.view.toolbar.ToolbarState
import com.oplus.richtext.editor.view.toolbar.ToolbarUiMode
import com.oplus.richtext.editor.view.toolbar.animation.toolbar.BaseToolbarAnimation
import com.oplus.richtext.editor.view.toolbar.animation.toolbar.EditorToolbarAnimation
import com.oplus.richtext.editor.view.toolbar.content.BaseToolbarContent
import com.oplus.richtext.editor.view.toolbar.content.TraditionToolbar
import com.oplus.richtext.editor.view.toolbar.editor.ToolbarBlockPanel
import com.oplus.richtext.editor.view.toolbar.editor.ToolbarExtraPanel

/**
 * Two-argument callback that runs one of several actions, chosen by [kind].
 */
class UiCallbackFunction(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : (Any?, Any?) -> Any? {

    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            0 -> return ShareFragment.applyWindowInsets(
                target as ShareFragment,
                first as View,
                second as WindowInsetsCompat
            )

            1 -> {
                val animation: BaseToolbarAnimation = target as EditorToolbarAnimation
                first as Int
                animation.showEditorWithProgress(second as Float, false, false)
                return Unit
            }

            else -> {
                val toolbar = target as TraditionToolbar
                val fromState = first as Int
                val toState = second as Int
                val logger = AppLogger.DEFAULT
                logger.log(3, "TraditionToolbar", "Set isToolbarModeCallbackExecuting to true")
                toolbar.isToolbarModeCallbackExecuting = true
                logger.log(
                    4,
                    "TraditionToolbar",
                    androidx.room.k.b("toolbar callback modeType (", fromState, ", ", toState, ")")
                )
                val listener = toolbar.stateChangeListener
                if (listener != null) {
                    // The listener receives the second argument first and the first argument
                    // second.
                    listener.onStateChange(toState, fromState)
                }
                // Leaving mode 3 for mode 4 or 1 re-renders the input: (3,1) and (3,4) do this,
                // but (3,5) does not.
                if (fromState == 3 && (toState == 4 || toState == 1)) toolbar.reRenderInput(true)
                // For example, (1,4) shows the edit panel and notifies the menu twice: once here,
                // and once more below because mode 1 is left for a mode other than 9.
                if (toState == 4 && fromState != 3) {
                    toolbar.showToolbarEditPanel()
                    toolbar.notifyToolbarMenuChange()
                }
                if (fromState == 1 && toState != 9) toolbar.notifyToolbarMenuChange()
                if (toState == 1 && fromState == 5) toolbar.notifyToolbarMenuChange()
                LogOutline.logBoolean("isInTable: ", toolbar.isInTable, logger, 3, "TraditionToolbar")
                // Leaving mode 6 hides the content. Otherwise the content is shown, except when
                // the toolbar is in a table or the change is exactly 3 to 1, where visibility is
                // left as it is.
                if (fromState == 6) {
                    toolbar.contentView().visibility = View.GONE
                } else if (!toolbar.isInTable && (fromState != 3 || toState != 1)) {
                    toolbar.contentView().visibility = View.VISIBLE
                }
                // The leaving check wins, so (4,7) posts a false state, not true.
                if ((fromState == 7 || fromState == 4)) {
                    toolbar.updateToolbarState(ToolbarState(100, false, null))
                } else if ((toState == 7 || toState == 4)) {
                    toolbar.updateToolbarState(ToolbarState(100, true, null))
                }
                // This runs only when mode 9 is entered from another mode, so a 9-to-9 callback
                // skips the activity callback.
                if (toState == 9 && fromState != 9) {
                    val callback = ActivityCallback(toolbar, 13)
                    toolbar.toolbarContext.ifIsActivity(callback)
                }

                // The toolbar view gets the first argument as its mode type. The base content then
                // hears of both modes before the current UI mode is read for the panel checks.
                toolbar.toolbarView().setToolbarUiModeType(fromState)
                BaseToolbarContent.onToolbarModeChanged(toolbar, fromState, toState)
                val mode: ToolbarUiMode = toolbar.toolbarUiMode
                // The extra panel is inflated at most once, because later calls see a non-null
                // extraPanel. If the stub is null or inflates to another view type, extraPanel
                // stays null and the setup calls do nothing, but onExtraPanelInflated still runs.
                if (mode.isModeSeven() && toolbar.extraPanel == null) {
                    val stub: ViewStub? = toolbar.extraPanelStub
                    val view = stub?.inflate()
                    val panel = view as? ToolbarExtraPanel
                    toolbar.extraPanel = panel
                    // Comparing with true makes a null flag count as false, so only a true flag
                    // hides the doodle button.
                    panel?.setShouldShowExtraDoodleButton(toolbar.extraDoodleFlag != true)
                    toolbar.extraPanel?.setOnOptionClickListener(toolbar.optionClickListener)
                    toolbar.extraPanel?.toolbarUiMode = mode
                    toolbar.extraPanel?.toolbarCallback = toolbar.toolbarCallback
                    toolbar.extraPanel?.toolbarView = toolbar.toolbarView()
                    toolbar.onExtraPanelInflated()
                }
                toolbar.updateExtraPanel()
                // The block panel also inflates only once. updateBlockPanel runs only when no
                // inflation happens here, so a newly inflated panel skips that update on this
                // call.
                if (mode.isModeNine() && toolbar.blockPanel == null) {
                    val stub: ViewStub? = toolbar.blockPanelStub
                    val view = stub?.inflate()
                    val panel = view as? ToolbarBlockPanel
                    toolbar.blockPanel = panel
                    panel?.setOnOptionClickListener(toolbar.optionClickListener)
                    toolbar.blockPanel?.setTraditionToolbar(toolbar)
                    toolbar.onBlockPanelInflated()
                } else {
                    toolbar.updateBlockPanel()
                }
                return Unit
            }
        }
    }
}
