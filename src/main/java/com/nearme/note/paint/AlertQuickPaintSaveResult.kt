package com.nearme.note.paint

import androidx.core.util.Consumer

/**
 * 快速画笔保存结果的回调
 */
private class PaintResultConsumer(
    private val fragment: NewPaintFragment
) : Consumer<Boolean> {
    /**
     * The flag is cleared whatever isSuccess is, so a failed save is also treated as handled.
     */
    override fun accept(isSuccess: Boolean) {
        // 标记保存结果为已处理
        fragment.mQuickPaintSaveResult = false
    }
}

/**
 * Alerts the quick paint save result
 *
 * @param shouldAlert Whether the save result should be alerted
 */
internal fun NewPaintFragment.alertQuickPaintSaveResult(shouldAlert: Boolean) {
    // 处理保存结果
    alertQuickPaintSave(shouldAlert, PaintResultConsumer(this))
}
