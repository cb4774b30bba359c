/*
 * Wraps an AiUnit frame detector behind one blocking process call that returns null on the main
 * thread. process calls detect, which under the instance lock calls c_2.a.n with this object as
 * callback and waits on a latch. It then starts the detector once, using the subclass's
 * configuration, fills the input slot and returns the output only on kErrorNone; parseResult turns
 * that output into R. The callbacks b, a and c release the latch, and release stops a started
 * detector once, after which detect returns null.
 */
package com.oplus.supertext.core.ai.base

import android.content.Context
import android.os.Looper
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.core.base.m_2
import com.oplus.aiunit.core.base.n_2
import com.oplus.aiunit.core.c_2
import com.oplus.aiunit.core.callback.b_2
import com.oplus.aiunit.core.protocol.common.ErrorCode
import com.oplus.supertext.core.utils.LogUtils
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

abstract class AiUnitBaseFeature<T : FrameDetector<I, O>, I : m_2, O : n_2, R, P1, P2>
constructor(private val context: Context) : b_2 {
    /**
     * Built by createDetector on first access, so any subclass state that createDetector uses must
     * be ready before the first detect.
     */
    protected val detector: T by lazy { createDetector() }

    private val isDetectorStarted: AtomicBoolean = AtomicBoolean(false)

    private val isFeatureReleased: AtomicBoolean = AtomicBoolean(false)

    private var isAiUnitInit: AtomicBoolean = AtomicBoolean(false)

    /**
     * Replaced on every init attempt, so the callbacks count down whichever latch is current.
     */
    private var aiUnitInitLatch = CountDownLatch(1)

    fun process(params1: P1?, params2: P2?): R? {
        // Refused on the main thread because detect can block for up to one second on the init
        // latch.
        if (Thread.currentThread() === Looper.getMainLooper().thread) {
            LogUtils.w(TAG, "can't use AiUnit in main thread!")
            return null
        }

        val result = detect(params1, params2)

        return if (result != null) {
            parseResult(result, params1, params2)
        } else null

    }

    // Waits up to one second for the AiUnit init callback
    private fun initAiUnit(): Boolean {
        aiUnitInitLatch = CountDownLatch(1)
        isAiUnitInit.set(false)
        c_2.a.n(context.applicationContext, this, false)
        // The await result is ignored: the return value is true only if b ran before the timeout,
        // so a timeout or an a or c callback gives false.
        aiUnitInitLatch.await(1, TimeUnit.SECONDS)
        return isAiUnitInit.get()
    }

    // AiUnit is ready: mark it initialized and release the waiting init call
    override fun b() {
        isAiUnitInit.set(true)
        aiUnitInitLatch.countDown()
    }

    // Error callback: mark the detector as not started and release the waiting init call
    override fun a(errorCode: Int) {
        isDetectorStarted.set(false)
        aiUnitInitLatch.countDown()
    }

    /**
     * Handled like the error callback: the detector is marked not started and the waiting init
     * call is released.
     */
    override fun c() {
        isDetectorStarted.set(false)
        aiUnitInitLatch.countDown()
    }

    /**
     * Shares the instance lock with detect, so release never stops the detector during a run; once
     * set, the released flag is never cleared.
     */
    @Synchronized
    fun release() {
        if (!isFeatureReleased.get()) {
            isFeatureReleased.set(true)
            if (isDetectorStarted.get()) {
                detector.stop()
                isDetectorStarted.set(false)
            }
        }
    }

    private fun startDetector(): Boolean {
        if (!isDetectorStarted.get()) {
            val detector = detector
            configureDetector(detector)
            // Only a return code of 0 counts as started; otherwise the next detect configures and
            // starts the detector again.
            if (detector.start() == 0) {
                isDetectorStarted.set(true)
            }
        }
        return isDetectorStarted.get()
    }

    @Synchronized
    private fun detect(params1: P1?, params2: P2?): O? {
        if (isFeatureReleased.get()) {
            return null
        }

        try {
            if (initAiUnit()) {
                if (startDetector()) {
                    // If h returns null, !! throws, and the catch below logs it and returns null.
                    val input = detector.h()!!
                    fillInput(input, params1, params2)
                    val result = detector.c()

                    // Only kErrorNone lets the output through; any other code is logged and the
                    // method returns null.
                    val errorCode = detector.e(input, result)
                    if (ErrorCode.kErrorNone == errorCode) {
                        return result
                    }
                    LogUtils.w(TAG, "AiUnit result error: $errorCode")
                }
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "startProcess exception: $e")
        }

        return null
    }

    abstract fun configureDetector(detector: T)
    abstract fun fillInput(inputSlot: I, params1: P1?, params2: P2?)
    abstract fun createDetector(): T
    abstract fun parseResult(outputSlot: O, params1: P1?, params2: P2?): R?

    companion object {
        private const val TAG = "IAiUnitBaseFeature"
    }
}
