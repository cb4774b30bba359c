// Stand-in for the doodle engine SDK (outside code): the result codes of its load and save calls.
package com.valberen.vfxsdk.doodleengine

enum class FileCode {
    Success,
    NoChange,
    Busy,
    Empty,
    InvalidInstance,
    InvalidImagePath,
    InvalidDataPath,
    Failed
}
