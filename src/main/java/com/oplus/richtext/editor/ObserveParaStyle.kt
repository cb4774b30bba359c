/*
 * Picks a form-factor query string and collects the provider's flow of downloaded font files for
 * it through FontListCollector. Tablet wins over an unfolded foldable, and every other device gets
 * common. The call suspends until the flow ends, and any exception from the provider or the
 * collector is logged instead of propagating.
 */
package com.oplus.richtext.editor

import android.util.Log
import com.oplus.note.downloader.api.ParaStyleProvider
import com.oplus.note.logger.AppLogger
import com.oplus.note.osdk.proxy.OplusFeatureConfigManagerProxy

private const val TAG = "RichTextToolPanelViewModel"

internal suspend fun observeParaStyle(isUnfolding: Boolean, model: RichTextToolPanelViewModel) {
    runCatching {
        // Condition for the font query, chosen by device form factor
        fun paraType(): String = when {
            OplusFeatureConfigManagerProxy.isDevicePad -> "tablet"
            OplusFeatureConfigManagerProxy.isDeviceFold && isUnfolding -> "foldScreen"
            else -> "common"
        }
        val paraStyleProvider = ParaStyleProvider.getManager()
        paraStyleProvider.getDownloadedFontFiles(paraType())
            .collect(FontListCollector<Any?>(model))
    }.onFailure {
        AppLogger.DEFAULT.log(Log.ERROR, TAG, "Failed to load fonts , ${it.message}")
    }
}
