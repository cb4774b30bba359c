/*
 * Immutable bundle of texts and show flags for a summary's streaming tips: waiting, stop, retry,
 * cancel and combined-card loading. Every field defaults to null or false.
 */
package com.oplus.notes.webview.container.api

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
    val removeBackGround: Boolean = false,
    val insertToLast: Boolean = false
) {
    // Uses the default object representation instead of listing every field
    override fun toString(): String {
        // The hex suffix comes from the data-class hashCode, so equal instances print the same
        // string.
        return super.toString()
    }
}
