package com.oplus.notes.webview.data.clipboard

/** What is pasted into the editor page, sent to it as JSON. */
class PasteResult
