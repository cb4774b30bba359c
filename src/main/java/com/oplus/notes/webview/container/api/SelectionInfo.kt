/*
 * Immutable value holding a selection's from/to range and flags for where it sits; @Keep protects
 * its names from shrinking.
 */
package com.oplus.notes.webview.container.api

import androidx.annotation.Keep

@Keep
data class SelectionInfo(
    val empty: Boolean,
    val from: Int,
    val to: Int,
    val isInTitle: Boolean,
    val inInTable: Boolean,
    val isCellSel: Boolean,
    val isAttachNode: Boolean,
    val isSelectAll: Boolean
)
