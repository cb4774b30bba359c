package com.oplus.screenshot.editor.hdr

import android.graphics.Gainmap
import com.oplus.screenshot.editor.data.BaseEditorInfo

/** The HDR gain map of an image, kept so that it shows again while the image is unedited. */
class HdrGainmapInfo {
    var gainmap: Gainmap? = null
    var displayRatio = 0f
    lateinit var editInfo: BaseEditorInfo
}
