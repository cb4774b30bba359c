/*
 * Holds render canvas position and pre-rotation size saved across configuration changes.
 */
package com.nearme.note.paint

data class ConfigChangeSavedScrollState(
    val rendRectTop: Float,
    val rendRectLeft: Float? = null,
    /**
     * 屏幕旋转前的渲染画布长宽
     */
    val oldRendWidth: Float,
    val oldRendHeight: Float
)
