/*
 * Waits briefly, schedules a deferred PaintDeferredRunnable on the popup's view, then re-shows the
 * toolkit popup against the content container and updates its padding. This happens only if the
 * toolkit window is still showing, the coroutine is active and the fragment is attached.
 */
package com.nearme.note.paint

import com.oplus.note.logger.LoggerTags
import com.valberen.vfxsdk.doodleengine.toolkit.ToolkitPopupWindow

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun refreshToolkit(scope: CoroutineScope, popup: ToolkitPopupWindow, fragment: NewPaintFragment) {
    try {
        // If the scope is cancelled during this wait, the CancellationException is caught below
        // and only logged.
        delay(100)
        // Posted before the guards, so it still runs 150 ms later even when a check below returns
        // early.
        popup.contentView.postDelayed(PaintDeferredRunnable(popup, 0), 150L)
        if (!scope.isActive) return
        if (!fragment.isAdded) return
        val container = fragment.contentContainer ?: return
        val palettePop = fragment.popToolKit ?: return
        if (palettePop.mToolkitWindow?.isShowing == true) {
            LoggerTags.appDefault.log(3, "NewPaintFragment", "refreshToolkit: contentContainer height -> ${fragment.contentContainer?.height}")
            fragment.popToolKit?.showOrUpdatePopWindow(container, true)
            fragment.popToolKit?.updateToolkitPadding()
        }
    } catch (e: CancellationException) {
        LoggerTags.appDefault.log(3, "NewPaintFragment", "refreshToolkit cancelled message " + e.message)
    }
}
