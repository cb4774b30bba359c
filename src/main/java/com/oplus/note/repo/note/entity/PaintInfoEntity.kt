package com.oplus.note.repo.note.entity

/**
 * The canvas of a saved paint: its skin ([backgroundType]), where its picture was cut from the
 * canvas ([cutTop]) and the canvas's size, in pixels.
 */
data class PaintInfoEntity(
    var backgroundType: String? = null,
    var cutTop: Float = 0f,
    var canvasWidth: Float = 0f,
    var canvasHeight: Float = 0f
)
