package com.oplus.screenshot.editor.record

import android.graphics.Path
import android.graphics.RectF

/** The image's geometry at one edit step: the clip in bitmap coordinates and the clip path. */
data class EditorRecordItem(val clipRect: RectF, val path: Path, val flags: Int)
