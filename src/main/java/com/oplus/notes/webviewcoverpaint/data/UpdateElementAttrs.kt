package com.oplus.notes.webviewcoverpaint.data

/** Attributes to set on the page's elements that [elementSelectors] picks; sent as JSON. */
data class UpdateElementAttrs(
    val elementSelectors: String,
    val updateAttributes: Map<String, String>,
)
