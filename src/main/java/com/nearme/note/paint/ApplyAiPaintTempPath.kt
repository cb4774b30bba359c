/*
 * Stores the AI paint temp file path on the fragment and logs it, then continues the AI paint flow
 * with the composed bitmap.
 */
package com.nearme.note.paint

import android.graphics.Bitmap
import android.graphics.RectF
import com.oplus.note.logger.LoggerTags

internal suspend fun HandPaintNoteFragment.applyAiPaintTempPath(tempPath: String, rectF: RectF, composedBitmap: Bitmap, function: Int) {
    mAiPaintTempFilePath = tempPath
    LoggerTags.appDefault.log(3, "HandPaintNoteFragment", "dealAIPaint: saved temp file path: $tempPath")
    proceedWithAIPaint(rectF, composedBitmap, tempPath, function)
}
