// Stand-in for the super-text SDK's text view over a picture (outside code): shows the recognized text of an
// OCR result as selectable text and tells its listener when the text is in place.
package com.oplus.supertext.view.supertext

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.coloros.ocrservice.OcrResult
import com.oplus.supertext.adapter.SuperTextEventListener

class SuperTextViewWrapper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val textView = TextView(context).apply { setTextIsSelectable(true) }
    private var eventListener: SuperTextEventListener? = null

    init {
        addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    val text: CharSequence
        get() = textView.text

    fun setSuperTextEventListener(listener: SuperTextEventListener?) {
        eventListener = listener
    }

    fun setIsSingleOcrResult(result: OcrResult?) {
        val recognized = result?.text.orEmpty()
        textView.text = recognized
        eventListener?.onDataCompletedCallback(recognized)
    }
}
