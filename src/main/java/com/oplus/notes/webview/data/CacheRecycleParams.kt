package com.oplus.notes.webview.data

/** The settings a cached web view was made under; one that differs now is not reused. */
data class CacheRecycleParams(
    val typefaceName: String,
    val nightMode: Int,
    val densityDpi: Int,
)
