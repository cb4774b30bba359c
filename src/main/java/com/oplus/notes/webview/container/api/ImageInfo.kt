package com.oplus.notes.webview.container.api

/** A picture of a note, sent to the editor page as JSON. */
class ImageInfo
