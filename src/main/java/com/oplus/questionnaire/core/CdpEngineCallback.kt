/*
 * Bridges the engine's completion events to its result listener. Completion sends the current
 * result and entity, while cancellation sends no result together with the previous entity.
 */
package com.oplus.questionnaire.core

import com.oplus.questionnaire.data.constant.DataSource
import listener.CompletionListener

/**
 * 引擎自己的完成回调
 */
class CdpEngineCallback(
    private val listener: CdpEngine.ResultListener?,
    private val engine: CdpEngine,
    private val source: DataSource
) : CompletionListener {
    override fun onComplete() {
        listener?.onResult(engine.resultEntity, source, engine.spaceDataEntity)
    }

    override fun onCancel() {
        listener?.onResult(null, source, engine.lastSpaceDataEntity)
    }
}
