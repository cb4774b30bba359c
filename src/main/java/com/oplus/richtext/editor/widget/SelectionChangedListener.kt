package com.oplus.richtext.editor.widget

interface SelectionChangedListener {
    fun onSelectionChanged(selStart: Int, selEnd: Int)
}
