/*
 * Handles the authentication result of a temporary engine. On success it gives the engine to
 * RecognizeManager, runs the caller's callback, marks initialization done and drains queued editor
 * requests. On either result it detaches itself as the engine's initialize callback.
 */
package com.valberen.vfxsdk.doodleengine.galnolia

import com.valberen.vfxsdk.logger.AppLogger
import com.galnolia.HTREngine.sdk.Engine
import com.galnolia.HTREngine.sdk.EngineAuthenticateCallback

class EngineAuthCallback(
    private val manager: RecognizeManager,
    private val tempRecognizeEngine: Engine,
    private val callback: (
        () -> Unit
    )
) : EngineAuthenticateCallback {
    override fun onError(e: Exception, s: String) {
        tempRecognizeEngine.setInitializeCallback(null)
        AppLogger.PAINT.d("RecognizeManager", "initEngine onError = " + e.message)
    }

    override fun onSuccess(engineS: Engine, s: String, s1: String) {
        AppLogger.PAINT.d(
            "RecognizeManager",
            "initEngine onSuccess : s=" + s + ",s1=" + s1 + ",thread=" + Thread.currentThread().name
        )
        manager.engine = tempRecognizeEngine
        callback()
        // Set only after callback(), so createEditor calls made inside the callback are queued and
        // then served by the drain below.
        manager.isSuccessInitEngine = true
        manager.checkCreateEditorQueue()

        tempRecognizeEngine.setInitializeCallback(null)
    }
}
