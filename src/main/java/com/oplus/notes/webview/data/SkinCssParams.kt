package com.oplus.notes.webview.data

/** The note skin's style for the editor page, sent to it as JSON. */
class SkinCssParams
