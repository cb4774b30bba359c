package com.nearme.note.activity.richedit.coverpaint

/** Takes the editor page's answer (a string) to the call it was handed to. */
interface TablePictureHandler : (String) -> Unit
