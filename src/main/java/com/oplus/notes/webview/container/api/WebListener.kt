package com.oplus.notes.webview.container.api

/** Takes what the editor page reports about its loading. */
interface WebListener : (String) -> Unit
