/*
 * Holds the shared state of one image edit session around a source bitmap: its bounds and display
 * rectangles, menu animation bookkeeping and HDR gainmap state. The init block runs before the
 * hdrInfo initializer, so the bounds are filled first and the gainmap is then read from the bitmap
 * once. Subclasses supply graphicsInfo and editRecord. applyHdrState reads editRecord, so it may
 * only run after the subclass has set that field; it is rerun after edit steps to refresh hdrState
 * and notify onHdrStateChanged. isIdle combines animState with the set of pending menu animation
 * tags.
 */
package com.oplus.screenshot.editor.data

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import com.oplus.screenshot.debug.DebugLogger
import com.oplus.screenshot.editor.anim.MenuAnimator
import com.oplus.screenshot.editor.hdr.HdrGainmapInfo
import com.oplus.screenshot.editor.record.EditRecordStore

abstract class BaseEditorInfo(val sourceImage: Bitmap) {
    var tag: String? = null
        protected set
    var idle: Boolean? = null
        protected set
    var scale: Float = 0f
        protected set
    /**
     * Either 0 or 2, as last set by applyHdrState, and 0 before its first call.
     */
    var hdrState = 0
        private set

    var onHdrStateChanged: ((Int) -> Unit)? = null

    val imageLocation = ImageLocation()

    // 菜单动画状态
    private val animStates = mutableSetOf<String>()

    // 控制动画状态
    var animState: Int = 1

    val editorState = EditorState()

    val displayRect = RectF()

    val imageBounds = Rect()

    val clipRect = RectF()

    val clipBitmapRect = RectF()

    abstract val graphicsInfo: GraphicsInfo
    abstract val editRecord: EditRecordStore

    val menuAnimator = MenuAnimator(this)

    init {
        // A recycled bitmap leaves every bound empty, (0,0,0,0), and is only logged.
        if (!sourceImage.isRecycled) {
            sourceImage.width.let { width ->
                sourceImage.height.let { height ->
                    imageLocation.sourceRect.set(0, 0, width, height)
                    imageLocation.sourceRectF.set(imageLocation.sourceRect)
                    imageLocation.clipRectInImage.set(imageLocation.sourceRectF)
                    imageBounds.set(imageLocation.sourceRect)
                }
            }
        } else {
            DebugLogger.logger.e("ImageInfo", "initCanvas", "onSizeChanged bitmap is recycled", null)
        }
    }

    /**
     * displayRatio stays 0 when the bitmap has no gainmap or the SDK is not above
     * VANILLA_ICE_CREAM; applyHdrState then sees no gainmap and yields state 0.
     */
    val hdrInfo: HdrGainmapInfo = HdrGainmapInfo().apply {
        displayRatio = 0f
        editInfo = this@BaseEditorInfo
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            gainmap = sourceImage.gainmap
            if (gainmap != null) {
                displayRatio = gainmap!!.displayRatioForFullHdr
            }
            sourceImage.width
            sourceImage.height
        }
    }

    /**
     * The tags form a set, so adding one tag twice keeps one entry and a single finishAnimState
     * removes it.
     */
    fun addAnimState(subTag: String) {
        animStates.add(subTag).apply {
            DebugLogger.d("BaseEditorInfo", "addMenuAnimState from $subTag ")
        }
    }

    fun isIdle(): Boolean {
        // For example, animState 1 with tag "menu" added is busy until finishAnimState("menu"),
        // and animState 4 is busy even with no tags.
        val isIdle = animState != 4 && animStates.isEmpty()
        // Logs only on the change to busy, when the previous result was not already false.
        if (!isIdle && idle != false) {
            DebugLogger.logLazyD("BaseEditorInfo") { "${this@BaseEditorInfo} isIdle $isIdle" }
        }
        return isIdle.apply { idle = isIdle }
    }

    fun clearAnimStates(subTag: String) {
        DebugLogger.logLazyD("BaseEditorInfo") { "clearAnimStates due to $subTag" }
        animStates.clear()
    }

    fun finishAnimState(subTag: String) {
        animStates.remove(subTag).apply {
            DebugLogger.d("BaseEditorInfo", "finishMenuAnim to $subTag ")
        }
    }

    fun applyHdrState() {
        val visible = hdrInfo.let { it.gainmap != null && !it.editInfo.editRecord.isEdited() }
        if (visible && Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            sourceImage.setGainmap(hdrInfo.gainmap)
        }
        // 有增益图且未编辑时为 2，否则为 0
        val state = if (visible) 2 else 0
        hdrState = state
        onHdrStateChanged?.invoke(state)
    }

    fun updateTag(newTag: String?) {
        DebugLogger.logLazyD("BaseEditorInfo") { "${this@BaseEditorInfo} setTag $newTag" }
        tag = newTag
    }

    fun updateAnimState(newAnimState: Int, subTag: String) {
        DebugLogger.d("BaseEditorInfo", "updateAnimState from $animState to $newAnimState")
        animState = newAnimState
    }
}
