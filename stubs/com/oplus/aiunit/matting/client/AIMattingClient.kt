// Stand-in for the AI unit SDK's matting (subject cut-out) client (outside code): the system's AI unit app
// (com.oplus.aiunit) returns the subject's mask for a picture file. The AI unit app is not here, so every
// request fails with an IllegalStateException.
package com.oplus.aiunit.matting.client

import android.content.Context
import android.graphics.Bitmap

class AIMattingClient(context: Context) {

    /** The subject mask of the picture at [path], the picture's size, alpha 255 where the subject is. */
    fun matting(path: String): Bitmap = throw IllegalStateException("AI unit service is not available")
}
