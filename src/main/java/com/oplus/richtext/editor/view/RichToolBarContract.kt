package com.oplus.richtext.editor.view

import android.text.Layout

/**
 * What the editor tells the native rich toolbar: the styles at the cursor, to show on its buttons.
 */
interface RichToolBarContract {
    fun release()
    fun setAlignEnable(enable: Boolean)
    fun setAlignment(alignment: Layout.Alignment?)
    fun setBackgroundColorChecked(checked: Boolean)
    fun setBoldChecked(checked: Boolean)
    fun setBulletChecked(checked: Boolean)
    fun setCheckBoxStyleTag(enabled: Boolean)
    fun setItalicChecked(checked: Boolean)
    fun setNumberStyleChecked(checked: Boolean)
    fun setTextSize(scale: Float)
    fun setToolbarListener(listener: ToolbarListener)
    fun setUnderlineChecked(checked: Boolean)
}
