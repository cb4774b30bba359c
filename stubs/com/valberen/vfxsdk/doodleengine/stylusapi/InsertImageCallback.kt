// Stand-in for the doodle engine SDK (outside code): the answer to inserting an image into the canvas.
package com.valberen.vfxsdk.doodleengine.stylusapi

interface InsertImageCallback {
    fun onSuccess()
    fun onFailure(error: InsertImagesError)
}

enum class InsertImagesError(val msg: String) {
    FileNotFound("image file not found"),
    DecodeFailed("image can't be decoded"),
    LimitReached("image limit reached")
}
