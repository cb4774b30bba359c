/*
 * Value type for one cutout menu entry; equality compares all four fields.
 */
package com.oplus.note.ai_extract.cutout

internal data class CutoutMenuItem(
    val id: Int,
    val title: String,
    val iconRes: Int,
    val isHide: Boolean,
)
