// Stand-in for the doodle engine SDK (outside code): the answer to showing another picture in place of an image
// on the canvas.
package com.valberen.vfxsdk.doodleengine.stylusapi

interface UpdateImageCallback {
    fun onSuccess(oldPath: String?)
    fun onFailure(error: UpdateImageError)
}

enum class UpdateImageError(val code: Int, val msg: String) {
    ImageNotFound(1, "no such image on the canvas"),
    DecodeFailed(2, "image can't be decoded")
}
