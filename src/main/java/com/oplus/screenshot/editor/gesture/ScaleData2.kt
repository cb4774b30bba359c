package com.oplus.screenshot.editor.gesture

/** The canvases' name for [ScaleData]. */
typealias ScaleData2 = ScaleData
