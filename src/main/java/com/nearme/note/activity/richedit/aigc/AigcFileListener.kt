package com.nearme.note.activity.richedit.aigc

/** Takes the editor page's answer (a string) when it updates the AI kit's cache info. */
interface AigcFileListener : (String) -> Unit
