package com.oplus.notes.webview.container.api

/** Text typed into the note from outside the page (speech input...), sent to it as JSON. */
class InputContent
