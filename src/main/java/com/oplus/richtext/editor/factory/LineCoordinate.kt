/*
 * Holds start and end x and y coordinates as four floats.
 */
package com.oplus.richtext.editor.factory

internal data class LineCoordinate(val startX: Float, val startY: Float, val endX: Float, val endY: Float)
