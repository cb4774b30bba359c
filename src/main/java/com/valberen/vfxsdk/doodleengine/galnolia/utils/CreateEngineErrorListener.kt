/*
 * Satisfies the engine's error listener by logging the numeric code of each error or verification
 * result; the message string is not logged and nothing is thrown.
 */
package com.valberen.vfxsdk.doodleengine.galnolia.utils

import com.valberen.vfxsdk.logger.AppLogger
import com.galnolia.penengine.sdk.engine.IErrorListener

class CreateEngineErrorListener:IErrorListener {
    override fun onError(p0: Int, p1: String?) {
        AppLogger.PAINT.d("GalnoliaMuteExpotImageUtil", "createEngine onError: $p0")
    }

    override fun onVerify(p0: Int, p1: String?) {
        AppLogger.PAINT.d("GalnoliaMuteExpotImageUtil", "createEngine onVerify: $p0")
    }
}
