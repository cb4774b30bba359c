package com.oplus.note.ai_extract.ai_paint

import android.content.Context
import com.oplus.note.logger.LoggerTags

/**
 * The app's side of the AI paint pictures: a paint screen that put one on its canvas tells it here when the insert
 * has ended, whichever way it went.
 */
object AiPaintManager {
    private const val TAG = "AiPaintManager"

    @JvmStatic
    fun onInsertFinished(context: Context) {
        // Only logs the package of the given context; nothing else is done here.
        LoggerTags.appDefault.d(TAG, "onInsertFinished: ${context.packageName}")
    }
}
