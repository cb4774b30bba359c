/*
 * Relays the outcome of a gallery image insert on the doodle canvas. Both paths first call
 * AiPaintManager.onInsertFinished, then log, then report to NotesProviderPresenter keyed by
 * requestId; only the failure path passes a message.
 */
package com.nearme.note.paint

import android.util.Log
import com.nearme.note.db.NotesProviderPresenter
import com.oplus.note.ai_extract.ai_paint.AiPaintManager
import com.oplus.note.logger.LoggerTags
import com.valberen.vfxsdk.doodleengine.stylusapi.InsertImageCallback
import com.valberen.vfxsdk.doodleengine.stylusapi.InsertImagesError

/**
 * Callback used by [insertGalleryImage] to report the insert result to
 * [AiPaintManager] and [NotesProviderPresenter].
 */
internal class GalleryInsertImageCallback(
    private val fragment: NewPaintFragment,
    private val requestId: String
) : InsertImageCallback {

    override fun onSuccess() {
        // Skipped when the fragment has no context (for example once detached), but the presenter
        // is still notified below.
        fragment.context?.let { AiPaintManager.onInsertFinished(it) }
        LoggerTags.appDefault.log(
            Log.DEBUG,
            "NewPaintFragment[GalleryAiPaint]",
            "insertImageFromGalleryUri: insert succeeded, requestId=" + requestId
        )
        NotesProviderPresenter.notifyInsertResult(requestId, true, null)
    }

    override fun onFailure(error: InsertImagesError) {
        fragment.context?.let { AiPaintManager.onInsertFinished(it) }
        // Built from the SDK error, e.g. code 2 and msg "oom" give "Bitmap insert failed code:2
        // msg:oom".
        val errorMsg = "Bitmap insert failed code:" + error.code + " msg:" + error.msg
        LoggerTags.appDefault.log(
            Log.DEBUG,
            "NewPaintFragment[GalleryAiPaint]",
            "insertImageFromGalleryUri: " + errorMsg
        )
        NotesProviderPresenter.notifyInsertResult(requestId, false, errorMsg)
    }
}
