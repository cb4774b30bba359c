package com.oplus.screenshot.editor.data

import android.graphics.Bitmap
import com.oplus.screenshot.editor.record.EditRecordHistory
import com.oplus.screenshot.editor.record.EditRecordStore

/**
 * Editor info for the canvas, exposing display coordinates as its graphics info.
 */
class CanvasEditorInfo(sourceImage: Bitmap) : BaseEditorInfo(sourceImage) {
    var dirty: Boolean = false

    val gestureState = GestureState()

    val zoomState = CropState()

    val minScale = 0.1f
    val maxScale = 30f

    // 图片坐标系原始数据
    val imageGraphics = GraphicsInfo()

    // 显示坐标系数据
    val displayGraphics = GraphicsInfo()

    override val graphicsInfo: GraphicsInfo
        get() {
            return displayGraphics
        }

    /**
     * The listener is registered here so every later step change refreshes the HDR state.
     */
    override val editRecord: EditRecordStore = EditRecordHistory().apply {
        addListener(EditorStepListener(this@CanvasEditorInfo))
    }

    /**
     * Sets the initial HDR state once editRecord exists, because the base init runs before this
     * subclass's properties.
     */
    init {
        applyHdrState()
    }
}
