/*
 * Carries eight theme colors as strings under fixed names. No field has a default, so every color
 * must be given when an instance is built.
 */
package com.oplus.notes.webviewcoverpaint.data

import androidx.annotation.Keep

@Keep
data class ThemeColors(
    val textColorHighlight: String,

    val couiColorPrimary: String,

    val couiColorPrimaryText: String,

    val couiColorLabelTertiary: String,

    val couiColorContainerTheme: String,

    val couiColorContainer16: String,

    val couiColorLabelOnColor: String,

    val couiColorFocus: String
)
