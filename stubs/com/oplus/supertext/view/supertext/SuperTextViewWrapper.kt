// Stand-in for the super-text SDK's text view over a picture (outside code): shows the recognized text of an
// OCR result as selectable text and tells its listener when the text is in place.
package com.oplus.supertext.view.supertext

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.coloros.ocrservice.OcrResult
import com.oplus.supertext.adapter.SuperTextEventListener
import com.oplus.supertext.adapter.SuperTextTouchEventCallback

class SuperTextViewWrapper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val textView = TextView(context).apply { setTextIsSelectable(true) }
    private var eventListener: SuperTextEventListener? = null
    private var touchCallback: SuperTextTouchEventCallback? = null
    private var onInsert: ((String?) -> Unit)? = null
    private var textMatrix = Matrix()
    private var limitTextToolShow = false
    private var screenScroll = false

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

    /** Names of the insert and select-all actions of the text menu, and what insert does. */
    fun setSuperTextConfig(insertText: String, selectAllText: String, onInsert: (String?) -> Unit) {
        this.onInsert = onInsert
    }

    fun setSuperTextTouchEventCallback(callback: SuperTextTouchEventCallback?) {
        touchCallback = callback
    }

    fun setLimitTextToolShow(limit: Boolean) {
        limitTextToolShow = limit
    }

    fun setDebugMode(debug: Boolean) {}

    fun setEnableHighlight(enable: Boolean) {
        textView.isSelected = enable
    }

    fun setIsScreenScroll(scroll: Boolean) {
        screenScroll = scroll
    }

    /** Maps the OCR result's picture coordinates onto this view. */
    fun setTextMatrix(matrix: Matrix) {
        textMatrix = Matrix(matrix)
    }
}
