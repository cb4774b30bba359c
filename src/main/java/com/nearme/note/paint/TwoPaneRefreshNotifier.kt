/*
 * Sends one app-local broadcast announcing a saved note, carrying the note id and, for hand paint,
 * a force-update flag. notifyIfNeeded sends only while hasSent is false and the view is not
 * two-pane. After that, every call is ignored until reset() clears the flag.
 */
package com.nearme.note.paint

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.oplus.note.logger.LoggerTags.appDefault

/**
 * 双pane刷新通知器
 * 处理手绘保存后的广播逻辑
 */
class TwoPaneRefreshNotifier(private val context: Context) {

    companion object {
        private const val TAG = "TwoPaneRefreshNotifier"
        const val ACTION_SAVE_NEW_RICH_NOTE = "intent.action_save_new_rich_note"

        // 广播参数
        const val EXTRA_FORCE_UPDATE = "extra_force_update"
        const val EXTRA_NOTE_ID = "extra_note_id"
    }

    /**
     * Calls made in two-pane mode leave this false, so a later single-pane call can still send.
     */
    private var hasSent = false

    /**
     * 检查并发送广播（如果满足条件）
     * @param noteId 笔记ID
     * @param twoPane 是否为双pane模式
     * @param isHandPaint 是否为手绘（用于设置 forceUpdate 标志）
     */
    fun notifyIfNeeded(noteId: String, twoPane: Boolean, isHandPaint: Boolean) {
        appDefault.log(Log.DEBUG, TAG, "notifyIfNeeded: noteId=$noteId, twoPane=$twoPane, " +
               "isHandPaint=$isHandPaint, hasSent=$hasSent")

        // 条件：未发送过 && 非双pane模式
        if (!hasSent && !twoPane) {
            // The flag is set before sending. For example, the calls (twoPane=true), then (false),
            // then (false) broadcast only on the second call.
            hasSent = true
            sendBroadcast(noteId, isHandPaint)
        }
    }

    private fun sendBroadcast(noteId: String, forceUpdate: Boolean) {
        val intent = Intent(ACTION_SAVE_NEW_RICH_NOTE)
        intent.putExtra(EXTRA_NOTE_ID, noteId)
        // The extra is left out when false, so receivers must treat a missing value as false.
        if (forceUpdate) {
            // 需要强制刷新时带上标志
            intent.putExtra(EXTRA_FORCE_UPDATE, true)
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        appDefault.log(Log.DEBUG, TAG, "sendBroadcast: noteId=$noteId, forceUpdate=$forceUpdate")
    }

    /**
     * 重置发送状态
     */
    fun reset() {
        // After this, the next single-pane call broadcasts again.
        hasSent = false
    }
}
