/*
 * Receives each list that the downloaded-font flow emits and passes it to the model's rich text
 * view. Paragraph-style fonts reload on every emission, and a non-empty list is serialized to JSON
 * with Gson and loaded as the font list. An emission that arrives while the model has no view is
 * dropped.
 */
package com.oplus.richtext.editor

import android.util.Log
import com.google.gson.Gson
import com.oplus.note.logger.AppLogger
import kotlinx.coroutines.flow.FlowCollector

private const val TAG = "RichTextToolPanelViewModel"

internal class FontListCollector<T>(private val model: RichTextToolPanelViewModel) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // A value that is not a List throws ClassCastException here, which observeParaStyle
        // catches and logs.
        val result = value as List<*>
        AppLogger.DEFAULT.log(Log.INFO, TAG, "Received downloaded font files, count: ${result.size}")
        val richTextView = model.richTextView?: return
        richTextView.loadAllParaStyleFont()
        if (result.isNotEmpty()) {
            val fontListJson = Gson().toJson(result)
            AppLogger.DEFAULT.log(Log.DEBUG, TAG, "fontListJson: $fontListJson")
            richTextView.loadFontList(fontListJson)
        } else {
            AppLogger.DEFAULT.log(Log.WARN, TAG, "No fonts found")
        }
    }
}
