package com.nearme.note.view

/** Where the to-do edit dialog is shown: inside the app's own screens, or over another app. */
enum class DialogUseMode {
    NOTE_INSIDE,
    NOTE_OUTSIDE
}
