/*
 * Menu entry; showIcon and enabled start false and are excluded from equals.
 */
package com.oplus.note.view.textselect

data class TextSelectMenuItem(val id: Int, var title: String, val iconRes: Int) {
    var showIcon: Boolean = false
    var enabled: Boolean = false
}
