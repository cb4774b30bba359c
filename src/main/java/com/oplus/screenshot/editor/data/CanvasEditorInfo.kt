package com.oplus.screenshot.editor.data

import android.graphics.Bitmap
import android.graphics.RectF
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

    /** The fewest bitmap pixels that a zoomed clip may show across. */
    val minClipSize = 64f

    val bitmap: Bitmap
        get() = sourceImage

    val baseInfo: BaseEditorInfo
        get() = this

    // 屏幕区域
    val screenRect = RectF()

    // 画布在父布局中的区域
    val rect = RectF()

    /** Where the image may show: the canvas less [padding]. */
    val imageRect: RectF
        get() = displayRect

    /** The room kept free around the image (for the menus). */
    val padding: RectF
        get() = clipRect

    private val layoutMarks = mutableSetOf<String>()

    fun markLayout(tag: String) {
        layoutMarks += tag
    }

    fun stringify2(): String = "CanvasEditorInfo(rect=$rect, imageRect=$imageRect, padding=$padding, " +
        "display=$displayGraphics, dirty=$dirty, marks=$layoutMarks)"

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
