/*
 * Holds the settings for showing one snackbar: host view, text, timing, optional icons, style, and
 * an optional action label with its click listener.
 */
package com.oplus.note.view.snackbar

import android.view.View

data class SnackBarParams(
    val view: View,
    val text: String,
    val duration: Int = 5000,
    val marginBottom: Int = -1,
    val icon: Int? = null,
    val lottieIconOfString: String? = null,
    val lottieIconOfInt: Int? = null,
    val style: Int = 0,
    val atLeastDuration: Int? = null,
    val actionText: String? = null,
    val onAction: View.OnClickListener? = null
) {
    /**
     * Declared in the body, so it is left out of equals, hashCode and copy.
     */
    var lastShownTime: Long? = null
}
