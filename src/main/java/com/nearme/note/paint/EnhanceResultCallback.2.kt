/*
 * Handles the result of replacing an image in the paint view: success shows a toast on the main
 * thread, and both outcomes run the supplied callback and log.
 */
package com.nearme.note.paint

import androidx.lifecycle.lifecycleScope
import com.coloros.note.R
import com.oplus.note.logger.LoggerTags
import com.oplus.richtext.core.utils.RichUiHelper
import com.valberen.vfxsdk.doodleengine.stylusapi.UpdateImageCallback
import com.valberen.vfxsdk.doodleengine.stylusapi.UpdateImageError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Callback for replacing the enhanced image in the paint view.
 * Shows a toast on success and invokes [callback] in either case.
 */
class EnhanceResultCallback(
    private val callback: () -> Unit,
    private val fragment: NewPaintFragment
) :
    UpdateImageCallback {
    override fun onSuccess(oldPath: String?) {
        // The toast runs asynchronously in the fragment's lifecycle scope, so callback() below is
        // not ordered after it, and the toast is skipped if that scope is already cancelled.
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            RichUiHelper.showToast(
                fragment.context?.applicationContext,
                R.string.note_pixels_improved
            )
        }
        callback()
        LoggerTags.appDefault.d("NewPaintFragment", "Bitmap replacement succeeded $oldPath")
    }

    override fun onFailure(error: UpdateImageError) {
        callback()
        LoggerTags.appDefault.d("NewPaintFragment", "Bitmap replacement failed code:${error.code} msg:${error.msg}")
    }
}
