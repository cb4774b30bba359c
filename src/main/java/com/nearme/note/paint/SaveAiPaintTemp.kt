package com.nearme.note.paint

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import com.coloros.note.R
import com.nearme.note.util.FileUtil
import com.oplus.note.logger.LoggerTags
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Saves the AI paint result bitmap, padded on a white background, as a temporary file.
 * 
 * This function performs the following steps:
 * 1. Creates a padded bitmap with white background
 * 2. Saves the padded bitmap to a temporary file
 * 3. Recycles the original bitmap, or both bitmaps if saving fails
 * 4. Continues the AI paint flow on the main thread
 * 
 * @param resultBitmap The bitmap resulting from the AI paint operation
 * @param drawRect The drawing boundary rectangle for positioning the bitmap
 * @param operationType The AI operation type code
 */
internal suspend fun NewPaintFragment.saveAiPaintTemp(
    resultBitmap: Bitmap,
    drawRect: RectF?,
    operationType: Int
) {
    // Generate unique filename with timestamp to avoid conflicts
    val filePath = StringBuilder().apply {
        // The millisecond timestamp separates files made at different times, but two saves in the
        // same millisecond would share a name.
        append("temp")                              // Prefix for temporary files
        append("_aipaint_")                         // AI paint identifier
        append(System.currentTimeMillis())          // Timestamp for uniqueness
        append(".png")                              // File extension
    }.toString()
    
    // Construct full file path: app_files_dir/noteId/filename
    val fullFilePath = context?.filesDir?.absolutePath + "/" + noteId + "/" + filePath
    
    // Get padding size from resources
    val padding = resources.getDimensionPixelSize(R.dimen.dp_16)
    // With a 16dp padding of, say, 48px, a 1000x800 result becomes a 1096x896 bitmap.
    val doubledPadding = padding * 2  // Double padding for left/right and top/bottom
    
    // Calculate dimensions for the padded bitmap
    val paddedWidth = resultBitmap.width + doubledPadding
    // The padded size always exceeds the source, so paddedBitmap is never the same object as
    // resultBitmap.
    val paddedHeight = resultBitmap.height + doubledPadding
    
    // Create new bitmap with calculated dimensions
    val paddedBitmap = Bitmap.createBitmap(
        paddedWidth, 
        paddedHeight, 
        resultBitmap.config ?: Bitmap.Config.ARGB_8888
    )
    
    // Use canvas to draw the padded bitmap
    Canvas(paddedBitmap).apply {
        // Fill background with white color
        drawColor(Color.WHITE)
        
        // Draw the original bitmap with padding offset
        val paddingOffset = padding.toFloat()
        // Drawing at the padding offset centres the source inside an equal white border on every
        // side.
        drawBitmap(resultBitmap, paddingOffset, paddingOffset, null)
    }
    
    // Save padded bitmap to temporary file
    val isSaved = FileUtil.saveBmpToFile(paddedBitmap, fullFilePath)
    
    // On success the padded bitmap is passed on and stays alive, and only the source is recycled.
    if (isSaved) {
        // Recycle original bitmap to free memory if it's different from padded bitmap
        if (resultBitmap != paddedBitmap && !resultBitmap.isRecycled) {
            // The source has already been drawn into the padded copy, so nothing else in this
            // function reads it afterwards.
            resultBitmap.recycle()
        }
        
        // Switch to main thread to continue the AI paint flow
        withContext(Dispatchers.Main) {
            // Store the temporary file path
            mAiPaintTempFilePath = fullFilePath
            
            // The path is assigned on the main thread before proceedWithAIPaint runs, so that call
            // already sees the stored path.
            LoggerTags.appDefault.d("NewPaintFragment", "dealAIPaint: saved temp file path: $fullFilePath")
            
            // Continue with the padded bitmap and its saved file
            proceedWithAIPaint(drawRect, paddedBitmap, fullFilePath, operationType)
        }
    } else {
        // Handle save failure
        LoggerTags.appDefault.e("NewPaintFragment", "dealAIPaint: Failed to save bitmap to temp path")
        
        // Clean up bitmaps
        if (!paddedBitmap.isRecycled) paddedBitmap.recycle()
        // On failure neither bitmap is handed on, so both are recycled and mAiPaintTempFilePath
        // keeps its previous value.
        if (!resultBitmap.isRecycled) resultBitmap.recycle()
    }
}
