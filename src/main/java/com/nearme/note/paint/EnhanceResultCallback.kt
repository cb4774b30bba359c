/*
 * Engine callback for an image replacement. On success it shows a toast, adds the new attachment
 * to the fragment and runs the caller's callback. On failure it runs only the callback and logs
 * the error code and message.
 */
package com.nearme.note.paint

import androidx.lifecycle.lifecycleScope
import com.coloros.note.R
import com.oplus.note.logger.LoggerTags
import com.oplus.note.repo.note.entity.PaintAttachment
import com.oplus.richtext.core.utils.RichUiHelper
import com.valberen.vfxsdk.doodleengine.stylusapi.UpdateImageCallback
import com.valberen.vfxsdk.doodleengine.stylusapi.UpdateImageError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EnhanceResultCallback(private val callback: () -> Unit, private val fragment: HandPaintNoteFragment, private val newPicAttachment: PaintAttachment) : UpdateImageCallback {
    override fun onSuccess(oldPath: String) {
        // The toast is posted to the main thread, and the lines after it do not wait for it.
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            RichUiHelper.showToast(fragment.context?.applicationContext, R.string.note_pixels_improved)
        }
        fragment.addImagesAttachment(newPicAttachment)
        callback()
        LoggerTags.appDefault.log(3, "HandPaintNoteFragment", "Bitmap replacement succeeded $oldPath")
    }

    override fun onFailure(error: UpdateImageError) {
        // The callback also runs on failure, so the caller is told in either case.
        callback()
        LoggerTags.appDefault.log(3, "HandPaintNoteFragment", "Bitmap replacement failed code:${error.code} msg:${error.msg}")
    }
}
