package com.nearme.note.util

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

/**
 * Shows [message] in a waiting dialog (the rotating style of the toolkit's alert dialog).
 */
fun Dialog.startRotatingAnimation(message: String) {
    val text = findViewById<TextView>(android.R.id.message)
    // A found message view is filled and made visible even if it was hidden; otherwise an
    // AlertDialog gets a message and any other dialog a title.
    if (text != null) {
        text.text = message
        text.visibility = View.VISIBLE
    } else if (this is AlertDialog) {
        setMessage(message)
    } else {
        setTitle(message)
    }
}
