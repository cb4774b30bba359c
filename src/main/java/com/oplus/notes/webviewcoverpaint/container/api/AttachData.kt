package com.oplus.notes.webviewcoverpaint.container.api

import com.oplus.notes.webview.container.api.ImageInfo

/** A picture to insert into the page, and where it comes from; sent as JSON. */
data class AttachData(
    val fromCamera: Boolean,
    val fromOcr: Boolean,
    val imageInfo: ImageInfo,
)
