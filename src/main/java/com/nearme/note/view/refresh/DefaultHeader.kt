package com.nearme.note.view.refresh

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar

/** The header above a pulled [BounceLayout]: a spinner that runs while the refresh runs. */
class DefaultHeader(context: Context) : FrameLayout(context) {
    private val progress = ProgressBar(context).also {
        addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setRefreshing(refreshing: Boolean) {
        progress.isIndeterminate = refreshing
        // INVISIBLE rather than GONE keeps the header's height, so the pulled space keeps its
        // size.
        progress.visibility = if (refreshing) VISIBLE else INVISIBLE
    }
}
