package com.nearme.note.util

import android.content.Context

/** The absolute path of the app's files directory, the root of the note attachments. */
fun Context.filesDirAbsolutePath(): String = filesDir.absolutePath
