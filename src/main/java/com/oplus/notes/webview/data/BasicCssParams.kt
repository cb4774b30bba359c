package com.oplus.notes.webview.data

/** The page's basic style (sizes, margins), sent to the editor page as JSON. */
class BasicCssParams
