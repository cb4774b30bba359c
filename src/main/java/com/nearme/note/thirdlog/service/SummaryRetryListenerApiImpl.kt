/*
 * Receives retry-state callbacks from the remote summary side for one note. Each callback logs the
 * state. It runs the owner's block when an error message is present or the state is a stop state,
 * then forwards the state to ThirdLogNoteManager for noteId. noteId and block have effect only if
 * they are set before callbacks arrive.
 */
package com.nearme.note.thirdlog.service

import android.os.Bundle
import com.nearme.note.thirdlog.ThirdLogNoteManager
import com.nearme.note.util.getString
import com.oplus.note.logger.AppLogger
import com.oplus.summary.IRetrySummaryListener

class SummaryRetryListenerApiImpl : IRetrySummaryListener.Stub() {

    companion object {
        const val TAG = "NoteOffLineRetryService"
        const val BINDER_CODE = "retry"
        private const val KEY_ERROR_MESSAGE = "error_message"

        const val SUMMARY_STATE_UNAVAILABLE = 0   //摘要功能不可用
        const val SUMMARY_STATE_START = 1         //摘要任务开始
        const val SUMMARY_STATE_RUNNING = 2       //摘要进行中
        const val SUMMARY_STATE_STOP = 6          //摘要停止
        const val SUMMARY_STATE_COUNT = 3
        const val SUMMARY_STATE_RESULT = 5
        const val SUMMARY_STATE_COPY_FINISH = 4  //Copy完成
        const val SUMMARY_STATE_PREPARE = 7      //摘要准备
        const val SUMMARY_STATE_NOTE_CREATE = 8  //笔记创建成功
        const val SUMMARY_STATE_NO_SUPPORT_COMBINATION = 9
        const val SUMMARY_STATE_COPY_NOTE_SUCCESS = 10  //笔记复制创建成功
        const val SUMMARY_STATE_BINDER_SUCCESS = 11  //绑定成功
        const val SUMMARY_STATE_FILE_NOTE_EXIST = 12  //文件已经存在了

    }

    /**
     * When null, callbacks still run block but do not update ThirdLogNoteManager.
     */
    var noteId: String? = null
    var block: (()->Unit)? = null

    /**
     * The stop states are 0, 2, 6, 9 and 11; for example, state 11 returns true and state 8
     * returns false.
     */
    private fun needStop(status: Int): Boolean {
        return status == SUMMARY_STATE_UNAVAILABLE ||
                status == SUMMARY_STATE_RUNNING ||
                status == SUMMARY_STATE_STOP ||
                status == SUMMARY_STATE_NO_SUPPORT_COMBINATION ||
                status == SUMMARY_STATE_BINDER_SUCCESS
    }

    override fun onRetrySummaryState(state: Int, type: Int, extra: Bundle?) {
        // A null extra is replaced with an empty Bundle so the lookup always has a bundle to read;
        // null is passed as the last argument.
        val errMessage = getString(KEY_ERROR_MESSAGE, extra ?: Bundle(), null)
        AppLogger.DEFAULT.log(3, TAG, "onRetrySummaryState: state:$state, type:$type, errMessage:$errMessage")
        // Either condition triggers block; for example, state 1 with a non-empty error_message
        // still runs it.
        if ((!errMessage.isNullOrEmpty()) || needStop(state)) {
            AppLogger.DEFAULT.log(3, TAG, "block unbind")
            block?.invoke()
        }
        // The elvis return skips forwarding when noteId is null, after block has already had its
        // chance to run.
        ThirdLogNoteManager.getInstance().onOffLineStatusChanged(noteId ?: return, state)
    }

}
