package com.oplus.richtext.editor.view

/**
 * Extends the canvas of [paintView] while drawing reaches its bottom edge.
 */
class PaintAutoExtendHelper(private val paintView: CoverPaintView)
