/*
 * Turns an update model's refresh type into a view action. Type 1 updates the space in place,
 * while types 2 and 0 remove the card and report a result code to the view's callback.
 */
package com.oplus.questionnaire

import logging.LogHelper
import com.oplus.questionnaire.data.update.UpdateModel

/**
 * 根据刷新类型处理卡片的刷新请求
 */
class CdpViewRequestCdpUpdate(
    private val model: UpdateModel,
    private val view: CdpView
) {
    suspend fun run() {
        // Any other refresh type does nothing except the final log line.
        when (model.refreshType) {
            1 -> {
                LogHelper.d(
                    "CdpSpaceService",
                    "requestCdpUpdate: type is:TYPE_UPDATE_SPACE "
                )
                view.updateSpace()
            }

            2 -> {
                view.removeCardView()
                view.resultCallback?.callback(
                    1,
                    "card view ignored",
                    null
                )
            }

            0 -> {
                view.removeCardView()
                // Code 3 reports a submitted survey, while code 1 above reports an ignored card.
                view.resultCallback?.callback(
                    3,
                    "survey submitted",
                    null
                )

            }
        }
        LogHelper.d("CdpViewLog", "onViewCallRefresh:${model}")
    }

}
