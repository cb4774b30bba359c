/*
 * Forwards a completed insert on paintView to the fragment's success handler.
 */
package com.nearme.note.paint

import com.oplus.richtext.editor.view.CoverPaintView

internal fun notifyPaintInsertSuccess(fragment: NewPaintFragment, paintView: CoverPaintView) {
    fragment.onPaintInsertSuccess(paintView)
}
