/*
 * Gives helpers access to nullable editor data alongside the step callback.
 */
package com.oplus.screenshot.editor.canvas

import com.oplus.screenshot.editor.data.BaseEditorInfo

interface EditCanvasHost<T : BaseEditorInfo> : CanvasCallback {
    val data: T?
}
