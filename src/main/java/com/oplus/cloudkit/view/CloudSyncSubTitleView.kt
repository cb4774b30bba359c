package com.oplus.cloudkit.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import android.widget.ViewFlipper
import com.oplus.note.R

/** The line under a list's title when cloud sync runs through the cloud kit: the item count, or the sync state. */
class CloudSyncSubTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewFlipper(context, attrs) {

    fun setSubtitle(text: CharSequence, visibility: Int) {
        findViewById<TextView>(R.id.cloud_sync_subtitle_text)?.text = text
        this.visibility = if (visibility == View.VISIBLE) View.VISIBLE else View.INVISIBLE
    }
}
