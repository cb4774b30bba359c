// Stand-in for the doodle engine SDK (outside code): the result codes of its load and save calls.
package com.valberen.vfxsdk.doodleengine

enum class FileCode(val value: Int) {
    Success(0),
    NoChange(1),
    Busy(2),
    Empty(3),
    InvalidInstance(4),
    InvalidImagePath(5),
    InvalidDataPath(6),
    Failed(8)
}
