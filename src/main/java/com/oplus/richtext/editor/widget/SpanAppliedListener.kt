package com.oplus.richtext.editor.widget

import com.coloros.richtext.editor.view.RichEditText

interface SpanAppliedListener {
    fun onApplySpan(editText: RichEditText)
}
