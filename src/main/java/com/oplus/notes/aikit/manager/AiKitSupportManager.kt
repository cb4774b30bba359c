/*
 * Decides whether the AI kit app can be used and caches the answer for the whole process.
 * getSupportState runs the CallDetailChecker check through checkKitAppSupport. On the main thread
 * it runs the check on the disk IO executor and waits at most 100 ms; elsewhere it runs the check
 * directly. The first finished result is stored in cachedSupportState and announced once by a
 * local broadcast. isSupportAiKitApp combines that state with the cloud flag from AiKitConfigUtil.
 * If appContext is still null at the first query, the state is fixed at 0.
 */
package com.oplus.notes.aikit.manager

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.nearme.note.util.AppExecutors
import com.oplus.aiwriter.sdk.CallDetailChecker
import com.oplus.note.logger.LoggerTags
import com.oplus.notes.aikit.util.AiKitConfigUtil
import java.util.concurrent.TimeUnit

object AiKitSupportManager {
    var appContext: Context? = null
    var cachedSupportState = -1
    var isAiKitFlagSet = false
    var isAiKitStateSet = false
    var isResultCached = false

    fun checkKitAppSupport(context: Context): Boolean {
        // Defaults to true, so a checker that throws counts as supported.
        var isKitAppSupport = true
        try {
            isKitAppSupport = CallDetailChecker.isKitAppSupport(context)
            LoggerTags.appDefault.log(Log.WARN, "AIKitSupportManager", "isKitAppSupport isKitAppSupport:  $isKitAppSupport")
        } catch (e: Throwable) {
            LoggerTags.appDefault.e("AIKitSupportManager", "isKitAppSupport onFailure: e: ${e.message}")
        }
        LoggerTags.appDefault.log(Log.DEBUG, "AIKitSupportManager", "checkAIKitAppSupport support=$isKitAppSupport")
        return isKitAppSupport
    }

    fun isSupportAiKitApp(): Boolean {
        // Stays true when appContext is null, which leaves the result to the support state alone.
        var isSupportFlag = true
        val context = appContext
        if (context == null) {
            LoggerTags.appDefault.log(Log.WARN, "AIKitSupportManager", "context  is   null")
        } else {
            isSupportFlag = AiKitConfigUtil.getIsAvailableAiKit(context)
        }
        LoggerTags.appDefault.log(Log.DEBUG, "AIKitSupportManager", "isSupportAIKitApp: isCloudAIKiSupport=$isSupportFlag, isAIKitAppSupport=${getSupportState()}")
        val supportState = getSupportState()
        // True only when the state is 1 and the cloud flag is set; states -1 and 0 both give
        // false.
        return -1 != supportState && 0 != supportState && 1 == supportState && isSupportFlag
    }

    // Returns 1 if the kit app is supported, 0 if not, and -1 if the check did not complete in time.
    fun getSupportState(): Int {
        if (isResultCached) {
            return cachedSupportState
        }
        // isTimeout ends up true whenever a result was obtained; only then is the state cached and
        // returned instead of -1.
        var isSupport = true
        var isTimeout = false
        val context = appContext
        if (context == null) {
            isSupport = false
            isTimeout = true
            LoggerTags.appDefault.log(Log.WARN, "AIKitSupportManager", "not support ai kit app on light os")
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            // On the main thread, wait at most 100 ms for the check running on the disk IO executor.
            val future = AppExecutors.getInstance().submitInDiskIO {
                val result = checkKitAppSupport(context)
                result
            }
            val startTime = System.currentTimeMillis()
            try {
                // get throws when the check takes longer than 100 ms, for example 150 ms; the
                // method then returns -1 and caches nothing, so the next call submits a new check.
                isSupport = future.get(100L, java.util.concurrent.TimeUnit.MILLISECONDS) as Boolean
                isTimeout = true
                LoggerTags.appDefault.log(Log.DEBUG, "AIKitSupportManager", "checkAIKitAppSupport success: timeout=${System.currentTimeMillis() - startTime}")
            } catch (e: Throwable) {
                isSupport = false
                isTimeout = false
                LoggerTags.appDefault.log(Log.DEBUG, "AIKitSupportManager", "checkAIKitAppSupport fail: timeout=${System.currentTimeMillis() - startTime}")
            }
            LoggerTags.appDefault.log(Log.DEBUG, "AIKitSupportManager", "checkAIKitAppSupport isSupport=$isSupport")
        } else {
            isSupport = checkKitAppSupport(context)
            isTimeout = true
            LoggerTags.appDefault.log(Log.DEBUG, "AIKitSupportManager", "checkAIKitAppSupport isSupport=$isSupport")
        }
        if (isTimeout) {
            val supportState = if (isSupport) 1 else 0
            // The first obtained state wins: it is stored, isResultCached makes later calls return
            // it at once, and the broadcast carries true only for state 1. Without a context the
            // state is still cached, but no broadcast is sent.
            if (!isResultCached) {
                cachedSupportState = supportState
                isResultCached = true
                appContext?.let { ctx ->
                    Intent("com.oplus.note.intent.action.NOTIFY_AI_SUPPORT_STATE").apply {
                        putExtra("isAIKitAppSupport", supportState == 1)
                    }.also { intent ->
                        LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent)
                    }
                }
            }
            return supportState
        }
        return -1
    }

    fun isAiKitAppSupported(): Boolean {
        val result = isSupportAiKitApp()
        LoggerTags.appDefault.log(Log.WARN, "AIKitSupportManager", "isAIKitAppSupport isSupportAiKit -- isSupportAIKitApp: $result")
        return result
    }

    fun isAiKitNotSupported(): Boolean {
        LoggerTags.appDefault.log(Log.WARN, "AIKitSupportManager", "isNotSupportAINormal isAIKitAppSupportNormal:${getSupportState()} ")
        // True only when a main-thread check timed out. getSupportState is called twice here, so
        // the logged and returned values may come from separate checks.
        return getSupportState() == -1
    }
}
