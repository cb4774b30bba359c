package com.nearme.note.activity.richedit.webview

/** Takes the editor page's answer (a string) to a JS function that the fragment calls by name. */
interface ResultCallback : (String) -> Unit
