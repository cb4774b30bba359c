package com.oplus.notes.webview.data

/** Sent to the editor page as JSON. */
class TransformInfo
