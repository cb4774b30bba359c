/*
 * Insert-image callback whose success and failure are only logged, as in MattingInsertCallback;
 * its messages say insertDrag instead of insert, which is what separates the two in logs.
 */
package com.nearme.note.paint

import com.oplus.note.logger.LoggerTags
import com.valberen.vfxsdk.doodleengine.stylusapi.InsertImageCallback
import com.valberen.vfxsdk.doodleengine.stylusapi.InsertImagesError

class MattingInsertDragCallback : InsertImageCallback {
    override fun onSuccess() {
        LoggerTags.appDefault.d("NewPaintFragment", "Bitmap insertDrag succeeded")
    }

    override fun onFailure(error: InsertImagesError) {
        LoggerTags.appDefault.d("NewPaintFragment", "Bitmap insertDrag failed code:${error.code} msg:${error.msg}")
    }
}
