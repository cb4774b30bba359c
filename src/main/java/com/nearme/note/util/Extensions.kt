package com.nearme.note.util

import android.content.Context
import android.os.Looper
import androidx.core.graphics.drawable.IconCompat
import androidx.lifecycle.MutableLiveData
import com.oplus.note.R

/** The app's icon for notifications ([monochrome] for the status bar). */
fun Context.getApplicationIcon(monochrome: Boolean): IconCompat =
    IconCompat.createWithResource(this, if (monochrome) R.drawable.ic_notification_note else R.drawable.ic_launcher_note)

/** Sets the value at once on the main thread, or posts it from another thread. */
fun <T> MutableLiveData<T>.postValueSafe(value: T) {
    // Setting value off the main thread throws. postValue keeps only the last of several posts
    // made before the main thread runs.
    if (Looper.myLooper() == Looper.getMainLooper()) {
        this.value = value
    } else {
        postValue(value)
    }
}
