/*
 * A frame holding one text view, centred in the frame and sized to fit its text; callers change
 * only the text, through setProgressText, as the task moves on.
 */
package com.oplus.note.ai_extract.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/** The capsule that tells what an AI picture task is doing ("Identifying..."). */
class CapsuleTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val title = TextView(context).apply { gravity = Gravity.CENTER }

    init {
        addView(title, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setProgressText(text: String?) {
        // A null text shows nothing.
        title.text = text
    }
}
