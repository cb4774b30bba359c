/*
 * Mutable crop rectangle plus a flag recording whether it changed.
 */
package com.oplus.screenshot.editor.data

import android.graphics.Rect

class CropState {
    var cropper = Rect()

    var cropChanged = false
}
