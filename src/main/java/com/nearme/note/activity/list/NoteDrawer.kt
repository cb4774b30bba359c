package com.nearme.note.activity.list

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class NoteDrawer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        // Setting a click listener, even one that does nothing, makes the drawer clickable, so
        // taps on it are consumed instead of reaching the views underneath.
        setOnClickListener(NoOpClickListener)
    }

    // Ignores vertical offsets so the drawer is never shifted up or down.
    override fun offsetTopAndBottom(offset: Int) = Unit

    private object NoOpClickListener : OnClickListener {
        override fun onClick(v: View?) = Unit
    }
}
