/*
 * Composes the AI result bitmap and saves it to the temp path. On success it hands the composed
 * bitmap to the AI paint flow on the main thread, and failures are logged.
 */
package com.nearme.note.paint

import android.graphics.Bitmap
import android.graphics.RectF
import com.nearme.note.util.FileUtil
import com.oplus.note.logger.LoggerTags
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun HandPaintNoteFragment.finishAiPaint(resultBitmap: Bitmap, paddingPx: Int, bgType: String, bgColor: Int, tempPath: String, rectF: RectF, function: Int) {
    // runCatching turns any compose exception into a logged failure. A null result then skips
    // saving but still recycles resultBitmap.
    val composed = runCatching {
        composeAiPaintBitmap(resultBitmap, paddingPx, bgType, bgColor)
    }
    composed.onFailure {
        LoggerTags.appDefault.e("HandPaintNoteFragment", "dealAIPaint: compose bitmap failed", it)
    }
    val bitmapToSave = composed.getOrNull()
    if (bitmapToSave != null) {
        if (FileUtil.saveBmpToFile(bitmapToSave, tempPath)) {
            // The saved bitmap is not recycled here, because it is passed on with the temp path.
            withContext(Dispatchers.Main) {
                applyAiPaintTempPath(tempPath, rectF, bitmapToSave, function)
            }
        } else {
            LoggerTags.appDefault.e("HandPaintNoteFragment", "dealAIPaint: Failed to save bitmap to temp path")
            if (!bitmapToSave.isRecycled) {
                bitmapToSave.recycle()
            }
        }
    }
    // Runs after any hand-off has returned, so resultBitmap must not be used by the caller
    // afterwards.
    if (!resultBitmap.isRecycled) {
        resultBitmap.recycle()
    }
}
