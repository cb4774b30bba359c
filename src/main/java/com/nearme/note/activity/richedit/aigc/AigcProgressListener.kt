package com.nearme.note.activity.richedit.aigc

/** Takes the editor page's answer (a string) while an AI rewrite is inserted. */
interface AigcProgressListener : (String) -> Unit
