/*
 * A frame layout that, on construction, passes itself and a KeyboardInsetsListener built around
 * itself to o.l, and holds an optional Int callback.
 */
package com.coloros.richtext.editor.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import app.richtext.editor.view.keyboard.KeyboardInsetsListener

import h.h.i.o

public class KeyboardAnchor(context: android.content.Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    var onKeyboardHeightChanged: ((Int) -> Unit)? = null

    var imeHeightPre = 0

    init {
        o.l(this, KeyboardInsetsListener(this))
    }
}
