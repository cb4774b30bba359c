package com.nearme.note.activity.richedit.coverpaint

/** Takes the cover paint page's answer (a string) to the call it was handed to. */
interface DrawDoodleListener : (String) -> Unit
