/*
 * Snapshot of a selection: emptiness, from–to range, and title, table, cell-selection and
 * attachment flags.
 */
package com.oplus.notes.webviewcoverpaint.container.api

import androidx.annotation.Keep

@Keep
data class SelectionInfo (
    val empty: Boolean,
    val from: Int,
    val to: Int,
    val isInTitle: Boolean,
    val inInTable: Boolean,
    val isCellSel: Boolean,
    val isAttachNode: Boolean
)
