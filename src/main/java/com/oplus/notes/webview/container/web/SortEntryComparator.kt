package com.oplus.notes.webview.container.web

// Orders by index first, then by the numeric value of the timestamp string (missing counts as 0).
internal class SortEntryComparator : (WVJBWebView.SortEntry, WVJBWebView.SortEntry) -> Int {
    override fun invoke(
        f1: WVJBWebView.SortEntry,
        f2: WVJBWebView.SortEntry,
    ): Int {
        return if (f1.index != f2.index) {
            f1.index - f2.index
        } else {
            (f1.timestamp?.toLong() ?: 0L).compareTo(f2.timestamp?.toLong() ?: 0L)
        }
    }
}
