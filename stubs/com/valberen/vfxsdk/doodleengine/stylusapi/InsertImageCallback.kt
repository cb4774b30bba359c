// Stand-in for the doodle engine SDK (outside code): the answer to inserting an image into the canvas.
package com.valberen.vfxsdk.doodleengine.stylusapi

interface InsertImageCallback {
    fun onSuccess()
    fun onFailure(error: InsertImagesError)
}

enum class InsertImagesError(val code: Int, val msg: String) {
    FileNotFound(1, "image file not found"),
    DecodeFailed(2, "image can't be decoded")
}
