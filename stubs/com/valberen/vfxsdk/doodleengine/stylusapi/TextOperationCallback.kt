// Stand-in for the doodle engine SDK (outside code): the answer to inserting text into the canvas.
package com.valberen.vfxsdk.doodleengine.stylusapi

interface TextOperationCallback {
    fun onSuccess()
    fun onFailure(error: TextOperationError)
}

enum class TextOperationError(val msg: String) {
    EmptyText("text is empty")
}
