/*
 * Canvas bound to CanvasEditorInfo as its editor data type.
 */
package com.oplus.screenshot.editor.canvas

import android.content.Context
import com.oplus.screenshot.editor.data.CanvasEditorInfo

open class ImageDataCanvas(context: Context) : BaseCanvas<CanvasEditorInfo>(context)
