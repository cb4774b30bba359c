/*
 * Renders a paint image over its skin on the IO dispatcher and stores the result as a PNG in the
 * note's folder, with a new picture Attachment to go with it. createAttachment screens out the
 * skins that need no picture, runs drawOnSkin, and turns any exception into a null result before
 * calling back. The SubAttachment that links the picture to paintId is made only when a picture
 * was made.
 */
package com.nearme.note.newpaint

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.util.Log
import com.nearme.note.MyApplication
import com.nearme.note.activity.richedit.PaintViewSkinDrawHelperFactory
import com.nearme.note.model.Attachment
import com.nearme.note.model.SubAttachment
import com.nearme.note.util.filesDirAbsolutePath
import com.oplus.note.logger.LoggerTags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

/**
 * The picture of a paint drawn on its skin (lines, grid, dots, a dark board), kept beside the paint
 * as "/<note>/<id>_with_skin.png" so that the note can show the paint as it looked on the canvas.
 */
object NewPaintSkinBgUtils {

    private const val TAG = "NewPaintSkinBgUtils"

    /** Skins that are only the plain page: a paint on them needs no picture of its own. */
    private val PLAIN_SKINS = setOf("empty", "whiteboard")
    /**
     * Skins drawn on a dark board; every other skin gets a white background.
     */
    private val DARK_SKINS = setOf("blackboard", "horizontal-lines-dark", "grid-dark", "dot-matrix-dark")

    /**
     * Draws the paint's picture [imagePath] on the skin [backgroundType] and hands the new picture
     * attachment and its link to the paint data [paintId] to [callback], on the main thread. A paint
     * without a skin, or whose picture can't be read, gets (null, null).
     */
    fun createAttachment(
        scope: CoroutineScope,
        noteId: String,
        paintId: String,
        imagePath: String,
        backgroundType: String?,
        paintDataAttachment: Attachment,
        callback: (Attachment?, SubAttachment?) -> Unit
    ) {
        // Here the callback runs at once on the caller's thread, before createAttachment returns.
        if (backgroundType.isNullOrEmpty() || backgroundType in PLAIN_SKINS) {
            callback(null, null)
            return
        }
        scope.launch(Dispatchers.IO) {
            val attachment = try {
                drawOnSkin(noteId, imagePath, backgroundType)
            } catch (e: Exception) {
                LoggerTags.appDefault.log(Log.WARN, TAG, "skin picture of ${paintDataAttachment.attachmentId} failed: ${e.message}")
                null
            }
            withContext(Dispatchers.Main) {
                callback(attachment, attachment?.let { SubAttachment(paintId) })
            }
        }
    }

    private fun drawOnSkin(noteId: String, imagePath: String, skin: String): Attachment? {
        // decodeFile returns null for a missing or unreadable file, and then no file is written.
        val picture = BitmapFactory.decodeFile(imagePath) ?: return null
        val context = MyApplication.appContext
        // The output has the paint image's size, so the skin covers exactly the drawn area.
        val bitmap = Bitmap.createBitmap(picture.width, picture.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val bgColor = if (skin in DARK_SKINS) Color.rgb(0x33, 0x33, 0x33) else Color.WHITE
        canvas.drawColor(bgColor)
        // A skin with no draw helper leaves just the background colour; otherwise the helper draws
        // the skin over the whole bitmap at scale 1 with no offset.
        PaintViewSkinDrawHelperFactory.getSkinDrawHelper(context, skin, bgColor, 1f)?.apply {
            updateDrawArea(0f, bitmap.width, bitmap.height, false)
            drawSkin(RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()), 1f, 0f, canvas)
        }
        canvas.drawBitmap(picture, 0f, 0f, null)
        val attachment = Attachment(richNoteId = noteId, type = Attachment.TYPE_PICTURE)
        // The file name uses the new attachment's id, which ties the file to the returned
        // Attachment; mkdirs creates the note folder if it is missing.
        val file = File(context.filesDirAbsolutePath() + "/$noteId/${attachment.attachmentId}_with_skin.png")
        file.parentFile?.mkdirs()
        // PNG is lossless, so the quality of 100 has no effect; use closes the stream even if
        // compress throws.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return attachment
    }
}
