/*
 * Describes a table selection by its row and column counts, plus one flag for each table menu
 * action. Every field has a default, so an instance built without arguments means one cell
 * selected and every action allowed.
 */
package com.oplus.notes.webviewcoverpaint.data

import androidx.annotation.Keep

@Keep
data class TableMenuInfo(
    val selectedRows: Int = 1,
    val selectedCols: Int = 1,

    val canRemoveRow: Boolean = true,
    val canRemoveCol: Boolean = true,
    val canAddRow: Boolean = true,
    val canAddCol: Boolean = true,
    val canCut: Boolean = true,
    val canCopy: Boolean = true,
    val canPaste: Boolean = true,
    val canMoveUp: Boolean = true,
    val canMoveDown: Boolean = true,
    val canMoveLeft: Boolean = true,
    val canMoveRight: Boolean = true,
    val canShareToPicture: Boolean = true
)
