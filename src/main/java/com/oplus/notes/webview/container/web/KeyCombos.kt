/*
 * Describes keyboard shortcuts as a key code plus required Ctrl, Shift and Alt states. It includes
 * helpers that build Ctrl and Ctrl+Shift combinations.
 */
package com.oplus.notes.webview.container.web

import android.view.KeyEvent

internal object KeyCombos {
    data class KeyCombo(
        val keyCode: Int,
        val isCtrlPressed: Boolean = false,
        val isShiftPressed: Boolean = false,
        val isAltPressed: Boolean = false
    ) {
        /**
         * Matches only key-down events whose Ctrl, Shift and Alt states equal the combo exactly.
         * So a Ctrl+Z combo rejects Ctrl+Shift+Z, while Meta and other modifier states are not
         * checked.
         */
        fun matches(event: KeyEvent): Boolean {
            return event.keyCode == keyCode &&
                    event.isCtrlPressed == isCtrlPressed &&
                    event.isShiftPressed == isShiftPressed &&
                    event.isAltPressed == isAltPressed &&
                    event.action == KeyEvent.ACTION_DOWN
        }
    }

    fun ctrlCombo(keyCode: Int): KeyCombo =
        KeyCombo(keyCode = keyCode, isCtrlPressed = true)

    fun ctrlShiftCombo(keyCode: Int): KeyCombo =
        KeyCombo(keyCode = keyCode, isCtrlPressed = true, isShiftPressed = true)
}
