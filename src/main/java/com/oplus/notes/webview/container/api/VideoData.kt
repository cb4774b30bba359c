package com.oplus.notes.webview.container.api

/** A card of a note, sent to the editor page as JSON. */
class VideoData
