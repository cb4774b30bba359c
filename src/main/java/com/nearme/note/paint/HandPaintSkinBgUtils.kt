/*
 * Renders a note's hand-paint skin (ruled lines, grid, dot matrix or a plain light or dark fill)
 * into a standalone bitmap and saves it as a PaintAttachment. createSkinPic is the entry point: it
 * reads the skin id and optional source picture from a HandPaintItem and picks a background color
 * and line interval from the skin id. It sizes the output from the source picture or, without one,
 * from the screen width, then draws the skin through a helper from PaintViewSkinDrawHelperFactory.
 * It pastes the source picture on top and writes the result to the attachment's path. The work
 * runs inside withContext(Dispatchers.IO), so callers must call it from a coroutine.
 */
package com.nearme.note.paint

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.support.v4.media.b
import com.coloros.note.R
import com.nearme.note.MyApplication
import com.nearme.note.activity.richedit.PaintViewSkinDrawHelperFactory
import com.nearme.note.util.FileUtil
import com.oplus.note.logger.LoggerTags
import com.oplus.note.repo.note.entity.PaintAttachment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object HandPaintSkinBgUtils {

    private const val TAG = "HandPaintSkinBgUtils"
    private const val LIGHT_BG_COLOR = Color.WHITE
    private const val DARK_BG_COLOR = -0xcccccd
    /**
     * Used only when there is no source picture: the output width is the screen width capped at
     * this value, and the height is that width divided by SKIN_ONLY_ASPECT_RATIO before rounding
     * to the skin interval.
     */
    private const val SKIN_ONLY_MAX_WIDTH = 1080
    private const val SKIN_ONLY_ASPECT_RATIO = 0.7065f

    @JvmStatic
    val SUPPORTED_SKIN_IDS: Set<String> = setOf(
        "whiteboard",
        "empty",
        "horizontal-lines",
        "grid",
        "dot-matrix",
        "blackboard",
        "horizontal-lines-dark",
        "grid-dark",
        "dot-matrix-dark"
    )

    /**
     * Null and empty ids are rejected before the set lookup; any other id is supported only if it
     * appears in SUPPORTED_SKIN_IDS.
     */
    @JvmStatic
    fun isSkinIdSupported(skinId: String?): Boolean =
        !skinId.isNullOrEmpty() && skinId in SUPPORTED_SKIN_IDS

    /**
     * The same four dark ids are listed in HandPaintSkinView.isDarkSkinType; any other id, unknown
     * ones included, gets the white background.
     */
    fun getBgColorBySkin(skin: String): Int = when (skin) {
        "blackboard", "horizontal-lines-dark", "grid-dark", "dot-matrix-dark" -> DARK_BG_COLOR
        else -> LIGHT_BG_COLOR
    }

    /**
     * Returns the spacing between lines or dots in pixels from dimension resources; skins with no
     * repeating pattern, such as whiteboard, empty and blackboard, get 0, which leaves the height
     * unrounded.
     */
    private fun getInterval(backgroundType: String): Float = when (backgroundType) {
        "horizontal-lines", "horizontal-lines-dark" ->
            MyApplication.appContext.resources.getDimension(R.dimen.horizon_line_skin_line_height)
        "grid", "grid-dark" ->
            MyApplication.appContext.resources.getDimension(R.dimen.grid_line_default_interval)
        "dot-matrix", "dot-matrix-dark" ->
            MyApplication.appContext.resources.getDimension(R.dimen.grid_dot_default_interval)
        else -> 0f
    }

    /** Rounds the height up to a whole number of skin intervals. */
    @JvmStatic
    private fun adjustHeightForLines(originalHeight: Int, interval: Float): Int {
        if (interval <= 0f) return originalHeight
        // Example: height 1000 with interval 48 gives 20 whole intervals (960), which falls short,
        // so 21 × 48 = 1008 is returned; coerceAtLeast(1) makes a height smaller than one interval
        // come out as at least one interval.
        val lines = (originalHeight / interval).toInt().coerceAtLeast(1)
        val adjusted = (lines * interval).toInt()
        return if (adjusted < originalHeight) ((lines + 1) * interval).toInt() else adjusted
    }

    @JvmStatic
    suspend fun createSkinPic(item: HandPaintItem): PaintAttachment? {
        return withContext(Dispatchers.IO) {
            // Without a skin id there is nothing to draw, so no attachment is made.
            val skin = item.refreshSkin ?: return@withContext null
            val backGroundColor = getBgColorBySkin(skin)
            val drawHelper = PaintViewSkinDrawHelperFactory.getSkinDrawHelper(
                MyApplication.appContext, skin, backGroundColor, 1f
            )
            val interval = getInterval(skin)
            val orgPicPath = item.refreshPicturePath
            // The source picture is decoded only when a path is set and b.e(path) holds; otherwise
            // the output is skin only.
            val orgBitmap: Bitmap? = if (orgPicPath != null && b.e(orgPicPath)) {
                BitmapFactory.decodeFile(orgPicPath)
            } else null
            val width: Int
            val height: Int
            var onlySkin = false
            if (orgBitmap != null) {
                width = orgBitmap.width
                height = adjustHeightForLines(orgBitmap.height, interval)
            } else {
                // Example: a 1440-pixel-wide screen is capped to 1080, and 1080 / 0.7065 truncates
                // to 1528 before being rounded up to the skin interval.
                width = MyApplication.appContext.resources.displayMetrics.widthPixels.coerceAtMost(SKIN_ONLY_MAX_WIDTH)
                height = adjustHeightForLines((width / SKIN_ONLY_ASPECT_RATIO).toInt(), interval)
                onlySkin = true
            }
            val targetBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(targetBitmap)

            val dst = RectF(0f, 0f, width.toFloat(), height.toFloat())
            // If the factory returns no helper, the bitmap keeps the transparent fill of a new
            // ARGB_8888 bitmap apart from the pasted source; offset 0 and scale 1 draw the whole
            // page unscrolled.
            drawHelper?.let {
                it.updateSkin(backGroundColor, skin)
                it.updateDrawArea(0f, width, height, true)
                it.drawSkin(dst, 1f, 0f, canvas)
            }
            // The source is drawn after the skin at the top-left, so it covers the skin wherever
            // it is opaque; rows added below it by height rounding show only the skin.
            if (!onlySkin) {
                orgBitmap?.let { bitmap ->
                    runCatching {
                        if (bitmap.isRecycled || bitmap.width <= 0 || bitmap.height <= 0) {
                            LoggerTags.COMMON.log(
                                TAG,
                                "createSkinPic: orgBitmap is invalid: ${bitmap.isRecycled}, ${bitmap.width}, ${bitmap.height}"
                            )
                        } else {
                            canvas.drawBitmap(bitmap, 0f, 0f, null)
                        }
                    }.onFailure {
                        LoggerTags.COMMON.logError(TAG, "createSkinPic: drawBitmap failed", it)
                    }
                    // The decoded source is recycled whether or not drawing succeeded, because
                    // runCatching absorbs any failure.
                    bitmap.recycle()
                }
            }

            val attachment = PaintAttachment.Factory.createEmptySkinPictureAttachment(item.noteId)
            val path = attachment.absolutePath()
            // The target bitmap is recycled right after saving and before the result is checked,
            // so it must not be touched past this point; a failed save or a false b.e(path) yields
            // null.
            val saveSuccess = FileUtil.saveBmpToFileWithRetry(targetBitmap, path)
            targetBitmap.recycle()
            if (!saveSuccess || !b.e(path)) {
                LoggerTags.COMMON.log(TAG, "createSkinPic: saveBmpToFileWithRetry failed, path = $path")
                return@withContext null
            }
            attachment
        }
    }
}
