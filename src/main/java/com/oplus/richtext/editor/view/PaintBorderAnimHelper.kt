package com.oplus.richtext.editor.view

/**
 * Animates the border of [paintView]'s canvas.
 */
class PaintBorderAnimHelper(private val paintView: CoverPaintView)
