/*
 * Lets a blocking caller wait on the engine's asynchronous data access. The caller supplies a
 * CountDownLatch, and the load-finished callback counts it down, so a thread waiting on the latch
 * resumes once loading ends. Every other callback only logs under the shared tag.
 */
package com.valberen.vfxsdk.doodleengine.galnolia.utils

import com.valberen.vfxsdk.logger.AppLogger
import com.galnolia.penengine.sdk.data.CurveDataArray
import com.galnolia.penengine.sdk.data.DataContentInfo
import com.galnolia.penengine.sdk.data.IDataAccessCallback
import com.galnolia.penengine.sdk.data.ListCurve
import com.galnolia.penengine.sdk.data.RecoDatasInfoArray
import java.util.concurrent.CountDownLatch

/**
 * The latch belongs to the caller: a latch made with count 1 is released by a single load
 * callback, while a larger count needs that many loads.
 */
class LoadFileDataAccessCallback(private val countDownLatch: CountDownLatch): IDataAccessCallback  {
    override fun onBeautyAnimatioinError(p0: IntArray?, p1: Int) {
        AppLogger.PAINT.d("GalnoliaMuteExpotImageUtil", "muteExportImage onBeautyAnimatioinError: $p0")
    }

    override fun onCurveWrite(p0: Int, p1: ListCurve?, p2: Boolean) {
        AppLogger.PAINT.d("GalnoliaMuteExpotImageUtil", "muteExportImage onCurveWrite: $p0")
    }

    override fun onDataChange(count: DataContentInfo) {
        AppLogger.PAINT.d("GalnoliaMuteExpotImageUtil", "muteExportImage onDataChange: ${count.savePointCount}")
    }

    override fun onDataLoaded(suc: Boolean) {
        AppLogger.PAINT.d("GalnoliaMuteExpotImageUtil", "muteExportImage onDataLoaded: $suc")
        // Counts down whether suc is true or false, so a waiting caller is released on failure
        // too; the flag itself only reaches the log.
        countDownLatch.countDown()
    }

    override fun onDataSaved(p0: Boolean) {
        AppLogger.PAINT.d("GalnoliaMuteExpotImageUtil", "muteExportImage onDataSaved: $p0")
    }

    override fun onDataUpdate(p0: Int, p1: CurveDataArray?, p2: Boolean) {
        AppLogger.PAINT.d("GalnoliaMuteExpotImageUtil", "muteExportImage onDataUpdate: $p0")
    }

    override fun onEngineDataBound(p0: Boolean) {
        AppLogger.PAINT.d("GalnoliaMuteExpotImageUtil", "muteExportImage onEngineDataBound: $p0")
    }

    override fun onKeyPointProduct(p0: Int, p1: FloatArray?, p2: FloatArray?, p3: FloatArray?, p4: Int) {
        AppLogger.PAINT.d("GalnoliaMuteExpotImageUtil", "muteExportImage onKeyPointProduct: $p0")
    }

    override fun onRecoDataUpdate(p0: Int, p1: RecoDatasInfoArray?) {
        AppLogger.PAINT.d("GalnoliaMuteExpotImageUtil", "muteExportImage onRecoDataUpdate: $p0")
    }
}
