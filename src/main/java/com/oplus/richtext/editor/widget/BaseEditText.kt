package com.oplus.richtext.editor.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import com.oplus.richtext.editor.touch.EditorCallbacks

/**
 * The text view under the rich-text editor: hands the enter and delete keys and taps to the
 * subclass's [EditorCallbacks].
 */
open class BaseEditText(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    AppCompatEditText(context, attrs, if (defStyleAttr == 0) android.R.attr.editTextStyle else defStyleAttr) {

    /** Selection changes are reported only while this is set. */
    protected var mNotifySelectionChange = true

    /** Web links in the text become link spans. */
    protected var mAllowLink = true

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val callbacks = this as? EditorCallbacks
        if (callbacks != null) {
            if (keyCode == KeyEvent.KEYCODE_ENTER && callbacks.onEnterPressed()) {
                return true
            }
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                callbacks.onDeleteKeyPressed()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val handled = super.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_UP && layout != null) {
            (this as? EditorCallbacks)?.onTextClick(getOffsetForPosition(event.x, event.y))
        }
        return handled
    }
}
