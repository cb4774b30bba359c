package com.nearme.note.activity.richedit.webview

/** Takes the editor page's answer (a string) to the call it was handed to. */
interface VideoCallback : (String) -> Unit
