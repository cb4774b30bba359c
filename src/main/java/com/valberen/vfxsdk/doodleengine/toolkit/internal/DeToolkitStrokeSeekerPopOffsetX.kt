/*
 * Gives the horizontal offset for a seek bar's popup, reading three dimension resources on each
 * invoke.
 */
package com.valberen.vfxsdk.doodleengine.toolkit.internal

import android.content.Context

import com.valberen.vfxsdk.doodleengine.R

class DeToolkitStrokeSeekerPopOffsetX(private val context: Context): () -> Int {
    /*
     *  弹框的横向偏移：popup控件尺寸的一半，减去SeekBar的padding和拖块尺寸的一半。
     */
    override fun invoke(): Int {
        // 表示popup控件的尺寸
        val popSize = context.resources.getDimensionPixelSize(R.dimen.de_toolkit_seekbar_popup_size)
        // 表示SeekBar的padding宽度
        val seekbarPadding = context.resources.getDimensionPixelSize(R.dimen.de_toolkit_seekbar_padding)
        // 表示SeekBar拖块的宽度
        val seekbarThumb = context.resources.getDimensionPixelSize(R.dimen.de_toolkit_seekbar_thumb_size)

        // For example, popup 40, padding 8 and thumb 20 give 20 - 8 - 10 = 2. Odd sizes are
        // truncated by integer division.
        return popSize / 2 - seekbarPadding - seekbarThumb / 2
    }
}
