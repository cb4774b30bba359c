/*
 * Callbacks a paint view implements for scroll start, progress and end, plus receiving a nullable
 * PaintInstance.
 */
package com.valberen.vfxsdk.doodleengine.view

import com.valberen.vfxsdk.doodleengine.util.PaintInstance

interface PaintViewInterface {
    /**
     * 滚动开始时调用
     */
    fun scrollStart()

    /**
     * 滚动结束时调用
     */
    fun scrollEnd()

    /**
     * 滚动过程中调用
     */
    fun scrolling()

    fun setPaintInstance(paintInstance: PaintInstance?)
}
