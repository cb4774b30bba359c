package com.nearme.note.activity.richedit.aigc

/** Takes the editor page's answer (a string) to an AI rewrite that replaces the selection. */
interface AigcCallback : (String) -> Unit
