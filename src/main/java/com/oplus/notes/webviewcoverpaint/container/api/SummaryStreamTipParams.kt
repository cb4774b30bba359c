/*
 * Carries display options for a summary stream tip: nullable texts for title, waiting, stream,
 * stop, retry, cancel and combine-card loading, mostly paired with Boolean show flags. Every
 * parameter has a default, so callers pass only what they change.
 */
package com.oplus.notes.webviewcoverpaint.container.api

import androidx.annotation.Keep

@Keep
data class SummaryStreamTipParams(
    val summaryTitle: String? = null,
    val showWaiting: Boolean = false,
    val summaryWaitingTip: String? = null,
    val showStreamTip: Boolean = false,
    val streamTipsText: String? = null,
    val stopText: String? = null,
    val showStop: Boolean = false,
    val showOddTotal: Boolean = false,
    val retryText: String? = null,
    val showRetry: Boolean = false,
    val cancelText: String? = null,
    val showCancel: Boolean = false,
    val retryTipText: String? = null,
    val showRetryTip: Boolean = false,
    val showWaitingTip: Boolean = false,
    val showCombineCardLoad: Boolean = false,
    val combineCardLoadingGpt: String? = null,
    val combineCardLoadingText: String? = null,
    val removeBackGround: Boolean = false
) {
    // Keeps the default object representation instead of listing every field.
    override fun toString(): String {
        // Resolves to Any's version, giving class name and hash code, so none of the texts appear
        // in the string.
        return super.toString()
    }
}
