/*
 * Handles a tap on the card's ignore button. It records a close, then stores an ignore operation
 * along with the saved last operation and its content type. It sends a close-click tracking event
 * and finally asks the engine to ignore the space on the main thread. Everything before that
 * switch runs on the caller's dispatcher.
 */
package com.oplus.questionnaire.core

import android.content.Context
import logging.LogHelper
import com.oplus.questionnaire.data.entity.SpaceDataEntity
import feedbackrecord.CloseRecorder
import tracking.EventTracker
import tracking.OperationRecorder
import tracking.PreferenceReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 忽略按钮点击
 */
class CdpEngineIgnoreClickTask(
    private val entity: SpaceDataEntity?,
    private val context: Context,
    private val engine: CdpEngine
) {
    suspend fun run() {
        val now = System.currentTimeMillis()
        // 记录一次关闭
        CloseRecorder.recordClose(entity?.serviceId)
        LogHelper.d("CdpSpaceService", "delete ~~~~~~~~~~~~~~~~~~~~~~ 3")
        // A missing entity is recorded as service -1 and content type 0, and the preference reads
        // fall back to -1 when nothing is saved.
        val serviceId = entity?.serviceId ?: -1
        val typeId = entity?.contentTypeId ?: 0
        val lastOperation =
            PreferenceReader.getInt(context, key = "last_user_operation", defaultValue = -1)
        val operationTypeId =
            PreferenceReader.getInt(context, key = "last_operation_content_type_id", defaultValue = -1)
        //记录一次忽略操作
        OperationRecorder.record(
            context,
            serviceId,
            typeId,
            0,
            lastOperation,
            operationTypeId,
            now
        )
        EventTracker.track(
            context,
            "operation_card_click_close",
            engine.buildTrackParams(entity)
        )
        withContext(Dispatchers.Main) {
            engine.ignoreSpace("点击忽略按钮")
        }
    }
}
