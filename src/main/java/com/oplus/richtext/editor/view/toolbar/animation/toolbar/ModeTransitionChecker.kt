/*
 * Tests whether a pair of integer modes matches one of five fixed transitions. Each predicate
 * compares the raw fromMode and toMode values. It logs a debug line under the given tag only on a
 * match, and otherwise returns false. The only state is the tag, so the checks can be called in
 * any order.
 */
package com.oplus.richtext.editor.view.toolbar.animation.toolbar

import android.util.Log
import com.oplus.note.logger.AppLogger

/**
 * Being open, it can be subclassed; tag is used only as the log tag.
 */
open class ModeTransitionChecker(
    @JvmField val tag: String
) {
    fun isViewModeToEditMode(fromMode: Int, toMode: Int): Boolean {
        if (toMode == 1 && fromMode == 3) {
            AppLogger.DEFAULT.log(
                Log.DEBUG, tag, "isViewModeToEditMode"
            )
            return true
        }
        return false
    }

    fun isEditModeToViewMode(fromMode: Int, toMode: Int): Boolean {
        if (toMode == 3 && fromMode == 1) {
            AppLogger.DEFAULT.log(
                Log.DEBUG, tag, "isEditModeToViewMode"
            )
            return true
        }
        return false
    }

    /**
     * Both (fromMode 7, toMode 1) and (fromMode 9, toMode 1) return true, and the log records
     * which fromMode it was.
     */
    fun isViewModeToPanelMode(fromMode: Int, toMode: Int): Boolean {
        if (toMode == 1 &&
            (fromMode == 7 || fromMode == 9)
        ) {
            AppLogger.DEFAULT.log(
                Log.DEBUG, tag, "isViewModeToPanelMode: $fromMode"
            )
            return true
        }
        return false
    }

    fun isEditModeToPanelMode(fromMode: Int, toMode: Int): Boolean {
        if (toMode == 3 &&
            (fromMode == 7 || fromMode == 9)
        ) {
            AppLogger.DEFAULT.log(
                Log.DEBUG, tag, "isEditModeToPanelMode: $fromMode"
            )
            return true
        }
        return false
    }

    /**
     * Mirror of the view-to-panel check: fromMode 1 going to toMode 7 or 9, with the toMode
     * logged.
     */
    fun isPanelModeToViewMode(fromMode: Int, toMode: Int): Boolean {
        if ((toMode == 7 || toMode == 9) &&
            fromMode == 1
        ) {
            AppLogger.DEFAULT.log(
                Log.DEBUG, tag, "isPanelModeToViewMode: $toMode"
            )
            return true
        }
        return false
    }
}
