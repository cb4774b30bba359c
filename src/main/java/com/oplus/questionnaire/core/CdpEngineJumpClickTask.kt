/*
 * Handles a tap on the survey's participate button. It follows the ignore task's steps without the
 * close record, storing operation code 1 with the saved last operation and content type. It then
 * sends a participate tracking event and opens the survey through the engine.
 */
package com.oplus.questionnaire.core

import android.content.Context
import com.oplus.questionnaire.data.entity.SpaceDataEntity
import tracking.EventTracker
import tracking.OperationRecorder
import tracking.PreferenceReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 用户点击问卷参与按钮
 */
class CdpEngineJumpClickTask(
    private val context: Context,
    private val entity: SpaceDataEntity?,
    private val engine: CdpEngine
) {
    suspend fun run() {
        val serviceId = entity?.serviceId ?: -1
        val typeId = entity?.contentTypeId ?: 0
        val lastOperation = PreferenceReader.getInt(
            context, key = "last_user_operation", defaultValue = -1
        )
        val operationTypeId = PreferenceReader.getInt(
            context, key = "last_operation_content_type_id", defaultValue = -1
        )
        //记录一次点击操作
        OperationRecorder.record(
            context,
            serviceId,
            typeId,
            1,
            lastOperation,
            operationTypeId,
            System.currentTimeMillis()
        )
        EventTracker.track(
            context,
            "operation_card_click_participate",
            engine.buildTrackParams(entity)
        )
        // Only the jump itself moves to the main dispatcher; the recording and tracking above run
        // on the caller's dispatcher.
        withContext(Dispatchers.Main) {
            engine.jumpToSurvey(context, entity)
        }
    }
}
