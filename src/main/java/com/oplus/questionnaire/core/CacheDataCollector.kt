/*
 * Takes cached space data from a flow and loads it into the engine, then converts its content into
 * the engine's result entity. If the stored entity or the converted result is null, the listener
 * gets nulls. Otherwise the callback gets code 5 and the engine notifies the listener with the
 * data source.
 */
package com.oplus.questionnaire.core

import com.oplus.questionnaire.data.SpaceDataEntityWrapper
import kotlinx.coroutines.flow.FlowCollector
import callback.ResultCallback

/**
 * 接收引擎获取的缓存数据
 */
class CacheDataCollector(
    private val engine: CdpEngine,
    private val callback: ResultCallback?
) : FlowCollector<SpaceDataEntityWrapper?> {
    override suspend fun emit(value: SpaceDataEntityWrapper?) {
        engine.updateSpaceDataEntity(value?.spaceDataEntity)
        engine.resultEntity = engine.spaceDataEntity?.convertContent()
        // This is read back after the update, so the check uses what the engine actually stored
        // rather than the emitted wrapper.
        val finalEntity = engine.spaceDataEntity
        if (finalEntity == null || engine.resultEntity == null) {
            // 数据无效
            engine.resultListener?.onResult(
                cdpResultEntity = null,
                ds = value?.dataSource,
                entity = null
            )
        } else {
            callback?.callback(
                5,
                "Data is valid",
                "serviceID:${finalEntity.serviceId}"
            )
            //完成 将数据返回
            engine.notifyResult(
                listener = engine.resultListener,
                ds = value?.dataSource
            )
        }
    }
}
