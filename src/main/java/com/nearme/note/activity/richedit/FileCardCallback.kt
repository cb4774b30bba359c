package com.nearme.note.activity.richedit

/** Takes the editor page's answer (a string) to the insertion of a file card. */
interface FileCardCallback : (String) -> Unit
